/*
 * Settings screen showing the username passed in by the launching intent, with rows that open the
 * payment, password, phone, payment-password and personal-centre pages. onCreate reads the token
 * from the "TestXML" preferences. The personal-centre row uses it to send a logged-out user to the
 * login screen, and the logout request sends it to the server. Most sub-pages are started by
 * retargeting the incoming intent, so its extras go along. A successful logout removes the token,
 * finishes all activities and reopens MainActivity with flag 3.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.belnelin.common.base.BaseActivity;

public class SheZhiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView sz_fanhui;
    private RelativeLayout sz_zhifu, sz_mima, sz_phone, zhifumima, gerenzhongxin;
    private TextView tuichu;
    String username;
    private TextView user_phone;
    String token;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        setContentView(R.layout.activity_she_zhi);
        sz_fanhui = findViewById(R.id.sz_fanhui);
        sz_fanhui.setOnClickListener(this);
        gerenzhongxin = findViewById(R.id.gerenzhongxin);
        gerenzhongxin.setOnClickListener(this);
        zhifumima = findViewById(R.id.zhifumima);
        zhifumima.setOnClickListener(this);
        sz_phone = findViewById(R.id.sz_phone);
        sz_phone.setOnClickListener(this);
        sz_zhifu = findViewById(R.id.sz_zhifu);
        sz_zhifu.setOnClickListener(this);
        sz_mima = findViewById(R.id.sz_mima);
        sz_mima.setOnClickListener(this);
        tuichu = findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this);
        user_phone = findViewById(R.id.user_phone);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because they are used without a null check.
        username = extras.getString("username");
        user_phone.setText(username);
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML",
                Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sz_fanhui:
                // This local is declared in the first case but is in scope for the whole switch
                // block, so the later cases assign to it, not to the field of the same name.
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // Back opens MainActivity with flag 3 instead of just finishing this screen.
                intent.putExtra("flag",3);
                startActivity(intent);
                break;
            case R.id.sz_zhifu:
                // Reuses the incoming intent with a new target class, so the extras this screen
                // received, such as "username", are passed on too.
                intent = getIntent();
                intent.setClass(this, ZhiFuSheZhiActivity.class);
                startActivity(intent);
                break;
            case R.id.sz_mima:
                intent = getIntent();
                intent.setClass(this, DengLuMiMaActivity.class);
                startActivity(intent);
                break;
            case R.id.sz_phone:
                intent = getIntent();
                intent.setClass(this, GenHuanPhoneActivity.class);
                // Sets "username" explicitly, keeping the value read in onCreate.
                intent.putExtra("username",username);
                startActivity(intent);
                break;
            case R.id.tuichu:
               initTuiChu();
                break;
            case R.id.zhifumima:
                intent = getIntent();
                intent.setClass(this,ZhiFuMiMaActivity.class);
                startActivity(intent);
                break;
            case R.id.gerenzhongxin:
                // An empty token, the default when none is stored, counts as logged out and opens
                // the login screen.
                if("".equals(token)){
                    Intent intent1 = new Intent();
                    intent1.setClass(getBaseContext(),LogActivity.class);
                    startActivity(intent1);
                }else {
                    intent = getIntent();
                    intent.setClass(this, PersonalCenterActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }

    //用户退出
    private void initTuiChu() {
        // Sends a POST with no body and the token in the query string, and logs it with the token
        // masked.
        String url = "https://app.fuel-station.example/gasStation/api/login/userLogout?token="+token;
        Log.i("用户退出接口",url.replace("token="+token, "token=***"));
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean t) {
                // The token is removed only when the server answers 200. Any other code or a
                // failed request leaves the user logged in and only shows a message.
                if(t.code==200){
                    SharedPreferences sharedPreferences = getSharedPreferences("TestXML",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.remove("token");
                    // commit writes synchronously, so the token is gone before all activities
                    // finish and MainActivity restarts.
                    edit.commit();
                    finishAllActivity();
                    Toast.makeText(SheZhiActivity.this,""+t.message,Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(SheZhiActivity.this,MainActivity.class);
                    // Flag 3 matches the back button's navigation to MainActivity.
                    intent.putExtra("flag",3);
                    startActivity(intent);
                }else{
                    Toast.makeText(SheZhiActivity.this,""+t.message,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(SheZhiActivity.this,"请求失败了。。"+error,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
