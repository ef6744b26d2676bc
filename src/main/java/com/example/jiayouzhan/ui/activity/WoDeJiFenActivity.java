/*
 * Shows the user's points screen. The top holds the invitation code, point balance, grade name and
 * a level badge, and below it sits a paged two-column grid of point-shop goods. initData fetches
 * one page of goods into the shared list and redraws the grid through initNewsRecycler, while
 * initYongHu fetches the user profile with the stored token. Pull-to-refresh clears the list and
 * restarts at page 1, and load-more asks for the next page. Every in-flight callback reads the
 * refreshGen and pageNo fields, so answers sent before a refresh are dropped and a failed page is
 * asked for again next time.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.JiFenRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.NewsEntity;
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

/**
 * Serves as its own click listener for the three entry links and the back arrow, all routed
 * through onClick.
 */
public class WoDeJiFenActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView wdjf_recyclerview;
    private ImageView wdjf_fanhui;
    private JiFenRecycleAdapter mNewsRecyclerAdapter;
    /**
     * The adapter built once in initNewsRecycler wraps this list. initData only appends to it,
     * so it holds every page loaded since the last refresh.
     */
    private ArrayList<NewsEntity> NewsEntityList = new ArrayList<>();
    private TextView jf_jfmx, jf_dhjl, jifengonglue,yaoqingma,jf_jifen;
    private ImageView dengji_img;
    private TextView vip_dengji;
    private SmartRefreshLayout smartrefreshlayout;
    Intent intent;
    /**
     * Read once in onCreate from the TestXML preferences; if there is no token it is the empty
     * string, which is still sent.
     */
    String token;
    /**
     * Page of the newest goods request. It starts at 1, rises on each load-more and is lowered
     * again when that page fails (see initData).
     */
    int pageNo = 1;
    /**
     * Bumped on every refresh. Each initData call captures it, and a callback whose captured value
     * no longer matches belongs to a list that has since been cleared, so it is ignored.
     */
    int refreshGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_ji_fen);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);           //--- 透明状态栏
        StatusBarUtil.setDarkMode(this);                        //--- 开启 黑色

        wdjf_recyclerview = findViewById(R.id.wdjf_recyclerview);
        wdjf_fanhui = findViewById(R.id.wdjf_fanhui);
        wdjf_fanhui.setOnClickListener(this);
        jf_jfmx = findViewById(R.id.jf_jfmx);
        jf_jfmx.setOnClickListener(this);
        jf_dhjl = findViewById(R.id.jf_dhjl);
        jf_dhjl.setOnClickListener(this);
        jifengonglue = findViewById(R.id.jifengonglue);
        jifengonglue.setOnClickListener(this);
        yaoqingma = findViewById(R.id.yaoqingma);
        jf_jifen = findViewById(R.id.jf_jifen);
        dengji_img = findViewById(R.id.dengji_img);
        vip_dengji = findViewById(R.id.vip_dengji);

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //清空数据
                NewsEntityList.clear();
                pageNo =1;
                // The list is cleared and the generation bumped before initData, so only the new
                // page-1 answer may fill the list.
                refreshGen++;
                initData();
                // The adapter already exists here, so this only redraws the now-empty grid until
                // page 1 arrives.
                initNewsRecycler();
                initYongHu();
                // Refresh is marked done at once, before any request answers, and always as a
                // success.
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request. Example: after pages 1 and 2 this asks for page 3;
                // if that fails, pageNo falls back to 2 and the next load-more asks for 3 again.
                pageNo++;
                initData();
                // Only redraws; the new items are added later by initData's callback, which
                // redraws again.
                initNewsRecycler();
                initYongHu();
                refreshlayout.finishLoadMore(true);//传入false表示加载失败
            }
        });
        // initData's callback also calls initNewsRecycler, which creates the adapter on its first
        // call and only redraws after that.
        initData();
        initNewsRecycler();

        SharedPreferences sp1 = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // Must be read before initYongHu, which puts it in the URL; initData needs no token.
        token = sp1.getString("token", "");
        initYongHu();
    }


    /**
     * 根据token获取展示的信息--vip等级、积分
     */

    public void initYongHu() {
        // The token travels as a query parameter; the log line below leaves it out.
        String urlPath = "https://api.station.example/gasStation/api/appUserRelated/getUserInfo" + "?token=" + token;
        Log.i("个人信息", "https://api.station.example/gasStation/api/appUserRelated/getUserInfo");
        HttpHelper.obtain().get(urlPath,
                null,
                new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean t) {
                        if (t.code == 200) {
                            // Gson turns the result back into JSON text, which org.json then reads
                            // again. A result that is not an object lands in the catch, and
                            // nothing on screen changes.
                            String s = new Gson().toJson(t.result);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String invitationCode = jsonObject.optString("invitationCode");
                                // optInt gives 0 for a missing field, so the balance then shows 0
                                // and the level check below picks the first badge.
                                int memberPoints = jsonObject.optInt("memberPoints");
                                String gradeName = jsonObject.optString("gradeName");
                                int level = jsonObject.optInt("level");

                                yaoqingma.setText(invitationCode);
                                jf_jifen.setText(memberPoints+"");
                                vip_dengji.setText(gradeName);
                                // Badge by level: 0 to 2 gives huiyuan_img, 3 or 4 gives viptong,
                                // and 5 and up gives vipjin; for example, level 4 shows viptong.
                                if (level<=2){
                                    dengji_img.setImageResource(R.mipmap.huiyuan_img);
                                }
                                else if (level<=4){
                                    dengji_img.setImageResource(R.mipmap.viptong);
                                }
                                else {
                                    dengji_img.setImageResource(R.mipmap.vipjin);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-200 answer shows the server's message and leaves the header as
                            // it was.
                            Toast.makeText(getBaseContext(), t.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 展示在屏幕上的商品名字、积分、图片数据
     */
    private void initData() {

        // Page and generation are copied when the request is sent. The callback compares them with
        // the fields, which may have moved on by the time the answer arrives.
        final int page = pageNo;
        final int gen = refreshGen;
        String urlPath="https://api.station.example/gasStation/api/integral/good/list?pageNo="+pageNo;
        Log.i("查询积分商城",urlPath);
        HttpHelper.obtain().get(urlPath, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean t) {
                // A refresh came after this request was sent, and its items would land in the new
                // list, so the whole answer is dropped, toast included.
                if (gen != refreshGen) return;
                if (t.code == 200) {
                    String s = new Gson().toJson(t.result);
                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        // Missing fields become "" through optString. An empty array adds nothing,
                        // but the list is still redrawn.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String shopTitle = jsonObject.optString("shopTitle");
                            String shopPicture = jsonObject.optString("shopPicture");
                            String shopPoint = jsonObject.optString("shopPoint");
                            String id = jsonObject.optString("id");

                            NewsEntity entity = new NewsEntity();
                            entity.setNewsName(shopTitle);
                            entity.setId(id);
                            entity.setJifen(shopPoint);
                            entity.setImgPath(shopPicture);
                            NewsEntityList.add(entity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list is redrawn even after a parse error, so items parsed before the
                    // error stay in the list.
                    initNewsRecycler();
                } else {
                    // Rolls back only a later page that is still the newest request. Page 1 is
                    // never lowered, and a failure of an older page after pageNo moved on leaves
                    // pageNo alone.
                    if (page > 1 && page == pageNo) pageNo--;
                    Toast.makeText(getBaseContext(), "" + t.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                // Same rollback, with the generation checked here because nothing above returns
                // early; the toast still shows for a stale request.
                if (gen == refreshGen && page > 1 && page == pageNo) pageNo--;
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The first call creates the adapter and layout manager over the shared list, which has 2 columns
     * stacked vertically. Later calls only redraw it.
     */
    private void initNewsRecycler() {
        if (mNewsRecyclerAdapter != null) {
            mNewsRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        mNewsRecyclerAdapter = new JiFenRecycleAdapter(this, NewsEntityList);
        wdjf_recyclerview.setAdapter(mNewsRecyclerAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        wdjf_recyclerview.setLayoutManager(staggeredGridLayoutManager);
        // Added once, together with the adapter.
        if (wdjf_recyclerview.getItemDecorationCount() == 0) {
            wdjf_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecoration.VERTICAL));
        }
        //条目的点击事件，点击查看商品信息
        mNewsRecyclerAdapter.setOnItemClickListener(new JiFenRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, NewsEntity newsEntityList) {
                // Opens the goods detail screen; the intent carries no data about the clicked
                // entity.
                startActivity(new Intent(getBaseContext(), ShangPinXiangQingActivity.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each link builds a new Intent, stores it in the intent field and starts its own screen,
        // and the back arrow closes this activity. Any other id does nothing.
        switch (view.getId()){
            case R.id.jf_jfmx :
                intent = new Intent();
                intent.setClass(this, JiFenMingXiActivity.class);
                startActivity(intent);
                break;
            case R.id.jf_dhjl :
                intent = new Intent();
                intent.setClass(this, DuiHuanJiLuActivity.class);
                startActivity(intent);
                break;
            case R.id.jifengonglue :
                intent = new Intent();
                intent.setClass(this, JiFenGongLueActivity.class);
                startActivity(intent);
                break;
            case R.id.wdjf_fanhui:
                finish();
                break;
        }
    }
}
