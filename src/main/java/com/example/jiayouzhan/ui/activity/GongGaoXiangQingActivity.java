/*
 * Shows one announcement: the "name" extra becomes the header text and the "webview" extra is
 * rendered as HTML in a WebView. The back view closes the screen.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.belnelin.common.base.BaseActivity;

/**
 * 公告详情
 */
public class GongGaoXiangQingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fanhui;
    private TextView topname;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_gao_xiang_qing);
        StatusBarUtil.setTransparentForWindow(this);
        //设置状态栏深色浅色切换
        StatusBarUtil.setDarkMode(this);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String webview1 = intent.getStringExtra("webview");
        topname=findViewById(R.id.top_name);
        topname.setText(name);
        fanhui=findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        webview=findViewById(R.id.webview);
        // The content is loaded as an HTML string with UTF-8 encoding. With a null base URL,
        // WebView uses about:blank as the base for any relative links in it.
        webview.loadDataWithBaseURL(null, webview1, "text/html", "utf-8",null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
        }
    }
}
