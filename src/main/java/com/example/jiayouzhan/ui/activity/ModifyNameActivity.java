/*
 * Lets the user edit their nickname: the current one arrives in the name extra, and confirming
 * sends the field's text along with the token read from TestXML. Any response that reaches
 * onSuccess posts the string 2 on the default EventBus and closes the screen; a failure only shows
 * a toast and leaves the screen open.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.belnelin.common.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class ModifyNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView modify_fanhui;
    private TextView modify_queren;
    private EditText user_name;
    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        modify_fanhui = findViewById(R.id.modify_fanhui);
        modify_fanhui.setOnClickListener(this);
        modify_queren = findViewById(R.id.modify_queren);
        modify_queren.setOnClickListener(this);
        user_name = findViewById(R.id.user_name);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        user_name.setText(name);

        // Read once in onCreate; an empty string is used when no login has stored a token.
        SharedPreferences sharedPreferences0 = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPreferences0.getString("token","");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.modify_fanhui:
                finish();
                break;
            case R.id.modify_queren:
                initName();
                break;
        }
    }
    /**
     * Posts with a null body and all values in the query string. onSuccess does not look at
     * json.code, so a reply with any code still posts the event and finishes.
     */
    private void initName(){
        // 昵称为自由文本，需编码后再拼入查询参数
        String url = "https://app.example/gasStation/api/appUserRelated/editUserInfo?" + "token=" + token + "&nickname=" + Uri.encode(user_name.getText().toString());
        Log.i("修改昵称接口", "nickname=" + user_name.getText().toString());
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean json) {
                // Subscribers to String events on the default bus receive 2 from here before this
                // screen finishes.
                EventBus.getDefault().post("2");
                finish();
            }
            @Override
            public void onFailed(String message) {
                Toast.makeText(ModifyNameActivity.this, "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
