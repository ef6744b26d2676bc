/*
 * Shows the user's points-exchange history as a paged list, with pull-to-refresh and load-more
 * from a SmartRefreshLayout. initData fetches the page named by pageNo with the stored token and
 * appends each record to arrayList, which the adapter uses directly. initRecyclerView builds the
 * adapter once and afterwards only refreshes it. refreshGen marks each pull-to-refresh, so
 * responses to requests sent before it are ignored.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Activity;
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
import com.example.jiayouzhan.adapter.DuiHuanRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.JiaMenShangEntity;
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

public class DuiHuanJiLuActivity extends BaseActivity implements View.OnClickListener{
    
    private ImageView dh_fanhui;
    private RecyclerView dh_recyclerview;
    private DuiHuanRecycleAdapter mAdapter;

    private RelativeLayout rl_no_contant;

    /**
     * Shared with DuiHuanRecycleAdapter, so the list is only cleared or appended to in place, with
     * a notify after each change.
     */
    private ArrayList<JiaMenShangEntity> arrayList = new ArrayList<>();


    private SmartRefreshLayout smartrefreshlayout;
    //拿到token
    String token;


     /**
      * One-based page number sent with the next request. Refresh resets it to 1, and a failed
      * load-more steps it back.
      */
     int pageNo =  1;//页数

    /**
     * Counts pull-to-refreshes. Each request captures the current value, and its callback acts
     * only if the value has not changed since.
     */
    private int refreshGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dui_huan_ji_lu);
        //设置浅色状态
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);

        dh_fanhui = findViewById(R.id.dh_fanhui);
        dh_fanhui. setOnClickListener(this);
        dh_recyclerview = findViewById(R.id.dh_recyclerview);

        rl_no_contant = findViewById(R.id.rl_no_contant);
        SharedPreferences sp = getSharedPreferences("TestXML", Activity.MODE_PRIVATE);
        token = sp.getString("token", "");

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        //下拉刷新操作
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Bumping the generation first means a load-more still in flight cannot append an
                // old page after the clear below.
                refreshGen++;
                arrayList.clear();
                mAdapter.notifyDataSetChanged();
                pageNo = 1;
                initData();
                // Signals the end of the refresh right away, without waiting for the request to
                // return.
                refreshLayout.finishRefresh(true);
            }
        });
        //设置加载更多监听
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, pageNo is
                // stepped back.
                pageNo = pageNo + 1;
                initData();
                // Ends the load-more animation at once; new rows appear only when the callback
                // notifies the adapter.
                refreshLayout.finishLoadMore(true);
            }
        });

        // initRecyclerView works whether or not the first response has already arrived, and it
        // creates the adapter only once.
        initData();

        initRecyclerView();
    }
    private void initData(){
        String  pm2= "https://app.fuel-points.example/gasStation/api/integral/record?"
                + "token=" + token
                + "&pageNo=" + pageNo;
        // 日志中隐藏token
        Log.i("积分兑换记录",pm2.replace("token=" + token, "token=***"));
        final int gen = refreshGen;
        HttpHelper.obtain().get(pm2, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess( Bean result) {
                // Example: page 3 is requested with gen 1, then the user refreshes, so refreshGen
                // becomes 2. When page 3 returns, 1 != 2 and the page is dropped.
                if (gen != refreshGen) {
                    return;
                }
                if (result.code == 200) {
                    Log.i("onSuccess: ", "" + result.result.toString());
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(result.result);
                    Log.i("weather：", jsonString + "");


                    try {
                        JSONObject jsonObject =new JSONObject(jsonString);
                        // The result must hold a "data" array. A missing field in a row becomes ""
                        // through optString. A JSONException stops the loop, but rows added before
                        // it stay and the list is still refreshed.
                        String data = jsonObject.getString("data");
                        JSONArray data1 = new JSONArray(data);
                        for (int i = 0 ; i < data1.length() ; i++){
                            JSONObject jsonObject1 = (JSONObject) data1.get(i);

                            String createTime = jsonObject1.optString("createTime");
                            String shopTatlePoint = jsonObject1.optString("shopTatlePoint");
                            String goodsPic = jsonObject1.optString("goodsPic");
                            String goodsName = jsonObject1.optString("goodsName");
                            String shopNumber = jsonObject1.optString("shopNumber");
                            JiaMenShangEntity jiaMenShangEntity = new JiaMenShangEntity();
                            jiaMenShangEntity.setName(goodsName);
                            // Shows the record's total points with the points suffix, not a unit
                            // price.
                            jiaMenShangEntity.setJifen(shopTatlePoint + "积分");
                            jiaMenShangEntity.setRiqi(createTime);
                            jiaMenShangEntity.setShuliang(shopNumber);
                            jiaMenShangEntity.setImage(goodsPic);
                            arrayList.add(jiaMenShangEntity);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 适配器
                    initRecyclerView();

                } else {
                    // Steps back a page the server rejected, so the next load-more asks for the
                    // same page again. pageNo never drops below 1.
                    if (pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                    Toast.makeText(getBaseContext(), "." + result.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String error) {
                // Only a request from the current generation may step pageNo back, because a
                // refresh has already reset it to 1.
                if (gen == refreshGen && pageNo > 1) {
                    pageNo = pageNo - 1;
                }
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * The first call builds the adapter over arrayList; later calls refresh it. The empty view is
     * shown only while the list has no items.
     */
    private void initRecyclerView(){
        // 没有数据的时候展示暂无数据张图片
        if (arrayList.size() <= 0) {
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            rl_no_contant.setVisibility(View.GONE);
        }

        // Once the adapter exists it already holds arrayList, so a notify is enough to show the
        // new rows.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }

        // 适配器
        mAdapter = new DuiHuanRecycleAdapter(DuiHuanJiLuActivity.this,arrayList);
        // 设置RecyclerView的适配器
        dh_recyclerview.setAdapter(mAdapter);
        // 竖向列表，单列显示
        StaggeredGridLayoutManager layoutManager =new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        dh_recyclerview.setLayoutManager(layoutManager);

        // 设置分隔线
        if (dh_recyclerview.getItemDecorationCount() == 0) {
            dh_recyclerview.addItemDecoration(
                    new DividerItemDecorations(DuiHuanJiLuActivity.this, DividerItemDecorations.VERTICAL));
        }

        // 点击事件
        mAdapter.setOnItemClickListener(new DuiHuanRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, JiaMenShangEntity data) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view routed here, and it closes the screen.
        switch (v.getId()){
            case R.id.dh_fanhui:
                finish();
                break;
        }
    }
}
