/*
 * Shows records from a paged list endpoint, filtered by a type value that three tabs set to "1",
 * "2" or "3". The first load, pull-to-refresh and each tab click clear the shared list, set pageNo
 * to 1 and call initData. Load-more only raises pageNo first. initData sends token, type and
 * pageNo, and its callback parses the records into the shared list before initRecyclerView either
 * attaches a fresh adapter or notifies the existing one. listGeneration ties each response to the
 * first-page request it belongs to, so answers for a list that has since been reset are dropped.
 */
package com.example.jiayouzhan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.KeShiYongRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.entity.GongGaoEntity;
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

public class YouHuiQuanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanhui;
    private TextView topname;
    private RelativeLayout rl_no_contant;
    private RecyclerView recyclerView;
    private LinearLayout yhq_ke_layout, yhq_wei_layout, yhq_yi_layout;
    private TextView yhq_ke_text, yhq_wei_text, yhq_yi_text;
    private View yhq_ke_view, yhq_wei_view, yhq_yi_view;
    /**
     * Backing list passed to KeShiYongRecycleAdapter. Every reset clears it before initData runs,
     * and each successful page adds its records to the end.
     */
    private ArrayList<GongGaoEntity> ArrayList = new ArrayList<>();
    private KeShiYongRecycleAdapter mAdapter;
    String token;
    private SmartRefreshLayout sc_smartrefreshlayout;
    /**
     * Page of the most recent request, starting at 1. Load-more raises it before sending and a
     * failed later page lowers it again; the pageNo > 1 guards keep those paths from going below
     * 1.
     */
    int pageNo = 1;
    /**
     * Filter sent as the type query parameter. It starts at "1", so the first load asks for the
     * same list as the yhq_ke_layout tab.
     */
    String type="1";
    /** Bumped each time a first page is requested, so late responses for older lists are ignored. */
    private int listGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_hui_quan);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);

        topname= findViewById(R.id.top_name);
        topname.setText("优惠券");
        fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        rl_no_contant=findViewById(R.id.rl_no_contant);
        recyclerView = findViewById(R.id.yhq_recyclerview);
        yhq_ke_layout = findViewById(R.id.yhq_ke_layout);
        yhq_wei_layout = findViewById(R.id.yhq_wei_layout);
        yhq_yi_layout = findViewById(R.id.yhq_yi_layout);
        yhq_ke_layout.setOnClickListener(this);
        yhq_wei_layout.setOnClickListener(this);
        yhq_yi_layout.setOnClickListener(this);
        yhq_ke_text = findViewById(R.id.yhq_ke_text);
        yhq_wei_text = findViewById(R.id.yhq_wei_text);
        yhq_yi_text = findViewById(R.id.yhq_yi_text);
        yhq_ke_view = findViewById(R.id.yhq_ke_view);
        yhq_wei_view = findViewById(R.id.yhq_wei_view);
        yhq_yi_view = findViewById(R.id.yhq_yi_view);
        sc_smartrefreshlayout = findViewById(R.id.sc_smartrefreshlayout);

        SharedPreferences sharedPreferences = this.getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // Read once here. A missing token becomes an empty string and is still sent, and a 403
        // answer opens LogActivity.
        token = sharedPreferences.getString("token", "");
        /*下拉刷新*/
        sc_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before initData matters: initData then notifies the still-attached
                // adapter of the now empty list and drops it, so the first page builds a fresh
                // adapter.
                ArrayList.clear();
                pageNo = 1;
                initData();
                // The indicator is finished right after initData returns, not from the callback,
                // so the true flag does not reflect the request's outcome.
                refreshLayout.finishRefresh(true);/*传入false表示刷新失败*/
            }
        });
        /*上啦加载*/
        sc_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request is sent; a failed page steps it back.
                pageNo++;
                initData();
                // As with refresh, the indicator ends before the response is handled.
                refreshLayout.finishLoadMore(true);/*传入false表示加载失败*/
            }
        });
        initData();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
            case R.id.yhq_ke_layout:
                ArrayList.clear();
                // initMan resets all three tabs; each case then highlights only its own tab after
                // starting the request.
                initMan();
                // type and pageNo must be set before initData, which reads both for the URL and
                // starts a new generation because pageNo is 1.
                type="1";
                pageNo = 1;
                initData();
                yhq_ke_text.setTextColor(getResources().getColor(R.color.tian_blue));
                yhq_ke_view.setVisibility(View.VISIBLE);
                break;
            case R.id.yhq_wei_layout:
                ArrayList.clear();
                initMan();
                type="2";
                pageNo = 1;
                initData();
                yhq_wei_text.setTextColor(getResources().getColor(R.color.tian_blue));
                yhq_wei_view.setVisibility(View.VISIBLE);
                break;
            case R.id.yhq_yi_layout:
                ArrayList.clear();
                initMan();
                type="3";
                pageNo = 1;
                initData();
                yhq_yi_text.setTextColor(getResources().getColor(R.color.tian_blue));
                yhq_yi_view.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }

    }

    /**
     * 请求数据
     */
    private void initData() {
        // Token, type and page are concatenated into the query unencoded; e.g. type "2" and page 3
        // give ...&type=2&pageNo=3.
        String url = "https://app.fuel-service.example/gasStation/api/appUserBusiness/list?token=" + token + "&type="+type+"&pageNo=" + pageNo;
        Log.i("积分明细", "type=" + type + "&pageNo=" + pageNo);
        // Only a first-page request starts a new generation. A load-more answer is still accepted
        // unless a reset happens while it is in flight.
        if (pageNo == 1) {
            listGeneration++;
            // The cleared list is shown at once, and the first page's answer builds a new adapter
            // for the current type.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mAdapter = null;
            }
        }
        // Captured per request and compared in the callbacks. Example: load-more sends page 3
        // under generation 2, then the user taps a tab (generation 3); the page 3 answer returns
        // without touching the list or pageNo.
        final int generation = listGeneration;
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean entity) {
                if (entity.code == 200) {
                    // Checked in the 200 branch, so stale 200 answers are discarded, while the 403
                    // and error branches still show their message.
                    if (generation != listGeneration) {
                        return;
                    }
                    Log.i("onSuccess: ", entity.result.toString());
                    String data = new Gson().toJson(entity.result);
                    Log.i("weather：", "" + data);
                    try {
                        JSONObject keshiyong=new JSONObject(data);
                        // getString throws when records is absent, and the catch then leaves the
                        // list as it was. Records parsed before a bad element stay in the list.
                        String records = keshiyong.getString("records");
                        JSONArray jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            // optString yields an empty string for a missing key, so an item
                            // without amount is named "满可用" and one without expireTime gets "有效期至
                            // " with nothing after it.
                            String amount = object.optString("amount");
                            String expireTime = object.optString("expireTime");
                            String title = object.optString("title");
                            String laveAmount = object.optString("laveAmount");
                            // This local type shadows the field only inside the loop. It is the
                            // per-record value stored on the entity, while initRecyclerView below
                            // receives the tab's type field.
                            String type = object.optString("type");
                            String status = object.optString("status");
                            String fettle = object.optString("fettle");
                            GongGaoEntity gongGaoEntity = new GongGaoEntity();
                            gongGaoEntity.setName("满" + amount + "可用");
                            gongGaoEntity.setXiaoxi(title);
                            gongGaoEntity.setTiem("有效期至 " + expireTime);
                            gongGaoEntity.setJiage(laveAmount);
                            gongGaoEntity.setFettle(fettle);
                            gongGaoEntity.setStatus(status);
                            gongGaoEntity.setType(type);
                            ArrayList.add(gongGaoEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSONException. type here is the field; the generation
                    // check means it is still the type this request was sent with, since every tab
                    // change starts a new generation.
                    initRecyclerView(type);
                }else if (entity.code == 403) {
                    Toast.makeText(YouHuiQuanActivity.this.getBaseContext(),  "" + entity.message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(YouHuiQuanActivity.this.getBaseContext(), LogActivity.class);
                    startActivity(intent);
                } else {
                    // Only a later page of the current generation is rolled back, so the next
                    // load-more asks for the same page again; e.g. pageNo 3 becomes 2 and the next
                    // scroll requests 3 once more.
                    if (generation == listGeneration && pageNo > 1) {
                        pageNo--;
                    }
                    Toast.makeText(YouHuiQuanActivity.this.getBaseContext(), "" + entity.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String message) {
                if (generation == listGeneration && pageNo > 1) {
                    pageNo--;
                }
                Toast.makeText(YouHuiQuanActivity.this.getBaseContext(), "请求失败了。。"+message, Toast.LENGTH_SHORT).show();
            }
        });
    }



    /*刷新优惠券数据*/
    private void initRecyclerView(String type) {
        // The empty-state view follows the list size after every accepted page.
        if (ArrayList.size()>0){
            rl_no_contant.setVisibility(View.GONE);
        }else {
            rl_no_contant.setVisibility(View.VISIBLE);
        }
        // A new adapter is built for each first page; later pages are appended to it.
        if (mAdapter == null) {
            // The adapter keeps the type current when it is built. Later pages reuse it, which
            // holds because type only changes together with a reset that drops the adapter.
            mAdapter = new KeShiYongRecycleAdapter(this.getBaseContext(), ArrayList,type);
            recyclerView.setAdapter(mAdapter);
            // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, gives a
            // plain vertical list.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The RecyclerView outlives each adapter, so without this check every new adapter would
        // stack another divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecorations(this.getBaseContext(), DividerItemDecorations.VERTICAL));
        }
    }


    /*优惠券状态*/
    private void initMan() {
        // Sets all three tab labels to the yq_guoqi_hui color and hides every indicator, leaving
        // onClick to mark the chosen one.
        yhq_ke_text.setTextColor(getResources().getColor(R.color.yq_guoqi_hui));
        yhq_wei_text.setTextColor(getResources().getColor(R.color.yq_guoqi_hui));
        yhq_yi_text.setTextColor(getResources().getColor(R.color.yq_guoqi_hui));
        yhq_ke_view.setVisibility(View.GONE);
        yhq_wei_view.setVisibility(View.GONE);
        yhq_yi_view.setVisibility(View.GONE);
    }
}
