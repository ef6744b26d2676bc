/*
 * Registers a user by phone number. The send-code button opens a slider dialog, and dragging the
 * slider to its end requests an SMS code and starts a countdown on that button. The register
 * button checks the inputs, hashes the password with a fixed suffix through MD5Util, and posts the
 * registration. On success it stores the returned token and invitation code in the "TestXML"
 * preferences, calls finishAllActivity and opens MainActivity. A watcher on three of the inputs
 * only switches the register button's background.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.example.jiayouzhan.custom.VerificationSeekBar;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.CountDownTimerUtils;
import com.example.jiayouzhan.utils.MD5Util;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private TextView zhuce;
    private ImageView zc_fanhui, yanjing;
    private EditText user_name,password,yaoqingma,duanxin;
    private RelativeLayout zhanzheng;
    /**
     * True while the password is masked. Each yanjing click flips it and swaps the eye icon.
     */
    private boolean isHideFirst = true;
    private VerificationSeekBar seekbar;
    private TextView text_huakuai,yanzhengma;
    private TextView yonghuxieyi;
    private LinearLayout zhuce_layout;
    /**
     * mima, name, yqm and yzm are read from the inputs again at the start of every click.
     */
    String mima;
    String TOKEN;
    String name;
    String yqm;
    String yzm;
    String INVITATIONCODE;
    // 密码加密时附加的盐值
    private String FUJIA="yilian";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        text_huakuai=findViewById(R.id.text_huakuai);
        zc_fanhui=findViewById(R.id.zc_fanhui);
        zc_fanhui.setOnClickListener(this);
        user_name=findViewById(R.id.user_name);
        password=findViewById(R.id.password);
        yaoqingma=findViewById(R.id.yaoqingma);
        duanxin=findViewById(R.id.duanxin);
        zhuce=findViewById(R.id.zhuce);
        zhuce.setOnClickListener(this);
        yanjing=findViewById(R.id.yanjing);
        yanjing.setOnClickListener(this);
        zhanzheng=findViewById(R.id.zhanzheng);
        yanzhengma=findViewById(R.id.yanzhengma);
        yanzhengma.setOnClickListener(this);
        zhuce_layout=findViewById(R.id.zhuce_layout);
        yonghuxieyi=findViewById(R.id.yonghuxieyi);
        yonghuxieyi.setOnClickListener(this);
        initEdittext();
    }

    /**
     * Watches user_name, password and yaoqingma but not duanxin. The resulting background change
     * is cosmetic only, since the register click runs its own checks.
     */
    private void initEdittext() {
        // 用户名、密码、验证码输入框
        WorksSizeCheckUtil.layoutChangeListener sizeexListener =
                new WorksSizeCheckUtil.layoutChangeListener(zhuce_layout);
        sizeexListener.addAllEditText(user_name, password,
                yaoqingma);
        // 监听
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasShow) {
                if (hasShow){
                    zhuce_layout.setBackgroundResource(R.drawable.radius_blue);
                }else {
                    zhuce_layout.setBackgroundResource(R.drawable.radius_blue_wei);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The inputs are read even for clicks that do not need them. This way yanzhengma captures
        // the number that initYanZhengMa later sends, and zhuce validates the current text.
        mima = password.getText().toString();
        yzm = yaoqingma.getText().toString();
        name = user_name.getText().toString();
        yqm = duanxin.getText().toString();
        switch (v.getId()){
            case R.id.zc_fanhui:
                finish();
                break;
            // The number sent for the code is the one read on this click. Edits made while the
            // dialog is open are not picked up.
            case R.id.yanzhengma:
                //隐藏虚拟键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showSetDeBugDialog();
                break;
            case R.id.zhuce:
                // The checks run in order: an empty phone number, then the result of isMobileNO,
                // then an empty password, then an empty yzm (the yaoqingma text). yqm, the duanxin
                // text sent as invite, is never checked and may be empty.
                boolean mobileNO = isMobileNO(user_name.getText().toString());
                if ("".equals(name)){
                    Toast.makeText(mContext,"联系电话不能为空",Toast.LENGTH_LONG).show();
                }else if (!"".equals(name)){
                    if (mobileNO){
                        if ("".equals(mima)){
                            Toast.makeText(mContext,"密码不能为空",Toast.LENGTH_LONG).show();
                        }else if ("".equals(yzm)){
                            Toast.makeText(mContext,"验证码不能为空",Toast.LENGTH_LONG).show();
                        }else {
                            // mima is replaced by its hash here. The next click reads it from the
                            // field again, so a second attempt does not hash the value twice.
                            mima= MD5Util.MD5(mima+FUJIA);
                            initZhuCe();
                        }
                    }else {
                        Toast.makeText(mContext,"请输入有效的手机号码！",Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.yanjing:
                // Swaps between showing and masking the password without touching its text.
                if (isHideFirst == true) {
                    //当前隐藏密码，设置为显示密码
                    HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
                    //设置成可以显示密码的样式。
                    password.setTransformationMethod(method1);

                    yanjing.setImageResource(R.mipmap.zhengyan);

                    isHideFirst = false;    //标记：下一次不是该情况。
                } else {
                    //当前显示密码，设置为隐藏密码
                    PasswordTransformationMethod method2 = PasswordTransformationMethod.getInstance();//设置成隐藏密码的样式
                    password.setTransformationMethod(method2);

                    yanjing.setImageResource(R.mipmap.biyan);

                    isHideFirst = true;    //标记：下一次不是该情况。
                }
                // The cursor is moved to the end of the text, so it stays there after the
                // transformation method changes.
                int index = password.getText().toString().length();
                password.setSelection(index);//将光标置于末尾
                break;
            case R.id.yonghuxieyi:
                Intent intent=new Intent();
               intent.setClass(RegisterActivity.this,XieYiActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;

        }
    }
    /**
     * Shows a full-width, centered, cancelable dialog holding a slider. Only a drag released at
     * the slider's maximum sends the code request.
     */
    private void showSetDeBugDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        //获取屏幕的宽度
        Point point=new Point();
        d.getSize(point);
        int mScreenWidth = point.x;
        int mScreenHeight= point.y;
        View view = LayoutInflater.from(this).inflate(R.layout.huadong_dialog, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mScreenWidth;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.show();
        seekbar = view.findViewById(R.id.sb_progress);
        // 添加监听事件
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // For example, with a max of 100, releasing at 99 snaps the slider back to 0 and
                // sends nothing.
                if (seekBar.getProgress() != seekBar.getMax()){
                    seekBar.setProgress(0);

                }else {
                    initYanZhengMa();
                    // The countdown on yanzhengma is set to 60000 ms with 1000 ms ticks. It starts
                    // right after the request is sent, before any response arrives, so it runs
                    // even if the request fails.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(yanzhengma, 60000, 1000);
                    mCountDownTimerUtils.start();
                    seekBar.setProgress(0);
                    // The slider is reset and the dialog closed. The code request finishes in the
                    // background and reports only through a toast.
                    dialog.cancel();
                }
            }
        });
    }
    /**
     * Posts the registration with mima already hashed. yzm and yqm are passed through Uri.encode,
     * while name and the hash are placed in the URL as they are. Only the username is logged.
     */
    private void initZhuCe() {
        String url="https://app.fuel-station.example/gasStation/api/login/userRegistered?password="+mima+"&username="+name+"&verification="+Uri.encode(yzm)+"&invite="+Uri.encode(yqm);//注册接口
        Log.i("注册接口","username="+name);
        HttpHelper.obtain().post(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
            @Override
            public void onSuccess(com.example.jiayouzhan.service.Bean data) {
                if (data.code==200){
                    String result= new Gson().toJson(data.result);
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        // If either key is missing, getString throws and the catch prints the
                        // error. The writes below then store whatever TOKEN and INVITATIONCODE
                        // already held, which is null on a first attempt.
                        String token = jsonObject.getString("token");
                        String invitationCode = jsonObject.getString("invitationCode");
                        TOKEN=token;
                        INVITATIONCODE=invitationCode;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //数据储存到 本地
                    SharedPreferences sp = getSharedPreferences("TestXML",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("token", TOKEN);
                    editor.putString("inviter", INVITATIONCODE);
                    // commit writes synchronously, so the token is saved before the activity
                    // switch that follows.
                    editor.commit();
                    finishAllActivity();
                    Intent intent=new Intent();
                    intent.setClass(RegisterActivity.this, MainActivity.class);
                    intent.putExtra("flag",0);
                    startActivity(intent);
                }else {
                    Toast.makeText(RegisterActivity.this,""+data.message,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(RegisterActivity.this,"请求失败了。。"+msg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Requests an SMS code for name with type=1. A successful response is silent, and only a
     * non-200 code or a failed request shows a toast.
     */
    private void initYanZhengMa() {
        String url="https://app.fuel-station.example/gasStation/api/login/getMobileCode?mobile="+name+"&type=1";//验证码接口
        Log.i("验证码接口",url);
        HttpHelper.obtain().post(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
            @Override
            public void onSuccess(com.example.jiayouzhan.service.Bean data) {
                if (data.code!=200){
                    Toast.makeText(RegisterActivity.this,""+data.message,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(RegisterActivity.this,"请求失败了。。"+msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
