/*
 * Resets the login password using a phone number and an SMS code. Tapping the captcha button hides
 * the keyboard and opens a slider dialog. Dragging the slider all the way requests the code and
 * starts a 60-second countdown on the button. Tapping the finish button checks the fields in
 * order, and only then does initXiuGai hash both passwords and post them with the token and code.
 * A change listener over the four fields switches the next-step layout's background between two
 * styles depending on whether all four are filled.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.example.jiayouzhan.MainActivity;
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

public class DengLuMiMaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView zfmm_fanhui;
    private EditText user_phone;
    private EditText yanzhengma;
    private TextView get_captcha;
    private EditText password_text;
    private EditText confirm_password;
    private LinearLayout xiayibu_layout;

    /**
     * The values below are read afresh from the input fields at the top of every onClick and then
     * used by the network calls.
     */
    String name;
    String yzm;
    String xin_password;
    String que_password;
    String password;
   /**
    * Suffix added to each password before it is MD5-hashed in initXiuGai.
    */
   private String FUJIA="yilian";
    private TextView tishi;
    private RelativeLayout zhanzheng;
    private VerificationSeekBar sb_progress;
    String token;
    private TextView wancheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deng_lu_mi_ma);
        SharedPreferences sf = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // Empty string when no token was saved; it is sent as-is with the password change.
        token = sf.getString("token","");
        StatusBarUtils.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        zfmm_fanhui = findViewById(R.id.zfmm_fanhui);
        zfmm_fanhui.setOnClickListener(this);

        get_captcha = findViewById(R.id.get_captcha);
        get_captcha.setOnClickListener(this);
        zhanzheng = findViewById(R.id.zhanzheng);

        user_phone = findViewById(R.id.user_phone);
        yanzhengma = findViewById(R.id.yanzhengma);

        password_text = findViewById(R.id.password_text);
        PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
        password_text.setTransformationMethod(passwordTransformationMethod);


        confirm_password = findViewById(R.id.confirm_password);
        confirm_password.setTransformationMethod(passwordTransformationMethod);

        wancheng = findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);

        tishi = findViewById(R.id.tishi);

        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        initEdittext();
    }
    private void initYanZhengMa() {
        String YanZhengM = "https://app.fuelpay.example/gasStation/api/login/getMobileCode?mobile="+name+"&type=2" ;
        Log.i("验证码接口",YanZhengM);
        //post请求：通过url去请求数据
        HttpHelper.obtain().post(YanZhengM, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                Toast.makeText(DengLuMiMaActivity.this, "" + bean.message, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailed(String errorInfo) {
                Toast.makeText(DengLuMiMaActivity.this, "请求失败了。。" + errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Only restyles xiayibu_layout: a filled background when all four fields hold text, and an
     * unfilled one otherwise.
     */
    private void initEdittext() {
        WorksSizeCheckUtil.layoutChangeListener changeListener = new WorksSizeCheckUtil.layoutChangeListener(xiayibu_layout);
        changeListener.addAllEditText(user_phone, yanzhengma, password_text,confirm_password);
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasAllEditTextFill) {
                if (hasAllEditTextFill) {
                    xiayibu_layout.setBackgroundResource(R.drawable.radius_blue);
                } else {
                    xiayibu_layout.setBackgroundResource(R.drawable.radius_blue_wei);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Reading the fields on every click means initXiuGai always hashes the current plain text
        // and never a hash left from an earlier submit.
        name = user_phone.getText().toString();
        yzm = yanzhengma.getText().toString();
        xin_password = password_text.getText().toString();
        que_password = confirm_password.getText().toString();
        switch (view.getId()) {
            case R.id.zfmm_fanhui:
                finish();
                break;
            case R.id.get_captcha:{//验证码
                // The keyboard is closed before the slider dialog opens over the screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                showSetDeBugDialog();
            }
            break;
            case R.id.wancheng:{//完成
                // Checks run in order and stop at the first failure: phone present, phone valid,
                // code, password, confirmation, then a match.
                boolean mobileNO = isMobileNO(user_phone.getText().toString());
                String yanzhengma1 = yanzhengma.getText().toString();
                String phone = user_phone.getText().toString();
                String xinmima = password_text.getText().toString();
                String quedingxinmima = confirm_password.getText().toString();
                if ("".equals(phone)){
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                }else if (!"".equals(phone)){
                    if (!mobileNO){
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    }else if ("".equals(yanzhengma1)){
                        Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    }else if ("".equals(xinmima)){
                        Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
                    }else if ("".equals(quedingxinmima)){
                        Toast.makeText(mContext, "确认密码不能为空", Toast.LENGTH_LONG).show();
                    }else if (!quedingxinmima.equals(xinmima)){
                        // A mismatch only shows the hint view and sends nothing.
                        tishi.setVisibility(View.VISIBLE);
                    }else {
                        tishi.setVisibility(View.GONE);
                        password = xinmima+FUJIA+"PASSWORD_SALT";
                        password = MD5Util.MD5(password);
                        // The request uses name, yzm and the plain passwords captured at the top
                        // of this click.
                        initXiuGai();
                    }
                }
            }
            break;
        }
    }

    /**
     * Builds a new slider dialog on each tap, sizes its content to the full screen width, and
     * points sb_progress at the newest dialog's bar.
     */
    private void showSetDeBugDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        //获取屏幕尺寸
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y;

        View contentView = LayoutInflater.from(this).inflate(R.layout.huadong_dialog, null);
        dialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = width;
        contentView.setLayoutParams(layoutParams);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.show();
        sb_progress = contentView.findViewById(R.id.sb_progress);
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag released short of the maximum snaps back to 0, so a code is requested
                // only when the slider reaches the end.
                if (seekBar.getProgress() !=  seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {
                    initYanZhengMa();
                    //开始倒计时
                    CountDownTimerUtils downLoadCountTimer = new CountDownTimerUtils(get_captcha, 60000, 1000);
                    downLoadCountTimer.start();
                    seekBar.setProgress(0);
                    // The bar is reset before the dialog is cancelled, and the next tap creates a
                    // new dialog anyway.
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Appends FUJIA to the new and confirm passwords and MD5-hashes each one, then posts them as
     * password and newPassword with the token, phone and code.
     */
    private void initXiuGai() {
        xin_password=MD5Util.MD5(xin_password+FUJIA);
        que_password=MD5Util.MD5(que_password+FUJIA);
        String DengL = "https://app.fuelpay.example/gasStation/api/appUserRelated/editPassword?token="+token+"&username="+name+"&verification="+yzm+"&password="+xin_password+"&newPassword="+que_password;
        //post请求：通过url去请求数据
        HttpHelper.obtain().post(DengL, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                // The server message is shown and MainActivity opens with flag 3 on any reply that
                // arrives, whatever its code.
                Toast.makeText(DengLuMiMaActivity.this, "" + bean.message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(DengLuMiMaActivity.this,MainActivity.class);
                intent.putExtra("flag",3);
                startActivity(intent);
            }
            @Override
            public void onFailed(String errorInfo) {
                Toast.makeText(DengLuMiMaActivity.this, "请求失败了。。" + errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
