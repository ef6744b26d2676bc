/*
 * Screen with one password field: the action layout's background switches to radius_blue while the
 * field has text and back to radius_blue_wei when it is empty. Tapping phone_wancheng only shows a
 * success toast, with no request sent, and the back icon closes the screen.
 */
package com.example.jiayouzhan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.belnelin.common.base.BaseActivity;

public class PhoneThreeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView phone_fanhui;
    private LinearLayout xiayibu_layout;
    private EditText user_password;
    private TextView phone_wancheng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_three);
        StatusBarUtil.setTransparentForWindow(this);
        //设置暗黑模式
        StatusBarUtil.setDarkMode(this);
        phone_fanhui =findViewById(R.id.phone_fanhui);
        phone_fanhui.setOnClickListener(this);
        xiayibu_layout=  findViewById(R.id.xiayibu_layout);
        user_password=findViewById(R.id.user_password);
        phone_wancheng=   findViewById(R.id.phone_wancheng);
        phone_wancheng.setOnClickListener(this);
        initEdittext();
    }
    /**
     * Registers user_password with a WorksSizeCheckUtil listener bound to xiayibu_layout; the
     * callback then reports true or false and picks the matching background.
     */
    private void initEdittext() {
        //获取第一个布局
        WorksSizeCheckUtil.layoutChangeListener listener = new WorksSizeCheckUtil.layoutChangeListener(xiayibu_layout);
        listener.addAllEditText(user_password);
        //回调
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
        switch (v.getId()){
            case R.id.phone_fanhui:
                finish();
                break;
            case R.id.phone_wancheng:
                // Neither reads user_password nor contacts any server before reporting success.
                Toast.makeText(mContext,"更换成功！",Toast.LENGTH_LONG).show();
                break;
        }
    }
}
