/*
 * Shows the points-strategy page. One GET fetches a result whose pointsStrategy field holds HTML,
 * which is loaded into the WebView, and the back icon closes the screen.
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
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

//积分攻略
public class JiFenGongLueActivity extends BaseActivity implements View.OnClickListener {

    private TextView topname;
    private ImageView dh_fanhui;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_gong_lue);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        topname = findViewById(R.id.top_name);
        topname.setText("积分攻略");
        dh_fanhui = findViewById(R.id.dh_fanhui);
        dh_fanhui.setOnClickListener(this);
        webview = findViewById(R.id.webview);

        initData();
    }

    private void initData() {
        // The request carries no token or parameters, and it is fetched again on each onCreate.
        String YOUKA_ATTENTION = "https://server.example/gasStation/api/appUserBusiness/getAPPGasIntegral";
        Log.i("获取积分攻略", YOUKA_ATTENTION);
        HttpHelper.obtain().get(YOUKA_ATTENTION, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                // Only code 200 is handled; any other code leaves the WebView empty without a
                // message.
                if (bean.code == 200) {
                    Log.i("onSuccess: ", bean.result.toString());
                    // The parsed result is turned back into JSON text so org.json can read it as
                    // an object. A missing pointsStrategy makes getString throw, and that
                    // exception is only printed.
                    String weather = new Gson().toJson(bean.result);
                    Log.i("weather：", "" + weather);
                    try {
                        JSONObject jsonObject = new JSONObject(weather);
                        String pointsStrategy = jsonObject.getString("pointsStrategy");
                        // The strategy arrives as an HTML string, so it is loaded as data with a
                        // null base URL and UTF-8 text/html rather than fetched by URL.
                        webview.loadDataWithBaseURL(null, pointsStrategy, "text/html",  "utf-8", null);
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
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.dh_fanhui:
                finish();
                break;
        }
    }
}
