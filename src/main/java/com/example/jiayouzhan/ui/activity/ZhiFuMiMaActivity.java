/*
 * Sets or changes a payment password, gated by an SMS code sent to the typed phone number. The
 * code button hides the keyboard and opens a slider dialog; a full slide requests the code and
 * starts a 60-second countdown on that button. Tapping done checks the phone, the code and both
 * password inputs, and shows the tishi view when the passwords differ. Otherwise it hashes both
 * passwords with MD5 over the text plus a fixed suffix and posts everything with the stored token.
 * A reply of 200 shows the server message and closes the screen.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.custom.VerificationSeekBar;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.CountDownTimerUtils;
import com.example.jiayouzhan.utils.MD5Util;
import com.belnelin.common.base.BaseActivity;

public class ZhiFuMiMaActivity extends BaseActivity implements View.OnClickListener{
    private ImageView zfmm_fanhui;

    private TextView get_captcha;

    private RelativeLayout zhanzheng;

    private EditText user_phone;//手机号

    private EditText yanzhengma;//验证码

    private EditText password_text;//密码

    private EditText confirm_password;//确认密码


    private TextView wancheng;//完成按钮
    /**
     * Session token, read in onCreate from the "TestXML" preferences; only the password request
     * uses it.
     */
    String token;
    private TextView tishi;
    /**
     * mima and querenmima first hold the typed text, then are overwritten with digests just before
     * initMiMa reads them.
     */
    String mima;
    String querenmima;
    /**
     * Appended to each password before hashing, so changing it changes every digest sent.
     */
    private String FUJIA = "yilian";

    private LinearLayout xiayibu_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_mi_ma);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(ZhiFuMiMaActivity.this);
        StatusBarUtil.setDarkMode(ZhiFuMiMaActivity.this);

        zfmm_fanhui = findViewById(R.id.zfmm_fanhui);
        zfmm_fanhui.setOnClickListener(this);

        get_captcha = findViewById(R.id.get_captcha);
        get_captcha.setOnClickListener(this);

        zhanzheng = findViewById(R.id.zhanzheng);

        user_phone = findViewById(R.id.user_phone);
        yanzhengma = findViewById(R.id.yanzhengma);
        password_text = findViewById(R.id.password_text);
        // One shared transformation instance masks both password inputs.
        PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
        password_text.setTransformationMethod(passwordTransformationMethod);
        confirm_password = findViewById(R.id.confirm_password);
        confirm_password.setTransformationMethod(passwordTransformationMethod);
        wancheng = findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);

        tishi = findViewById(R.id.tishi);

        xiayibu_layout = findViewById(R.id.xiayibu_layout);

        SharedPreferences sharedPreferences = getSharedPreferences("TestXML", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");

        initEdittext();

    }
    private VerificationSeekBar sb_progress;//滑动的进度条
    private void showSetDeBugDialog() {
        final Dialog dialog = new Dialog(ZhiFuMiMaActivity.this, R.style.BottomDialog);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        int deviceWidth = size.x;
        int deviceHeight = size.y;
        View mView = LayoutInflater.from(ZhiFuMiMaActivity.this).inflate(R.layout.huadong_dialog, null);

        dialog.setContentView(mView);
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = deviceWidth;

        mView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.show();

        // Reassigned on each dialog, so the field refers to the bar of the latest dialog.
        sb_progress = mView.findViewById(R.id.sb_progress);

        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a release at the maximum counts. With a max of 100, a release at 99 resets
                // the bar to 0 with no request; a release at 100 requests the code, starts the
                // countdown and closes the dialog.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {

                    //验证码
                    initYanZhengMa();
                    //一分钟倒计时
                    CountDownTimerUtils downTimerUtils = new CountDownTimerUtils(get_captcha, 60000, 1000);

                    downTimerUtils.start();

                    seekBar.setProgress(0);

                    dialog.cancel();
                }
            }
        });

    }

    /**
     * 验证码接口
     */
    private void initYanZhengMa() {
        // The mobile number is sent as typed, without the isMobileNO check that done applies; type
        // is 2.
        String url= "https://app.gas-station.example/gasStation/api/login/getMobileCode?mobile=" + user_phone.getText().toString() + "&type=" + 2;
        Log.i("验证码接口",url);

        HttpHelper.obtain().post(url,null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean msg) {
                if(msg.code==200){

                }else{
                    Toast.makeText(ZhiFuMiMaActivity.this, ""+msg.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(ZhiFuMiMaActivity.this, "请求失败了"+msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 输入框内容监听，全部填写后切换按钮背景
     */
    private void initEdittext() {
        WorksSizeCheckUtil.layoutChangeListener changeListener = new WorksSizeCheckUtil.layoutChangeListener(xiayibu_layout);

        // Watches the four inputs; textChange(true) sets radius_blue on xiayibu_layout and false
        // sets radius_blue_wei.
        changeListener.addAllEditText(user_phone,yanzhengma,password_text,confirm_password);


        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean state) {
                if(state){
                    xiayibu_layout.setBackgroundResource(R.drawable.radius_blue);
                }else {
                    xiayibu_layout.setBackgroundResource(R.drawable.radius_blue_wei);
                }
            }
        });

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zfmm_fanhui:
                finish();
                break;
            case R.id.wancheng:
                //判断电话是否正确的变量
                boolean mobileNO = isMobileNO(user_phone.getText().toString());
                String yanzheng = yanzhengma.getText().toString();
                String tel = user_phone.getText().toString();
                // Both fields are re-read from the inputs on every tap, so a repeat tap after a
                // failed request hashes the typed text again, never an earlier digest.
                mima = password_text.getText().toString();
                querenmima = confirm_password.getText().toString();
                // Checks run in order: phone, phone validity, code, password, confirmation, match.
                // Only the first failing check has any effect.
                if ("".equals(tel)) {
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                } else if(!"".equals(tel)){
                    if(!mobileNO){
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    }else if("".equals(yanzheng)){
                        Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    }else if("".equals(mima)){
                        Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
                    }else if("".equals(querenmima)){
                        Toast.makeText(mContext, "确认密码不能为空", Toast.LENGTH_LONG).show();
                    }else if(!querenmima.equals(mima)){
                        // A mismatch only reveals tishi and sends nothing; a later tap with
                        // matching passwords hides it again.
                        tishi.setVisibility(View.VISIBLE);
                    }else{
                        tishi.setVisibility(View.GONE);
                        // For example, a typed "123456" becomes the MD5 of "123456" followed by
                        // FUJIA. Both values matched, so both digests are equal.
                        mima = MD5Util.MD5(mima + FUJIA);
                        querenmima = MD5Util.MD5(querenmima + FUJIA);
                        initMiMa();
                    }
                }
                break;

            case R.id.get_captcha:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                showSetDeBugDialog();
                break;
        }

    }

    /**
     * 支付密码设置/修改
     * password	//String	是	"密码"
     * username	//String	是	"用户名"
     * verification	//String	是	"验证码"
     */
    private void initMiMa() {
        // The phone is sent as username, and the values go into the query without Uri.encode.
        // password and newPassword carry the same digest.
        String url= "https://app.gas-station.example/gasStation/api/appUserRelated/paymentPassword?token=" +token+"&username="+user_phone.getText().toString()+"&verification="+
                yanzhengma.getText().toString() +"&password="+mima+"&newPassword="+querenmima;
        // Only the part before '?' is logged, so the token and digests are not written to the log.
        Log.i("支付密码设置/修改",url.substring(0, url.indexOf('?')));

        HttpHelper.obtain().post(url,null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean msg) {
                // Both branches toast the server message; only a 200 closes the screen.
                if(msg.code==200){
                    Toast.makeText(ZhiFuMiMaActivity.this, ""+msg.message, Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(ZhiFuMiMaActivity.this, ""+msg.message, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(ZhiFuMiMaActivity.this, "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
