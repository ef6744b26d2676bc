/*
 * Shows evaluation titles fetched from the server for one gas-station order and submits the
 * selected ids. onCreate reads the stored token and the "storeId" extra, registers with EventBus,
 * then calls initData, which fills GasEntityList and takes the first item's id as the default ids.
 * Any String posted on the default EventBus also overwrites ids, so whichever of the two arrives
 * last is what gets sent. Tapping xiayibu posts token, storeId and ids to the submit endpoint, and
 * on code 200 opens MainActivity with flag 0. The EventBus registration made in onCreate lasts
 * until onDestroy.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.YZPJRecycleAdapter;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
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

public class JiaYouPingJiaActivity extends BaseActivity implements View.OnClickListener {
    private TextView topname,xiayibu;
    private ImageView fanhui;
    private YZPJRecycleAdapter myzpjRecycleAdapter;
    private RecyclerView yzpj_recyclerview;
    /**
     * Shared by reference with the adapter built in initNewsRecycler; each GasEntity carries a
     * title in gasnum and the server id in id.
     */
    private ArrayList<GasEntity> GasEntityList = new ArrayList<>();
    String token;
    /**
     * Stays null until initData or idsEventBus sets it; string concatenation in initTiJiao then
     * sends the text "null".
     */
    String ids;
    /**
     * Taken from the "storeId" intent extra and sent as the id parameter; null when the extra is
     * absent.
     */
    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_you_ping_jia);
        StatusBarUtil.setTransparentForWindow( JiaYouPingJiaActivity.this);
        StatusBarUtil.setDarkMode( JiaYouPingJiaActivity.this);
        topname=findViewById(R.id.top_name);
        topname.setText( "油站评价");
        fanhui=findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        xiayibu=findViewById(R.id.xiayibu);
        xiayibu.setOnClickListener(this);
        yzpj_recyclerview=findViewById(R.id.yzpj_recyclerview);
        // 获得存储的token
        SharedPreferences lat =  getSharedPreferences("TestXML", 0);
        // Mode 0 is MODE_PRIVATE; an empty string is used when no token has been stored under
        // "token".
        token = lat.getString("token", "");
        Intent intent=getIntent();
        storeId = intent.getStringExtra("storeId");

        // 初始化eventbus
        EventBus.getDefault().register(this);

        initData();
    }
    // 接收eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void idsEventBus(String ids){
        System.out.println("------>"+ids);
        this.ids=ids;
    }

    /**
     * Builds a fresh adapter and layout manager over the shared list on each call; the decoration
     * count check keeps a single divider even though initData calls this once per item.
     */
    private void initNewsRecycler() {
        // 创建RecyclerView适配器
        myzpjRecycleAdapter = new YZPJRecycleAdapter( JiaYouPingJiaActivity.this,GasEntityList);
        yzpj_recyclerview.setAdapter(myzpjRecycleAdapter);
        AutoLineFeedLayoutManager layoutManager = new AutoLineFeedLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        yzpj_recyclerview.setLayoutManager(layoutManager);
        if (yzpj_recyclerview.getItemDecorationCount() == 0) {
            yzpj_recyclerview.addItemDecoration(new DividerItemDecorations(JiaYouPingJiaActivity.this, DividerItemDecorations.VERTICAL));
        }
    }

    /**
     * Sends a GET with no parameters; result.result is turned back into JSON text with Gson so
     * org.json can walk it as an array of objects.
     */
    private void initData() {
        String url = "https://api.example/gasStation/api/gasOrder/getCarEvaluationList";
        Log.i("去评价 ，获取评价标题",url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {
                if (result.code==200){
                    // 解析gson数据
                    Gson gson = new Gson();
                    String s = gson.toJson(result.result);
                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = (JSONObject) jsonArray.get(i);
                            // optString returns an empty string for a missing key, so an item
                            // without a title or id is still added.
                            String title = c.optString("title");
                            String id = c.optString("id");
                            GasEntity gasEntity = new GasEntity();
                            gasEntity.setGasnum(title);
                            gasEntity.setId(id);
                            GasEntityList.add(gasEntity);
                            initNewsRecycler();
                        }
                        // Defaults the selection to the first item; on an empty array get(0)
                        // throws JSONException, which is caught below, and ids keeps its earlier
                        // value.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        String ids = jsonObject.optString("id");
                        JiaYouPingJiaActivity.this.ids=ids;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Prefixing with "" turns a null message into the text "null" instead of
                    // failing.
                    Toast.makeText(JiaYouPingJiaActivity.this.getBaseContext(), ""+result.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String errorInfo) {
                Toast.makeText(JiaYouPingJiaActivity.this.getBaseContext(), "请求失败了。。"+errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                JiaYouPingJiaActivity.this.finish();
                break;
            case R.id.xiayibu:
                // Submits with whatever ids currently holds, even if the title list has not loaded
                // yet.
                initTiJiao();

                break;
        }
    }

    private void initTiJiao() {
        // The values are appended as they are, without URL encoding, and the whole request rides
        // in the query string.
        String url = "https://api.example/gasStation/api/gasOrder/submitEvaluation"+"?token="+token+"&id="+storeId+"&ids="+ids;
        Log.i("加油站订单 评价提交","https://api.example/gasStation/api/gasOrder/submitEvaluation"+"?id="+storeId+"&ids="+ids);
        // The body is null; the server reads everything from the URL.
        HttpHelper.obtain().post(url, null, new  HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {
                // On success MainActivity is started with flag 0, and this activity is not
                // finished, so it stays on the back stack.
                if (result.code==200){
                    Intent intent=new Intent();
                    intent.setClass(JiaYouPingJiaActivity.this, MainActivity.class);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                    Toast.makeText(JiaYouPingJiaActivity.this.getBaseContext(), ""+result.message, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(JiaYouPingJiaActivity.this.getBaseContext(), ""+result.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                Toast.makeText(JiaYouPingJiaActivity.this.getBaseContext(), "请求失败了。。"+errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus no longer delivers ids to this
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
