/*
 * Runs a two-stage password reset screen. In the first stage the user enters a phone number and a
 * code. Tapping get_captcha hides the keyboard and opens a slider dialog, and releasing the slider
 * at its maximum requests a code, storing the returned verify value and starting a 60-second
 * countdown on the button. The xiayibu label doubles as the stage flag: while it reads "下一步" a tap
 * checks the phone and code, then swaps rp_phone for rp_password; after that a tap hashes both
 * password fields with the FUJIA suffix and submits them through initXiu, closing the screen on
 * code 200.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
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
import com.example.jiayouzhan.custom.VerificationSeekBar;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.CountDownTimerUtils;
import com.example.jiayouzhan.utils.MD5Util;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView retrieve_fanhui;
    private RelativeLayout rp_phone,rp_password;
    private EditText user_phone, yanzhengma,user_name,password;

    private TextView text_huakuai,xiayibu,get_captcha;
    private com.example.jiayouzhan.custom.VerificationSeekBar seekbar;
    /**
     * Holds the code value from the last successful getMobileCode response; it stays null until
     * then, and String.equals against null is false, so any entered code is rejected.
     */
    String verify;
    String token;
    /**
     * MD5 digests of the two password fields, each with FUJIA appended; they are assigned just
     * before initXiu builds its URL from them.
     */
    String xin_password,que_password;

    private LinearLayout xiayibu_layout;
    private RelativeLayout zhanzheng;
    /**
     * Suffix appended to each password text before hashing.
     */
    private String FUJIA = "yilian";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        //设置虚拟栏透明
        StatusBarUtil.setTransparentForWindow(this);
        //设置图片暗色
        StatusBarUtil.setDarkMode(this);
        //滑块
        text_huakuai= findViewById(R.id.text_huakuai);
        user_phone = findViewById(R.id.user_phone);
        yanzhengma = findViewById(R.id.yanzhengma);
        get_captcha = findViewById(R.id.get_captcha);
        get_captcha.setOnClickListener(this);
        rp_phone = findViewById(R.id.rp_phone);
        rp_password = findViewById(R.id.rp_password);
        user_name = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        zhanzheng = findViewById(R.id.zhanzheng);

        retrieve_fanhui = findViewById(R.id.retrieve_fanhui);
        retrieve_fanhui.setOnClickListener(this);
        xiayibu = findViewById(R.id.xiayibu);
        xiayibu.setOnClickListener(this);
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        //获取SharedPreferences对象
        SharedPreferences storeData = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        //以键值对的方式获取SharedPreferences存的对象
        token = storeData.getString("token", "");



        // Must run after xiayibu_layout, user_phone and yanzhengma are looked up, because
        // initEdittext hands those references to WorksSizeCheckUtil.
        initEdittext();
    }

    //调用验证码接口
    private void initYanZhengMa() {
        // Uri.encode percent-encodes the phone text so characters such as '&' or '+' cannot break
        // the query string.
        String Url = "https://app.fuel-station.example/gasStation/api/login/getMobileCode?mobile=" + Uri.encode(user_phone.getText().toString())+"&type=2";
        Log.i("验证码接口", Url);
        HttpHelper.obtain().post(Url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                // Only code 200 reads the result; any other code shows the server message, and the
                // + "" turns a null message into the text "null".
                if (bean.code ==200) {
                    Gson gson = new Gson();
                    // bean.result is re-serialised with Gson and parsed as a JSONObject so that
                    // its "verify" field can be read without a typed model. A missing field throws
                    // JSONException, which is only printed, and verify keeps its previous value.
                    String jsonStr = gson.toJson(bean.result);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        verify = jsonObject.getString("verify");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    Toast.makeText(RetrievePasswordActivity.this, bean.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(RetrievePasswordActivity.this, "请求失败了" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initEdittext() {
        // Registers the phone and code fields with WorksSizeCheckUtil; the listener below receives
        // its boolean and switches the button background between radius_blue and radius_blue_wei.
        WorksSizeCheckUtil.layoutChangeListener keyboard = new WorksSizeCheckUtil.layoutChangeListener(xiayibu_layout);
        keyboard.addAllEditText(user_phone, yanzhengma);
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasTextInEditText) {
                if (hasTextInEditText) {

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
            case R.id.retrieve_fanhui:
                finish();
                break;
            case R.id.get_captcha:
                //如果键盘打开 关闭键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showSetDeBugDialog();
                break;
            case R.id.xiayibu:

                // Until the code matches, the label reads "下一步"; once it matches it becomes "完成",
                // so every later tap takes the else branch below.
                if ("下一步".equals(xiayibu.getText().toString())) {
                    boolean matche = isMobileNO(user_phone.getText().toString());

                    // Checks run in order: empty phone, then invalid phone, then empty code, then
                    // a code mismatch. Only the first failing check shows a toast.
                    if ("".equals(user_phone.getText().toString())) {
                        Toast.makeText(mContext, "联系电话不能为空！", Toast.LENGTH_LONG).show();
                    } else if (!"".equals(user_phone.getText().toString())) {

                        if (!matche) {
                            Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                        } else {
                            if ("".equals(yanzhengma.getText().toString())) {

                                Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_LONG).show();
                            } else {
                                // Compares the typed code with the verify value from the
                                // slider-triggered request, so the code must be requested before
                                // this stage can pass.
                                if (yanzhengma.getText().toString().equals(verify)) {
                                    rp_phone.setVisibility(View.GONE);
                                    rp_password.setVisibility(View.VISIBLE);
                                    xiayibu.setText("完成");
                                } else {
                                    Toast.makeText(mContext, "验证码错误！", Toast.LENGTH_LONG).show();

                                }

                            }

                        }
                    }
                } else {
                    // Only emptiness is checked here. The two fields are hashed separately and
                    // both are sent to the server.
                    if("".equals(user_name.getText().toString())){
                        Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_LONG).show();
                    }else if("".equals(password.getText().toString())){
                        Toast.makeText(mContext, "确认密码不能为空", Toast.LENGTH_LONG).show();
                    }else {

                        // For example, the text "abc" is hashed as "abcyilian".
                        xin_password = MD5Util.MD5(user_name.getText().toString() + FUJIA);
                        que_password = MD5Util.MD5(password.getText().toString() + FUJIA);
                        Log.i("TAG","密码："+password);

                        initXiu();
                    }


                }
                break;

            default:
                break;
        }
    }


    //显示滑动验证
    private void showSetDeBugDialog() {
        final Dialog dialog = new Dialog(RetrievePasswordActivity.this, R.style.BottomDialog);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int x = point.x;
        int y = point.y;
        //填充布局
        View inflate = LayoutInflater.from(RetrievePasswordActivity.this).inflate(R.layout.huadong_dialog, null);
        //设置dialog布局
        dialog.setContentView(inflate);
        //获取布局大小
        final ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // Because the layout was inflated with a null root, it has layout params only after
        // setContentView attaches it. Reading them before that call would return null.
        layoutParams.width = x;
        inflate.setLayoutParams(layoutParams);
        //将属性设置给窗口
        dialog.getWindow().setGravity(Gravity.CENTER);
        //设置点击外部能否不取消
        dialog.setCancelable(true);
        dialog.show();
        // The seek bar is looked up in the inflated dialog view, so a new listener is attached
        // each time the dialog is shown.
        seekbar = inflate.findViewById(R.id.sb_progress);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing anywhere short of the maximum snaps the bar back to 0 and sends
                // nothing. Only a full drag requests a code and closes the dialog.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {
                    initYanZhengMa();


                    // 60000 ms in 1000 ms steps gives 60 ticks on get_captcha. The countdown
                    // starts without waiting for the code request to return.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(get_captcha, 60000, 1000);
                    mCountDownTimerUtils.start();

                    seekBar.setProgress(0);
                    dialog.cancel();
                }
            }
        });

    }
    //点击下一步  调用网络接口
    private void initXiu() {
        // The phone and code are URL-encoded, while the two hashes are inserted as MD5Util returns
        // them. xin_password is sent as "password" and que_password as "newPassword".
        String xiuUrl ="https://app.fuel-station.example/gasStation/api/login/forgetPassword?username="+Uri.encode(user_phone.getText().toString())+"&verification="+
                Uri.encode(yanzhengma.getText().toString())+"&password="+xin_password+"&newPassword="+que_password;
        HttpHelper.obtain().post(xiuUrl, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                // Only code 200 closes the screen; other codes keep the password panel open and
                // show the server message, so the user can submit again.
                if (bean.code ==200) {
                    finish();

                }else {
                    Toast.makeText(RetrievePasswordActivity.this, bean.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(RetrievePasswordActivity.this, "请求失败了。。" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
