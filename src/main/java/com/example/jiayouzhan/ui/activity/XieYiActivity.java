/*
 * Shows one agreement text picked by the type extra. onCreate sets the header title from type and
 * then calls initData, which asks the server for that type's text. The returned HTML is rendered
 * in the WebView, and the back arrow closes the screen.
 */
package com.example.jiayouzhan.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XieYiActivity extends BaseActivity implements View.OnClickListener{
    private ImageView fanhui;
    private WebView webview;
    /**
     * String extra from the caller. The values "1" to "4" pick a title, and the same value, null
     * included, is sent as the type query parameter.
     */
    String type;
    private TextView topname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        StatusBarUtil.setTransparentForWindow(this);            //--- 透明状态栏
        StatusBarUtil.setDarkMode(this);                        //--- 开启 黑色

         type = getIntent().getStringExtra("type");
        topname = findViewById(R.id.top_name);
       // Calling equals on the literal keeps a missing extra from throwing; any other value keeps
       // the layout's default title.
       if ("1".equals(type)){
           topname.setText("用户协议");
       }
       else if ("2".equals(type)){
           topname.setText("服务协议");
       }
       else if ("3".equals(type)){
           topname.setText("提现协议");
       }
       else if ("4".equals(type)){
           topname.setText("隐私政策");
       }
        fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        webview = findViewById(R.id.webview);
        // Runs after webview is found, because the callback writes into it.
        initData();
    }

    /**
     * 用户协议数据展示
     */
    private void initData() {

        String urlPath="https://api.station.example/gasStation/api/login/getUserAgreement"+
                "?type="+type;

        Log.i("用户协议",urlPath);
        HttpHelper.obtain().get(urlPath, null,new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean t) {
                // A non-200 answer gets no toast, unlike onFailed, and the page stays blank.
                if (t.code == 200) {
                    Log.i("onSuccess: ", t.result.toString());
                    String s = new Gson().toJson(t.result);
                    Log.i("weather：", s + "");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getString throws when content is missing, and the catch then leaves the
                        // WebView blank.
                        String content = jsonObject.getString("content");
                        // Loaded from a string with a null base URL, so relative links and images
                        // in the HTML have no host to resolve against.
                        webview.loadDataWithBaseURL(null,content, "text/html", "utf-8", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fanhui:
                finish();
                break;
        }
    }
}
