/*
 * Screen for changing the phone number: it shows the current number from the "username" extra,
 * restyles the next button while the input has text, and on next checks the new number and passes
 * it to PhoneTowActivity as "phone".
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.belnelin.common.base.BaseActivity;

public class GenHuanPhoneActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout xiayibu_layout;
    private EditText user_phone;
    private ImageView phone_fanhui;
    private TextView yuan_phone;
    Intent intent;
    String username;
    private TextView phone_xiayibu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gen_huan);
        phone_fanhui = findViewById(R.id.phone_fanhui);
        phone_fanhui.setOnClickListener(this);
        user_phone = findViewById(R.id.user_phone);
        yuan_phone = findViewById(R.id.yuan_phone);
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        phone_xiayibu = findViewById(R.id.phone_xiayibu);
        phone_xiayibu.setOnClickListener(this);
        username = getIntent().getStringExtra("username");
        yuan_phone.setText(username);
        initEdittext();
    }

    private void initEdittext() {
        // The helper watches user_phone, and the listener below switches the next button's
        // background: radius_blue while there is text, radius_blue_wei when the field is empty.
        WorksSizeCheckUtil.layoutChangeListener layoutChangeListener = new WorksSizeCheckUtil.layoutChangeListener(xiayibu_layout);
        layoutChangeListener.addAllEditText(user_phone);

        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasText) {
                if (hasText) {
                    xiayibu_layout.setBackgroundResource(R.drawable.radius_blue);
                } else {
                    xiayibu_layout.setBackgroundResource(R.drawable.radius_blue_wei);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_fanhui:
                finish();
                break;
            case R.id.phone_xiayibu:
                //验证手机号码
                boolean mobileNO = isMobileNO(user_phone.getText().toString());
                String phone = user_phone.getText().toString();

                if ("".equals(phone)) {
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                } else if (!"".equals(phone)) {
                    if (!mobileNO) {
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    } else {
                        // This screen is not finished, so going back from PhoneTowActivity returns
                        // here with the input kept.
                        intent = new Intent();
                        intent.setClass(GenHuanPhoneActivity.this, PhoneTowActivity.class);
                        intent.putExtra("phone", phone);

                        startActivity(intent);
                    }
                }

                break;

        }
    }

}
