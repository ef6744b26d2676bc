/*
 * Lists the user's gas orders page by page, with pull-to-refresh and load-more. onCreate reads the
 * token, installs both listeners and makes the first initData call; each successful response
 * appends its records to the shared list, and initRecyclerView shows the empty view or the list
 * and refreshes the adapter, creating it on first use. Refresh clears the list and returns pageNo
 * to 1, load-more advances it, and a failed request for a later page moves it back. A 403 reply
 * opens LogActivity.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.JiaYouXiangQingRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.entity.JiaYouXiangQingEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaYouXiangQingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView jyxq_fanhui;
    private RecyclerView jyxq_recyclerview;
    /**
     * Holds every loaded record across pages; the adapter reads this same instance, so clearing or
     * appending here followed by initRecyclerView updates the screen.
     */
    private ArrayList<JiaYouXiangQingEntity> ArrayList = new ArrayList<>();
    String token;
    private JiaYouXiangQingRecycleAdapter mAdapter;
    private SmartRefreshLayout smartrefreshlayout;
    private RelativeLayout rl_no_contant;
    /**
     * pageNo is 1 for the first load from onCreate and after a refresh; each load-more adds one.
     */
    int pageNo = 1;
    /**
     * Overwritten by each parsed record, so it ends as the last record's id; each entity keeps its
     * own copy through setStoreId.
     */
    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jia_you_xiang_qing);
        StatusBarUtil.setTransparentForWindow( JiaYouXiangQingActivity.this);
        StatusBarUtil.setDarkMode( JiaYouXiangQingActivity.this);
        jyxq_fanhui=findViewById(R.id.jyxq_fanhui);
        jyxq_fanhui.setOnClickListener(this);
        rl_no_contant=findViewById(R.id.rl_no_contant);
        jyxq_recyclerview=findViewById(R.id.jyxq_recyclerview);
        // 获得存储的token
        SharedPreferences lat =  getSharedPreferences("TestXML", 0);
        token = lat.getString("token", "");
        smartrefreshlayout=findViewById(R.id.smartrefreshlayout);
        // The list is cleared and initRecyclerView called first so the empty view appears at once;
        // pageNo is reset before initData because the URL reads it.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ArrayList.clear();
                initRecyclerView();
                pageNo = 1;
                initData();
                // finishRefresh is reported right away, before the request's callback runs.
                refreshlayout.finishRefresh(true );
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // pageNo is incremented before the request; a failed load steps it back so the same
                // page is requested again on the next load-more.
                pageNo = pageNo + 1;
                initData();
                // finishLoadMore is reported immediately, not when the page arrives.
                refreshlayout.finishLoadMore(true  );
            }
        });
        // initRecyclerView runs after initData; if the response has not come back yet, the list is
        // empty and the empty view shows.
        initData();
        initRecyclerView();
    }

    private void initData() {
        // Captures the page this request asks for. Example: load-more moves pageNo from 1 to 2 and
        // the request fails; pageNo still equals 2, so it drops back to 1 and the next load-more
        // asks for page 2 again. If another load-more had already moved it to 3, no rollback
        // happens.
        final int requestedPage = pageNo;
        String url = "https://api.example/gasStation/api/gasOrder/getMyGasOrder"+"?token="+token+"&pageNo="+pageNo;
        Log.i("我的加油站订单列表","https://api.example/gasStation/api/gasOrder/getMyGasOrder"+"?pageNo="+pageNo);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {
                if (result.code==200) {
                    Gson gson = new Gson();
                    String s = gson.toJson(result.result);
                    try {
                        // The result must be an object whose "records" holds an array; if the key
                        // is missing, optString gives an empty string, new JSONArray throws, the
                        // exception is caught and nothing is added.
                        JSONObject jsonObject = new JSONObject(s);
                        String records = jsonObject.optString("records");
                        JSONArray jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = (JSONObject) jsonArray.get(i);
                            String name = c.optString("storeName");
                            String dizhi = c.optString("addr");
                            String youhao = c.optString("oilNumber");
                            String shijian = c.optString("createTime");
                            String price = c.optString("payPrice");
                            String evaluationState = c.optString("evaluationState");
                            storeId = c.optString("id");
                            JiaYouXiangQingEntity entity = new JiaYouXiangQingEntity();
                            entity.setName(name);
                            entity.setDizhi(dizhi);
                            entity.setPrice(price);
                            entity.setShijian(shijian);
                            entity.setYouhao(youhao);
                            entity.setEvaluationState(evaluationState);
                            entity.setStoreId(storeId);
                            ArrayList.add(entity);
                            // Called once per record, so the empty view is hidden and the adapter
                            // notified as soon as the first record is appended.
                            initRecyclerView();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (result.code==403){
                    Toast.makeText(JiaYouXiangQingActivity.this.getBaseContext(), ""+result.message, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.setClass(JiaYouXiangQingActivity.this.getBaseContext(), LogActivity.class);
                    startActivity(i);
                }else {
                    // Applies the same rollback as a network failure to any code other than 200 or
                    // 403.
                    if (requestedPage > 1 && pageNo == requestedPage) {
                        pageNo = requestedPage - 1;
                    }
                    Toast.makeText(JiaYouXiangQingActivity.this.getBaseContext(), ""+result.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String errorInfo) {
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
                Toast.makeText(JiaYouXiangQingActivity.this.getBaseContext(), "请求失败了。。"+errorInfo, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initRecyclerView() {
        // The empty view is visible exactly when the list has no entries, including right after a
        // refresh clears it.
        if (ArrayList.size() <= 0) {
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            rl_no_contant.setVisibility(View.GONE);
        }
        // Once the adapter exists, only a notify is needed; returning here keeps the layout
        // manager and divider from being set up again.
        if (mAdapter != null) { mAdapter.notifyDataSetChanged(); return; }

        // 创建RecyclerView适配器
        mAdapter = new JiaYouXiangQingRecycleAdapter(JiaYouXiangQingActivity.this,ArrayList);
        jyxq_recyclerview.setAdapter(mAdapter);
        // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, gives a
        // single vertical column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        jyxq_recyclerview.setLayoutManager(staggeredGridLayoutManager);
        if (jyxq_recyclerview.getItemDecorationCount() == 0) {
            jyxq_recyclerview.addItemDecoration(new DividerItemDecorations(JiaYouXiangQingActivity.this, DividerItemDecorations.VERTICAL));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jyxq_fanhui:
                // Finishing returns to whichever screen started this one.
                JiaYouXiangQingActivity.this.finish();

                break;

        }
    }
}
