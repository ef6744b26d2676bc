/*
 * Shows a paged list of reviews for the goods id passed in the launching Intent, filtered by the
 * type value that one of five tab buttons selects. Every fetch goes through initData, which
 * appends parsed rows to the shared datas list that the adapter is bound to. Pull-to-refresh
 * resets to page 1, load-more asks for the next page, and a tab click clears the list, sets type,
 * resets the page and restyles the tabs through clret. A request counter makes sure that only the
 * newest response touches the list or the refresh indicators.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.SPPJAdapter;
import com.example.jiayouzhan.adapter.ShangPinPingJiaRecyclerAdapter;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.PJBean;
import com.example.jiayouzhan.ui.bean.PingJiaBean;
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

public class PingJiaActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView mpj_recyclerview;
    private ImageView mpj_fanhui;
    private ArrayList<PingJiaBean> PingJiList=new ArrayList<PingJiaBean>();
    private ShangPinPingJiaRecyclerAdapter mShangPinPingJiaRecyclerAdapter;
    private ImageView hoem_shopping,sp_gwc;
    Intent intent;
    private TextView pj_quanbu,pj_haoping,pj_zhongping,pj_chaping,pj_youtu;
    String id;
    private SPPJAdapter mRvAdapter;
    private SmartRefreshLayout pj_smartrefreshlayout;
    /**
     * Replaced on every initData call; its only use is to pass datas to the adapter, so the rows
     * themselves live in datas.
     */
    private PJBean mBean;
    /**
     * Rows from every page fetched so far. The adapter receives this same list once, so clearing
     * it or adding to it changes what is shown after notifyDataSetChanged.
     */
    ArrayList<PJBean.DatasBean> datas = new ArrayList<>();
    /**
     * Starts at 1. Load-more increments it, while refresh and every tab click reset it to 1.
     */
    int pageNo=1;
    private RelativeLayout rl_no_contant;
    /**
     * Sent as the type query parameter. The tabs set it to "0" through "4", and "0" is the initial
     * value.
     */
    String type="0";
    /**
     * Incremented by each initData call. A callback whose captured seq no longer equals this value
     * returns without doing anything.
     */
    int requestSeq=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        mpj_fanhui=findViewById(R.id.pj_fanhui);
        mpj_fanhui.setOnClickListener(this);
        pj_quanbu=findViewById(R.id.pj_quanbu);
        pj_haoping=findViewById(R.id.pj_haoping);
        pj_zhongping=findViewById(R.id.pj_zhongping);
        pj_chaping=findViewById(R.id.pj_chaping);
        pj_youtu=findViewById(R.id.pj_youtu);
        rl_no_contant=findViewById(R.id.rl_no_contant);
        hoem_shopping=findViewById(R.id.hoem_shopping);
        hoem_shopping.setOnClickListener(this);
        sp_gwc=findViewById(R.id.sp_gwc);
        sp_gwc.setOnClickListener(this);
        pj_quanbu.setOnClickListener(this);
        pj_haoping.setOnClickListener(this);
        pj_zhongping.setOnClickListener(this);
        pj_chaping.setOnClickListener(this);
        pj_youtu.setOnClickListener(this);
        // This local variable shadows the intent field. id is read only once here and reused for
        // every page and tab request.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        mpj_recyclerview=findViewById(R.id.pj_recyclerview);
        pj_smartrefreshlayout = findViewById(R.id.pj_smartrefreshlayout);
        pj_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared before the page resets, so the first page replaces the old
                // rows instead of being appended to them.
                datas.clear();
                pageNo=1;
                initData();
            }
        });
        pj_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNo++;
                initData();
            }
        });
        // The first load uses page 1 and type "0".
        initData();
    }

    /**
     * Builds the request from id, pageNo and type, then parses the response into datas on success.
     * The callbacks update the views directly, as the code assumes they run on the UI thread.
     */
    private void initData() {
        // The layout manager is set only once, because this method runs again on every refresh,
        // page and tab change.
        if (mpj_recyclerview.getLayoutManager()==null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mpj_recyclerview.setLayoutManager(layoutManager);
            mpj_recyclerview.setFocusableInTouchMode(false);
        }
        mBean = new PJBean();
        // For example, a tab click fires request 3 while request 2 is still pending. When request
        // 2 returns, its seq of 2 does not equal 3, so it is ignored and cannot append rows from
        // the wrong filter.
        final int seq=++requestSeq;
        String url="https://app.fuel-station.example/gasStation/api/order/viewComments?goodsId="+id+"&pageNo="+pageNo+"&type="+type;//评价列表接口
        Log.i("查看评价",url);
        HttpHelper.obtain().get(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
            @Override
            public void onSuccess(com.example.jiayouzhan.service.Bean data) {
                if (seq!=requestSeq) return;
                // Both indicators are finished whichever one started the request, and they report
                // success only for code 200.
                pj_smartrefreshlayout.finishRefresh(data.code==200);
                pj_smartrefreshlayout.finishLoadMore(data.code==200);
                if (data.code==200){
                    // data.result is serialized back to JSON text with Gson so that org.json can
                    // read it as an array.
                    String result= new Gson().toJson(data.result);
                    Log.i("weather：",""+result);
                    try {
                        JSONArray jsonArray=new JSONArray(result);
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String specName = jsonObject.optString("specName");
                            String nickName = jsonObject.optString("nickName");
                            String avatar = jsonObject.optString("avatar");
                            // optString returns "" for a missing key, which is why the two isEmpty
                            // checks below exist: parsing "" would throw JSONException.
                            String imageList = jsonObject.optString("imageList");
                            String Evaluate = jsonObject.optString("Evaluate");
                            JSONObject jsonObject1=Evaluate.isEmpty()?new JSONObject():new JSONObject(Evaluate);
                            String evalDesc = jsonObject1.optString("evalDesc");
                            int goodsScore = jsonObject1.optInt("goodsScore");
                            String createTime = jsonObject1.optString("createTime");
                            PJBean.DatasBean ss=new PJBean.DatasBean();
                            // The empty image list is attached before it is filled. Because it is
                            // the same reference, the images added below still show up on this
                            // row.
                            ArrayList<PJBean.DatasBean.Option> ww=new ArrayList<PJBean.DatasBean.Option>();
                            ss.setOptions(ww);
                            ss.setPj_img(avatar);
                            ss.setPj_phone(nickName);
                            ss.setPj_tiem(createTime);
                            ss.setPj_neirong(evalDesc);
                            ss.setPingfen(goodsScore);
                            ss.setPj_rongliang(specName);
                            // The row is added before its images are parsed. If the image array
                            // fails to parse, the row stays in datas, but the catch below ends the
                            // rest of the page.
                            datas.add(ss);
                            JSONArray jsonArray1=imageList.isEmpty()?new JSONArray():new JSONArray(imageList);
                            for (int j=0;j<jsonArray1.length();j++){
                                PJBean.DatasBean.Option qq=new PJBean.DatasBean.Option();
                                qq.setImage((String) jsonArray1.get(j));
                                ww.add(qq);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The check uses the total of all pages fetched. An empty page 2 keeps the
                    // existing rows visible, and only an empty total shows the no-content view.
                    if (datas.size()<=0){
                        rl_no_contant.setVisibility(View.VISIBLE);
                    }else {
                        rl_no_contant.setVisibility(View.GONE);
                    }
                    mBean.setDatas(datas);
                    // The adapter is created once with the datas list. Later pages only notify it
                    // of changes.
                    if (mRvAdapter==null){
                        mRvAdapter = new SPPJAdapter(getBaseContext(),mBean.getDatas() );
                        mpj_recyclerview.setAdapter(mRvAdapter);
                    }
                    mRvAdapter.notifyDataSetChanged();
                }else {
                    // For a non-200 code the server message is shown and datas is left as it was.
                    Toast.makeText(getBaseContext(),""+data.message,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String msg) {
                // Failures of superseded requests are dropped, just like their successes.
                if (seq!=requestSeq) return;
                pj_smartrefreshlayout.finishRefresh(false);
                pj_smartrefreshlayout.finishLoadMore(false);
                Toast.makeText(getBaseContext(),"请求失败了。。"+msg,Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pj_quanbu:
                // Each tab follows the same order: clear, set type, reset page, fetch, then
                // restyle. The fetch is asynchronous, so the highlight changes before any rows
                // arrive.
                datas.clear();
                type="0";
                pageNo=1;
                initData();
                clret();
                pj_quanbu.setBackgroundResource(R.drawable.radius_blue);
                pj_quanbu.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.pj_haoping:
                datas.clear();
                type="1";
                pageNo=1;
                initData();
                clret();
                pj_haoping.setBackgroundResource(R.drawable.radius_blue);
                pj_haoping.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.pj_zhongping:
                datas.clear();
                type="2";
                pageNo=1;
                initData();
                clret();
                pj_zhongping.setBackgroundResource(R.drawable.radius_blue);
                pj_zhongping.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.pj_chaping:
                datas.clear();
                type="3";
                pageNo=1;
                initData();
                clret();
                pj_chaping.setBackgroundResource(R.drawable.radius_blue);
                pj_chaping.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.pj_youtu:
                datas.clear();
                type="4";
                pageNo=1;
                initData();
                clret();
                pj_youtu.setBackgroundResource(R.drawable.radius_blue);
                pj_youtu.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.hoem_shopping:
                intent=new Intent();
                intent.setClass(PingJiaActivity.this, MainActivity.class);
                // Opens MainActivity with flag 1. RegisterActivity passes 0 when it opens the same
                // activity.
                intent.putExtra("flag",1);
                startActivity(intent);
                break;
            case R.id.sp_gwc:
                intent=new Intent();
                intent.setClass(PingJiaActivity.this, ShoppingActivity.class);
                startActivity(intent);
                break;
            case R.id.pj_fanhui:
                finish();
                break;
        }
    }
    /**
     * Returns all five tabs to the outline style and blue text. Callers must run this before
     * highlighting the chosen tab, or their highlight would be overwritten.
     */
    private void clret() {
        pj_quanbu.setBackgroundResource(R.drawable.xian_blue);
        pj_haoping.setBackgroundResource(R.drawable.xian_blue);
        pj_zhongping.setBackgroundResource(R.drawable.xian_blue);
        pj_chaping.setBackgroundResource(R.drawable.xian_blue);
        pj_youtu.setBackgroundResource(R.drawable.xian_blue);
        pj_quanbu.setTextColor(Color.parseColor("#2c91e7"));
        pj_haoping.setTextColor(Color.parseColor("#2c91e7"));
        pj_zhongping.setTextColor(Color.parseColor("#2c91e7"));
        pj_chaping.setTextColor(Color.parseColor("#2c91e7"));
        pj_youtu.setTextColor(Color.parseColor("#2c91e7"));
    }
}
