/*
 * Shows the integral records returned by getUserIntegral as a paged list with pull-to-refresh and
 * load-more. onCreate reads the token from the "TestXML" preferences, wires the two refresh
 * handlers and makes the first request. initData fetches one page, turns each record into a
 * JiaYouXiangQingEntity appended to the shared list, then calls initRecyclerView, which toggles
 * the empty-state view and creates or notifies the adapter. All callbacks share pageNo and
 * refreshGen: pageNo is the page to request, and refreshGen lets responses sent before a refresh
 * be dropped.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.MingXiRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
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

public class JiFenMingXiActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Passed to the adapter when it is created; entries are appended here and shown by calling
     * notifyDataSetChanged, and a refresh clears it before page 1 is requested again.
     */
    private ArrayList<JiaYouXiangQingEntity> ArrayList = new ArrayList<>();
    private RecyclerView jf_recyclerview;
    private MingXiRecycleAdapter mAdapter;
    private RelativeLayout rl_no_contant;
    private ImageView jf_fanhui;
    /**
     * Page to request next, starting at 1; load-more raises it and a failed or non-200 load-more
     * lowers it again, never below 1.
     */
    int pageNo = 1;
    private SmartRefreshLayout sc_smartrefreshlayout;
    String token;
    /**
     * Counts refreshes. Each request captures the value when sent, and a response with an older
     * value is ignored, so a page in flight during a pull-to-refresh cannot land in the cleared
     * list or move the reset pageNo.
     */
    private int refreshGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_ming_xi);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(JiFenMingXiActivity.this);
        StatusBarUtil.setDarkMode(JiFenMingXiActivity.this);

        jf_fanhui = findViewById(R.id.jf_fanhui);
        jf_fanhui.setOnClickListener(this);
        jf_recyclerview = findViewById(R.id.jf_recyclerview);
        rl_no_contant = findViewById(R.id.rl_no_contant);

        sc_smartrefreshlayout = findViewById(R.id.sc_smartrefreshlayout);

        // With no saved token, the request goes out with an empty token parameter.
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML",MODE_PRIVATE);
        // 读取后可以设置默认值
        token = sharedPreferences.getString("token", "");


        sc_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Raising the generation first invalidates any page request still in flight before
                // the list is cleared.
                refreshGen++;
                ArrayList.clear();
                // mAdapter stays null until the first 200 response reaches initRecyclerView, so a
                // refresh before that must skip the notify.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                pageNo = 1;
                initData();
                refreshLayout.finishRefresh(true);

            }
        });
        sc_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances even if the request returns no records; a failed or non-200
                // request steps it back. For example, two load-mores after a refresh ask for
                // pageNo=3.
                pageNo++;
                initData();
                refreshLayout.finishLoadMore(true);
            }
        });


        initData();
    }
    private void initData() {
        String url = "https://app.fuel-station.example/gasStation/api/appUserBusiness/getUserIntegral?token="+token+"&pageNo="+pageNo;
        // 日志中不输出token
        Log.i("积分明细","getUserIntegral pageNo="+pageNo);
        // Captured per request so the callbacks can tell whether a refresh happened while it was
        // pending.
        final int gen = refreshGen;
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                // A stale response neither appends records nor touches pageNo.
                if (gen != refreshGen) {
                    return;
                }
                int code = bean.code;
                if (code==200){

                    Log.i( "onSuccess: ",bean.result.toString());
                    Gson gson = new Gson();
                    // bean.result is re-serialised with Gson so org.json can read it; it is
                    // expected to be an object whose "records" field holds the array.
                    String json = gson.toJson(bean.result);
                    Log.i("weather：", json + "");

                    String records= null;
                    // getString throws JSONException when a key is missing; the loop then stops,
                    // records already added stay in the list, and initRecyclerView still runs.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        records = jsonObject.getString("records");
                        JSONArray  jsonArray = new JSONArray(records);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getJSON = (JSONObject) jsonArray.get(i);


                            String quantity = getJSON.getString("quantity");
                            String createTime = getJSON.getString("createTime");
                            String title = getJSON.getString("title");
                            String type = getJSON.getString("type");



                            JiaYouXiangQingEntity entity = new JiaYouXiangQingEntity();
                            entity.setName(title);
                            entity.setPrice(quantity);
                            entity.setShijian(createTime);

                            // Only type "1" is shown as a gain: type "1" gives "+", while "2" or
                            // any other value gives "-".
                            if ("1".equals(type)){
                                entity.setJiajian("+");
                            }else {
                                entity.setJiajian("-");

                            }

                            ArrayList.add(entity);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initRecyclerView();
                }else{
                    // Steps back the page that a load-more advanced; on page 1 it stays at 1.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailed(String throwable) {
                // Only a current-generation failure adjusts pageNo; after a refresh pageNo is
                // already 1 and an older request must not move it.
                if (gen == refreshGen && pageNo > 1) {
                    pageNo--;
                }
                Toast.makeText(getBaseContext(), "请求失败了。。" + throwable, Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Builds the adapter and layout manager on the first call and afterwards only notifies the
     * adapter of changed data.
     */
    private void initRecyclerView() {

        // An empty list, for example a first page with no records, shows the empty-state view
        // instead of a blank list.
        if (ArrayList.size()<=0){
            rl_no_contant.setVisibility(View.VISIBLE);
        }else{
            rl_no_contant.setVisibility(View.GONE);
        }

        if (mAdapter == null) {
            mAdapter = new MingXiRecycleAdapter(this, ArrayList);
            jf_recyclerview.setAdapter(mAdapter);
            RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            jf_recyclerview.setLayoutManager(manager);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The count check keeps each later call from stacking another divider.
        if (jf_recyclerview.getItemDecorationCount()==0){
            jf_recyclerview.addItemDecoration(new DividerItemDecorations(this, LinearLayoutManager.VERTICAL));//添加滑动线
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.jf_fanhui:
                finish();
                break;
        }
    }
}
