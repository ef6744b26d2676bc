/*
 * Shows one qualification image whose address arrives in the "gasQualification" extra, loaded with
 * Glide over a placeholder, plus a back button that finishes the activity.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.belnelin.common.base.BaseActivity;

public class ZiZhiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView jia_fanhui;
    private ImageView image;
    private String gasQualification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_zhi);
        Intent intent = getIntent();
        gasQualification = intent.getStringExtra("gasQualification");
        image = findViewById(R.id.image);
        jia_fanhui = findViewById(R.id.jia_fanhui);
        jia_fanhui.setOnClickListener(this);
        // Bound to the base context rather than the activity; the zhanweitu placeholder shows
        // until the image from gasQualification has loaded.
        Glide.with(getBaseContext())
                .load(gasQualification)
                .placeholder(R.mipmap.zhanweitu)
                .into(image);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jia_fanhui) {
            finish();
        }
    }
}
