/*
 * Fills the news hub with the latest item from four categories and opens the full list for a
 * chosen one. onCreate binds the four clickable rows and their text and time views, then iniotCha
 * fetches one homeNews response that holds a section per category. Each section's title and
 * updateTime are written to that row, or "暂无消息" when the section is empty. Each row click starts
 * GongGaoActivity with a string "type" extra naming the category.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ZhiXunActivity extends BaseActivity implements View.OnClickListener {

    private ImageView news_fanhui;
    private LinearLayout pingtaigonggao;
    private LinearLayout xitong_news;
    private LinearLayout meitibaodao;
    private TextView xt_text,pt_text,mt_text,hy_text,xt_time,pt_time,mt_time,hy_time;
    private LinearLayout hangyezixun;
    /**
     * Shared by all row clicks; each case replaces it with a fresh Intent before adding its extra.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_xun);
        // Lets the root layout leave room for the status bar, which the next call makes
        // transparent.
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        news_fanhui = findViewById(R.id.news_fanhui);
        news_fanhui.setOnClickListener(this);
        pingtaigonggao = findViewById(R.id.pingtaigonggao);
        pingtaigonggao.setOnClickListener(this);
         xitong_news = findViewById(R.id.xitong_news);
         xitong_news.setOnClickListener(this);
        meitibaodao = findViewById(R.id.meitibaodao);
        meitibaodao.setOnClickListener(this);
        hangyezixun = findViewById(R.id.hangyezixun);
        hangyezixun.setOnClickListener(this);
        xt_text = findViewById(R.id.xt_text);
        pt_text = findViewById(R.id.pt_text);
        mt_text = findViewById(R.id.mt_text);
        hy_text = findViewById(R.id.hy_text);
        xt_time = findViewById(R.id.xt_time);
        pt_time = findViewById(R.id.pt_time);
        mt_time = findViewById(R.id.mt_time);
        hy_time = findViewById(R.id.hy_time);
        iniotCha();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.news_fanhui:
                finish();
                break;
            case R.id.pingtaigonggao:
                intent=new Intent();
                intent.setClass(this,GongGaoActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.xitong_news:
                intent=new Intent();
                intent.setClass(this,GongGaoActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.meitibaodao:
                intent=new Intent();
                intent.setClass(this,GongGaoActivity.class);
                intent.putExtra("type","3");
                startActivity(intent);
                break;
            case R.id.hangyezixun:
                intent=new Intent();
                intent.setClass(this,GongGaoActivity.class);
                intent.putExtra("type","4");
                startActivity(intent);
                break;
        }
    }

    private void iniotCha() {
        // No token or parameters are sent, and the summary is fetched again on every onCreate.
        String url = "https://app.station-service.example/gasStation/api/gasenter/homeNews";
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean response) {
                if (response.code == 200) {
                    // Gson omits null fields by default, so a category the server returns as null
                    // is absent from this JSON, and optString below then yields "", which shows
                    // "暂无消息".
                    Gson gson = new Gson();
                    String json = gson.toJson(response.result);
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(json);

                        //系统消息
                        String system = jsonObject.optString("system");
                        if("".equals(system)){
                            xt_text.setText("暂无消息");
                        }else{
                            JSONObject jsonObject2=new JSONObject(system);
                            // The locals are crossed: title holds updateTime and goes to xt_time,
                            // while content holds the "title" text and goes to xt_text; the other
                            // three sections follow the same pattern.
                            String title = jsonObject2.getString("updateTime");
                            String content = jsonObject2.getString("title");
                            xt_text.setText(content);
                            xt_time.setText(title);
                        }

                        //行业资讯
                        String platform = jsonObject.optString("industry");
                        if("".equals(platform)){
                            hy_text.setText("暂无消息");
                        }else{
                            JSONObject jsonObject2=new JSONObject(platform);
                            String title = jsonObject2.getString("updateTime");
                            String content = jsonObject2.getString("title");
                            hy_text.setText(content);
                            hy_time.setText(title);
                        }

                        //媒体报道
                        String platform2 = jsonObject.optString("media");
                        if("".equals(platform2)){
                            mt_text.setText("暂无消息");
                        }else{
                            JSONObject jsonObject2=new JSONObject(platform2);
                            String title = jsonObject2.getString("updateTime");
                            String content = jsonObject2.getString("title");
                            mt_text.setText(content);
                            mt_time.setText(title);
                        }
                         //平台公告
                        String industry = jsonObject.optString("platform");
                        if("".equals(industry)){
                            pt_text.setText("暂无消息");
                        }else{
                            JSONObject jsonObject2=new JSONObject(industry);
                            String title = jsonObject2.getString("updateTime");
                            String content = jsonObject2.getString("title");
                            pt_text.setText(content);
                            pt_time.setText(title);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // Shown when the request fails; all eight views keep their layout text.
                Toast.makeText(ZhiXunActivity.this,"请求失败了"+error,Toast.LENGTH_SHORT).show();

            }
        });

    }

}
