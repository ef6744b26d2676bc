/*
 * Shows the user's two payment-binding states and starts the binding flows. onCreate wires the
 * rows, reads the saved token, registers the WeChat API and EventBus, and then runs iniotCha.
 * iniotCha queries the server and writes "已绑定" or "未绑定" into bangding_one and bangding_tow.
 * Tapping zfb_bangding opens ZhiFuBaoBDActivity, tapping wx_bangding sends a WeChat authorization
 * request, and an EventBus string "3" runs the same status query again. The EventBus registration
 * made in onCreate is undone in onDestroy.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFuSheZhiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView zfsz_fanhui;
    private LinearLayout wx_bangding;
    private LinearLayout zfb_bangding;
    Intent intent;
    String token;
    private TextView bangding_one,bangding_tow;
    /**
     * Last status codes read from the server; 1 means bound for both, while a type of 0 means
     * unbound and any other type leaves bangding_one's text unchanged.
     */
    int type;
    int wxType;
    /**
     * Created in regToWx, which onCreate runs before any click can happen, so initWXBD can use it
     * without a null check.
     */
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_she_zhi);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        zfsz_fanhui = findViewById(R.id.zfsz_fanhui);
        zfsz_fanhui.setOnClickListener(this);
        zfb_bangding = findViewById(R.id.zfb_bangding);
        zfb_bangding.setOnClickListener(this);
        wx_bangding = findViewById(R.id.wx_bangding);
        wx_bangding.setOnClickListener(this);
        bangding_one = findViewById(R.id.bangding_one);
        bangding_tow = findViewById(R.id.bangding_tow);
        //从缓存中获取token
        SharedPreferences sharedPreferences= getSharedPreferences("TestXML",Context.MODE_PRIVATE);
        // Read once here, so a token saved later is not picked up until the activity is created
        // again.
        token= sharedPreferences.getString("token", "");
        regToWx();
        iniotCha();
        // Registered after the first query has started, and paired with the unregister in
        // onDestroy so the bus does not keep delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(ZhiFuSheZhiActivity.this, APP_ID, false);
        // 将该app注册到微信
        api.registerApp(APP_ID);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AllDingDanEventBus(String  index){

        System.out.println("------>"+index);
        //收到"3"时刷新绑定状态
        if("3".equals(index)){
            iniotCha();
        }
    }

    private void iniotCha() {

        String url = "https://app.station-service.example/gasStation/api/appUserRelated/isBindAlipay?token="+token;
        // Token-authenticated GET; the response's result is serialized again with Gson and parsed
        // as a JSONObject to read the integer fields "type" and "wxType".
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean response) {
                if (response.code == 200) {
                    Gson gson = new Gson();
                    String json = gson.toJson(response.result);
                    Log.i("weather---------->", json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        // getInt throws if either key is missing or not numeric, and the catch
                        // then leaves both labels as they were.
                        type = jsonObject.getInt("type");
                        wxType = jsonObject.getInt("wxType");
                        if(type==1){
                            bangding_one.setText("已绑定");
                        }else if(type==0){
                            bangding_one.setText("未绑定");
                        }
                        // Unlike type, any wxType other than 1, for example 0 or 2, shows "未绑定".
                        if(wxType==1){
                            bangding_tow.setText("已绑定");
                        }else{
                            bangding_tow.setText("未绑定");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // The error text from HttpCallback is appended to the message, and both labels
                // keep their previous text.
                Toast.makeText(ZhiFuSheZhiActivity.this,"请求失败了"+error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zfsz_fanhui:
                finish();
                break;
            case R.id.zfb_bangding:
                intent=new Intent();
                intent.setClass(this,ZhiFuBaoBDActivity.class);
                startActivity(intent);
                break;
            case R.id.wx_bangding:
                initWXBD();
                break;

        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Shows a toast and stops when the WeChat client is missing; otherwise it sends a SendAuth
     * request for the snsapi_userinfo scope with a fixed state string that the reply can be
     * matched against, and the reply is not handled in this class.
     */
    private void initWXBD() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(ZhiFuSheZhiActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_bind";
            api.sendReq(req);
        }
    }
}
