/*
 * Post-payment screen that shows the paid amount and a list of evaluation options, then submits
 * the chosen option for the store. initData fills the list from the server and sets ids to the
 * first option's id. After that, any String posted on the default EventBus replaces ids. Tapping
 * the bottom button calls initTiJiao, which posts token, storeId and ids; on success it calls
 * finishAllActivity and opens MainActivity with flag 0. The bus subscription lasts from onCreate
 * until onDestroy.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.YZPJRecycleAdapter;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiZhiFuActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout xiayibu_layout;
    private RecyclerView yzpj_recyclerview;
    private YZPJRecycleAdapter myzpjRecycleAdapter;
    private ArrayList<GasEntity> GasEntityList = new ArrayList<>();
    /**
     * storeId and payPrice come from the starting intent and token from the TestXML preferences.
     * ids holds the option id sent on submit and stays null until the list loads or an event
     * arrives.
     */
    String storeId,ids,payPrice,token;
    private TextView jiage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_zhi_fu);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        SharedPreferences sp1 = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sp1.getString("token", "");
        Intent intent = getIntent();
        storeId = intent.getStringExtra("storeId");
        payPrice = intent.getStringExtra("payPrice");
        jiage = findViewById(R.id.jiage);
        // payPrice is shown as passed; a missing extra leaves the text empty.
        jiage.setText(payPrice);
        yzpj_recyclerview = findViewById(R.id.yzpj_recyclerview);
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        xiayibu_layout.setOnClickListener(this);
        // Registered before initData, so an event and the list's default can both set ids, both on
        // the main thread; whichever runs last wins.
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Runs on the main thread for every String posted to the default bus while this activity is
     * registered, and overwrites ids each time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void idsEventBus(String event){
        System.out.println("------>"+event);
        ids = event;
    }


    /**
     * 获得评价标题、id
     */
    private void initData() {

        String urlPath="https://api.station.example/gasStation/api/gasOrder/getCarEvaluationList";

        Log.i("去评价 ，获取评价标题",urlPath);
        HttpHelper.obtain().get(urlPath, null,new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean t) {
                if (t.code == 200) {
                    String s = new Gson().toJson(t.result);
                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String title = jsonObject.optString("title");
                            String id = jsonObject.optString("id");

                            GasEntity entity = new GasEntity();
                            entity.setGasnum(title);
                            entity.setId(id);
                            GasEntityList.add(entity);
                            initNewsRecycler();
                        }
                        // The first option becomes the default choice. On an empty array, get(0)
                        // throws JSONException, the catch absorbs it, and ids keeps its old value.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        String stringextra = jsonObject.optString("id");ids = stringextra;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "" + t.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initNewsRecycler() {

        // Each call builds a new adapter and layout manager over the same shared list.
        myzpjRecycleAdapter = new YZPJRecycleAdapter(this, GasEntityList);
        yzpj_recyclerview.setAdapter(myzpjRecycleAdapter);

        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);//设置宽高自动计算
        yzpj_recyclerview.setLayoutManager(autoLineFeedLayoutManager);

        // The guard keeps repeated calls from stacking dividers on top of each other.
        if (yzpj_recyclerview.getItemDecorationCount() == 0) {
            yzpj_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecoration.VERTICAL));
        }
    }


    /**
     *加油站订单 评价提交
     */

    private void initTiJiao() {
        // Every value goes in the query string of a POST with a null body; a null storeId or ids
        // is written as the text null.
        String urlPath="https://api.station.example/gasStation/api/gasOrder/submitEvaluation"+"?token="+token+"&id="+storeId+"&ids="+ids;

        // The logged URL leaves out the token.
        Log.i("加油站订单 评价提交","https://api.station.example/gasStation/api/gasOrder/submitEvaluation"+"?id="+storeId+"&ids="+ids);
        HttpHelper.obtain().post(urlPath, null,new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean t) {
                if (t.code == 200) {
                    // finishAllActivity from BaseActivity runs before MainActivity is started with
                    // flag 0; the server message is shown on success and on failure alike.
                    finishAllActivity();
                    Intent intent = new Intent();
                    intent.setClass(YiZhiFuActivity.this, MainActivity.class);
                    intent.putExtra("flag",0);
                    startActivity(intent);
                    Toast.makeText(getBaseContext(), "" + t.message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "" + t.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xiayibu_layout:
                initTiJiao();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering to this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
