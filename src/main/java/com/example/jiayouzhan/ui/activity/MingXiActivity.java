/*
 * Shows the signed-in user's consumption records page by page, using the token saved in TestXML at
 * login. initData fetches the page in pageNo and turns each record into a JiaYouXiangQingEntity
 * appended to one shared list, which initRecyclerView then displays. Pull-to-refresh empties the
 * list and restarts at page 1, while load-more advances pageNo. listGeneration tells replies for
 * the current list apart from replies for a list already discarded by a refresh, and pageNo is
 * stepped back when a later page fails so that it can be requested again.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.MingXiRecycleAdapter;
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

public class MingXiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mx_fanhui;
    private RecyclerView mx_recyclerview;
    private MingXiRecycleAdapter mAdapter;
    /**
     * The only backing list: the adapter is built on this same object, so the screen updates by
     * clearing or adding here and then notifying.
     */
    private ArrayList<JiaYouXiangQingEntity> ArrayList = new ArrayList<>();
    private SmartRefreshLayout sc_smartrefreshlayout;
    String token;
    int pageNo = 1;
    /** Bumped each time a first page is requested, so late responses for older lists are ignored. */
    private int listGeneration = 0;
    private RelativeLayout rl_no_contant;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_xi);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setLightMode(this);
        mx_fanhui = findViewById(R.id.mx_fanhui);
        mx_fanhui.setOnClickListener(this);
        mx_recyclerview = findViewById(R.id.mx_recyclerview);
        rl_no_contant = findViewById(R.id.rl_no_contant);
        sc_smartrefreshlayout = findViewById(R.id.sc_smartrefreshlayout);
        SharedPreferences sharedPreferences0 = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPreferences0.getString("token", "");
        // Refresh clears the list and notifies at once so old rows vanish, then resets pageNo to
        // 1, which makes initData bump listGeneration. finishRefresh is called as soon as the
        // request is sent, not when it completes.
        sc_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ArrayList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                pageNo=1;
                initData();
                refreshlayout.finishRefresh(true);
            }
        });
        sc_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more moves to the next page before fetching; if that fetch fails,
                // initData's callbacks undo the step.
                pageNo = pageNo + 1;
                initData();
                refreshlayout.finishLoadMore(true);
            }
        });
        //访问网络
        initData();
    }
    private void initData() {
        String url = "https://app.example/gasStation/api/appUserBusiness/getConsumerDetails?"+"token="+token+"&pageNo="+pageNo;
        Log.i("消费明细", "pageNo=" + pageNo);
        // Example: pages 1 and 2 are loaded under generation 1 and a page 3 request is in flight;
        // a refresh raises the generation to 2, so when page 3 answers, its captured 1 no longer
        // matches and its records are dropped.
        if (pageNo == 1) {
            listGeneration++;
        }
        final int generation = listGeneration;
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean json) {
                if (json.code == 200) {
                    if (generation != listGeneration) {
                        return;
                    }
                    Log.i("onSuccess: ", json.result.toString());
                    Gson gson = new Gson();
                    String result = gson.toJson(json.result);
                    Log.i("weather：", result + "");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String records = jsonObject.getString("records");
                        JSONArray jsonArray = new JSONArray(records);
                        // Each record needs money, createTime, remark and type. A missing key
                        // throws, which ends the loop and keeps the records added so far, shows a
                        // toast, and still refreshes the view below.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String money = object.getString("money");
                            String createTime = object.getString("createTime");
                            String remark = object.getString("remark");
                            String type = object.getString("type");
                            JiaYouXiangQingEntity jiaYouXiangQingEntity= new JiaYouXiangQingEntity();
                            jiaYouXiangQingEntity.setName(remark);
                            jiaYouXiangQingEntity.setPrice(money);
                            jiaYouXiangQingEntity.setShijian(createTime);
                            // A type of 1 marks the amount with +, and every other value with -.
                            if ("1".equals(type)){
                                jiaYouXiangQingEntity.setJiajian("+");
                            }else {
                                jiaYouXiangQingEntity.setJiajian("-");
                            }
                            ArrayList.add(jiaYouXiangQingEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getBaseContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
                    }
                    //适配
                    initRecyclerView();
                } else {
                    // Rolls back the page step only for the current list and never below 1: a
                    // failed page 3 leaves pageNo at 2, so the next load-more asks for page 3
                    // again.
                    if (generation == listGeneration && pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                    Toast.makeText(getBaseContext(), json.message + "", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String message) {
                if (generation == listGeneration && pageNo > 1) {
                    pageNo = pageNo - 1;
                }
                Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initRecyclerView() {
        // The empty-state view shows whenever the list holds nothing, including after a page-1
        // reply with no records.
        if (ArrayList.size()<=0){
            rl_no_contant.setVisibility(View.VISIBLE);
        }else {
            rl_no_contant.setVisibility(View.GONE);
        }
        // The adapter and a one-column vertical staggered grid are set up on the first reply only;
        // later replies just notify.
        if (mAdapter == null) {
            mAdapter = new MingXiRecycleAdapter(MingXiActivity.this, ArrayList);
            mx_recyclerview.setAdapter(mAdapter);
            mx_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // The decoration-count check keeps repeated replies from stacking dividers.
        if (mx_recyclerview.getItemDecorationCount() == 0) {
            mx_recyclerview.addItemDecoration(new DividerItemDecorations(MingXiActivity.this, DividerItemDecoration.VERTICAL));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mx_fanhui:
                finish();
                break;
        }
    }
}
