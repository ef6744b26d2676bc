/*
 * Asks for a verification code for the number passed in the "phone" extra, then submits the code
 * typed into user_phone, together with the token from the TestXML preferences, to the phone edit
 * endpoint. A code is requested as soon as the screen opens, along with a 60-second countdown on
 * get_captcha. A later request requires dragging the seekbar in a centered dialog all the way to
 * its end. A 200 reply opens MainActivity with flag 3; other replies show the server message.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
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
import com.belnelin.common.base.BaseActivity;

public class PhoneTowActivity extends BaseActivity implements View.OnClickListener{
    private ImageView phone_fanhui;
    private EditText user_phone;
    private TextView get_captcha;
    private RelativeLayout zhanzheng;
    private LinearLayout xiayibu_layout;
    private TextView phone_wancheng,user_phones;
    private VerificationSeekBar seekbar;


    Intent intent;
    String token;
    String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_tow);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        //设置暗黑模式
        StatusBarUtil.setDarkMode(this);
        get_captcha=findViewById(R.id.get_captcha);
        get_captcha.setOnClickListener(this);
        phone_fanhui =findViewById(R.id.phone_fanhui);
        phone_fanhui.setOnClickListener(this);
        user_phone= findViewById(R.id.user_phone);
        zhanzheng=findViewById(R.id.zhanzheng);
        xiayibu_layout= findViewById(R.id.xiayibu_layout);
        user_phones=findViewById(R.id.user_phones);
        phone_wancheng= findViewById(R.id.phone_wancheng);
        phone_wancheng.setOnClickListener(this);



        SharedPreferences sharedPref = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", "");

        // The number shown and sent in both requests comes only from this extra; when it is absent
        // the value is null, and string concatenation puts the text "null" into the URLs.
        phone=getIntent().getStringExtra("phone");

        user_phones.setText(phone);

        initEdittext();
        // Runs after initEdittext, so the first code is requested automatically when the screen
        // opens.
        initYZM();
    }

    /**
     * Asks for a code for phone with type=2; a success reply is silent, and only a non-200 code or
     * a transport failure shows a toast.
     */
    private void initYanZhengMa() {
        String url = "https://app.fuel-station.example/gasStation/api/"+"login/getMobileCode?"+
                "mobile="+phone+
                "&"+"type=2";
        Log.i("验证码接口", "" + url);
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {
                if (result.code!=200){
                    Toast.makeText(PhoneTowActivity.this, ""+result.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(PhoneTowActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * CountDownTimerUtils receives 60000 ms in total and 1000 ms steps, so get_captcha counts down
     * over 60 ticks; the code request is sent right after the timer starts.
     */
    private void initYZM() {
        //第一个参数为总时长，第二个参数为每次倒计时减少的时长
        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(get_captcha, 60000, 1000);
        mCountDownTimerUtils.start();
        initYanZhengMa();
    }

    private void initEdittext() {
        //获取第一个布局
        WorksSizeCheckUtil.layoutChangeListener listener = new WorksSizeCheckUtil.layoutChangeListener(xiayibu_layout);
        // Here the watched field is user_phone, the code input; while it has text, the action
        // layout uses radius_blue, and when it is empty, radius_blue_wei.
        listener.addAllEditText(user_phone);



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
            //关闭
            case R.id.phone_fanhui:
                finish();
                break;
            //获取验证码
            case R.id.get_captcha:
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so that it does not cover the slider dialog that opens next.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showSetDeBugDialog();
                break;
            case R.id.phone_wancheng:
                initPhone();

                break;

        }
    }
    /**
     * Each call inflates a new dialog and seekbar and sets the dialog to the full display width,
     * centered; a released thumb either snaps back or triggers a new code request.
     */
    private void showSetDeBugDialog() {
        // 创建弹窗对象
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        // 获取屏幕覆盖区域
        Display display = getWindowManager().getDefaultDisplay();
        // 获取windows中可用屏幕显示的矩形区域
        Point outSize = new Point();
        // 根据传入的点坐标对象获取该对象的x和y坐
        display.getSize(outSize);
        // 获取可用屏幕的宽高
        int screenWidth = outSize.x;
        int screenHeight = outSize.y;
        // 设置弹窗布局
        View view = LayoutInflater.from(this).inflate(R.layout.huadong_dialog, null);
        // The layout params are read only after setContentView, because the view inflated with a
        // null parent has none before it is added.
        dialog.setContentView(view);
        // 设置Dialog宽度为屏幕宽度并居中显示
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = screenWidth;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // 设置是否可以被取消
        dialog.setCancelable(true);

        // 显示Dialog
        dialog.show();

        //初始化控件
        seekbar = view.findViewById(R.id.sb_progress);


        // 滑动验证，滑到最右端后发送验证码
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only an exact getMax() counts: if the max were 100, a release at 99 would reset
                // the thumb to 0 and send nothing.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {
                    // At the end, a new code is requested, a fresh 60-second countdown starts on
                    // get_captcha, and the dialog closes.
                    initYanZhengMa();
                    //第一个参数为总时长，第二个参数为每次倒计时减少的时长
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(get_captcha, 60000, 1000);
                    mCountDownTimerUtils.start();
                    seekBar.setProgress(0);
                    dialog.cancel();
                }
            }
        });


    }

    /**
     * Sends phone as username and the typed code as verification; the token is masked in the log,
     * and the server message is toasted in both the success and error cases.
     */
    private void initPhone() {
        String url = "https://app.fuel-station.example/gasStation/api/"+"appUserRelated/editTel?" +
                "token=" + token+
                "&username="+phone+
                "&"+"verification="+user_phone.getText().toString();
        Log.i("修改手机号接口", "" + url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {

                if (result.code==200){
                    Toast.makeText(PhoneTowActivity.this, ""+result.message, Toast.LENGTH_SHORT).show();
                    intent = new Intent();
                    intent.setClass(PhoneTowActivity.this, MainActivity.class);
                    // MainActivity receives 3 under "flag"; this activity is not finished here.
                    intent.putExtra("flag", 3);
                    startActivity(intent);


                }else {
                    Toast.makeText(PhoneTowActivity.this, ""+result.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(PhoneTowActivity.this, "请求失败了。。"+message, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
