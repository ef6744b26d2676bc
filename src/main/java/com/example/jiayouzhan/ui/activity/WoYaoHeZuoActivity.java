/*
 * Menu screen whose three rows each start another activity (HZJiaYouZhanActivity,
 * HZCheDuiActivity, HZShiChangActivity) and whose back arrow closes it. onCreate sets this
 * activity as the click listener on all four views, and onClick picks the target by view id.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.belnelin.common.base.BaseActivity;

public class WoYaoHeZuoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView wyhz_fanhui;
    private LinearLayout jyz_layout,cd_layout,sc_layout;
    /**
     * Shared by all three rows; each click replaces it with a fresh Intent.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_yao_he_zuo);
        StatusBarUtil.setTransparentForWindow(this);           //--- 透明状态栏
        StatusBarUtil.setDarkMode(this);                        //--- 开启 黑色
        wyhz_fanhui = findViewById(R.id.wyhz_fanhui);
        wyhz_fanhui.setOnClickListener(this);
        jyz_layout = findViewById(R.id.jyz_layout);
        jyz_layout.setOnClickListener(this);
        cd_layout = findViewById(R.id.cd_layout);
        cd_layout.setOnClickListener(this);
        sc_layout = findViewById(R.id.sc_layout);
        sc_layout.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Ids not listed fall through and do nothing.
        switch (view.getId()){
            case R.id.wyhz_fanhui:
               finish();
                break;
            case R.id.jyz_layout:
                intent = new Intent();
                intent.setClass(this, HZJiaYouZhanActivity.class);
                startActivity(intent);
                break;
            case R.id.cd_layout:
                intent = new Intent();
                intent.setClass(this, HZCheDuiActivity.class);
                startActivity(intent);
                break;
            case R.id.sc_layout:
                intent = new Intent();
                intent.setClass(this, HZShiChangActivity.class);
                startActivity(intent);
                break;
        }
    }
}
