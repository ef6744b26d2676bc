/*
 * Runs the login screen: a phone number plus either a password or an SMS code, with a WeChat
 * sign-in as a third route. The two tabs switch coter, which decides both the validation message
 * and which login URL initDengLu builds. An SMS code is requested only after the user drags a
 * slider in a dialog all the way to its end, which also starts a countdown on the request button.
 * A successful login stores the returned token and invitation code in the TestXML preferences and
 * reopens MainActivity. onResume separately shows, then wipes, any profile JSON left in the
 * userInfo preferences.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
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
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LogActivity extends BaseActivity implements View.OnClickListener {
    private VerificationSeekBar seekbar;
    public ImageView mdlreturn, myanjing;
    private EditText muser_name, mpassword;
    private TextView mordinarytext, mduanxintext, mregister, login, mforget_password, text_huakuai,main_tv;
    private LinearLayout mputong, mduanxin, login_layout;
    private RelativeLayout zhanzheng;
    /**
     * Fixed suffix added to the typed password or code before hashing, so MIMA is MD5(input +
     * FUJIA), not MD5(input).
     */
    private String FUJIA = "yilian";
    private TextView mgetcaptcha;
    /**
     * Login mode: 1 for password login (the start value, and set by the putong_denglu tab), 2 for
     * SMS-code login (set by the short_message_text tab); the login checks and initDengLu branch
     * on it.
     */
    private int coter = 1;
    private ImageView wx_log;
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private TextView yonghuxieyi;

    /**
     * Set across calls: MIMA by the login click just before initDengLu runs, and TOKEN and INVITER
     * by the login response just before they are written to preferences.
     */
    String TOKEN, INVITER, MIMA;

    Object ceshi;

    Intent intent;
    private boolean isHideFirst = true;//密码是否隐藏
    private String nickname;
    private String headimgurl;
    /**
     * Binds every view and click listener first, because regToWx and initEdittext run last and
     * initEdittext uses login_layout, muser_name and mpassword, which would still be null earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        mdlreturn = findViewById(R.id.dl_return);
        mdlreturn.setOnClickListener(this);
        muser_name = findViewById(R.id.user_name);
        myanjing = findViewById(R.id.yanjing);
        myanjing.setOnClickListener(this);
        mgetcaptcha = findViewById(R.id.get_captcha);
        mgetcaptcha.setOnClickListener(this);
        mpassword = findViewById(R.id.password);
        mregister = findViewById(R.id.register);
        mregister.setOnClickListener(this);
        mputong = findViewById(R.id.putong_denglu);
        mputong.setOnClickListener(this);
        mordinarytext = findViewById(R.id.ordinary_text);
        yonghuxieyi = findViewById(R.id.yonghuxieyi);
        yonghuxieyi.setOnClickListener(this);
        wx_log = findViewById(R.id.wx_log);
        wx_log.setOnClickListener(this);
        //用于显示微信登陆中的userInfo
        main_tv=findViewById(R.id.main_tv);

        login = findViewById(R.id.login);
        login.setOnClickListener(this);
        zhanzheng = findViewById(R.id.zhanzheng);
        mduanxin = findViewById(R.id.duanxin_denglu);
        mduanxintext = findViewById(R.id.short_message_text);
        mduanxintext.setOnClickListener(this);
        mforget_password = findViewById(R.id.forget_password);
        mforget_password.setOnClickListener(this);
        login_layout = findViewById(R.id.login_layout);
        text_huakuai = findViewById(R.id.text_huakuai);
        //注册微信
        regToWx();
        initEdittext();
    }



    //微信登陆
    private void regToWx(){
        // 通过appID得到IWXAPI这个对象
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // 将该app注册到微信
        api.registerApp(APP_ID);
    }
    /**
     * Hands both input fields to WorksSizeCheckUtil and registers a listener through its static
     * setter; the login button background follows the boolean it reports: radius_blue when true,
     * radius_blue_wei when false.
     */
    private void initEdittext() {
        new WorksSizeCheckUtil.layoutChangeListener(login_layout)
                .addAllEditText(muser_name,mpassword);
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasText) {
                if (hasText){
                    login_layout.setBackgroundResource(R.drawable.radius_blue);
                }else {
                    login_layout.setBackgroundResource(R.drawable.radius_blue_wei);
                }
            }
        });
    }
    /**
     * Dispatches by view id; the return, agreement, register and forgot-password cases only open
     * other screens, while the tab, eye, captcha and login cases act on this screen's state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dl_return: {
                finishAllActivity();
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            }
            case R.id.yonghuxieyi: {
                Intent intent = new Intent();
                intent.setClass(this, XieYiActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            }
            // Password tab: sets its own label to 22dip black and the other to 16dip grey, shows
            // the eye toggle, hides the captcha button and sets coter to 1; mpassword then holds
            // the password.
            case R.id.putong_denglu:
                mordinarytext.setTextColor(getResources().getColor(R.color.black));
                mordinarytext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 22);
                mduanxintext.setTextColor(getResources().getColor(R.color.hui_dark));
                mduanxintext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 16);
                myanjing.setVisibility(View.VISIBLE);
                mgetcaptcha.setVisibility(View.GONE);
                coter = 1;
                break;
            // SMS tab: the mirror image, hiding the eye and showing the captcha button; mpassword
            // is reused for the code, so any text already typed there stays.
            case R.id.short_message_text:
                mordinarytext.setTextColor(getResources().getColor(R.color.hui_dark));
                mordinarytext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 16);

                mduanxintext.setTextColor(getResources().getColor(R.color.black));
                mduanxintext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 22);
                myanjing.setVisibility(View.GONE);
                mgetcaptcha.setVisibility(View.VISIBLE);
                coter = 2;
                break;
            case R.id.yanjing:
                if (isHideFirst) {
                    HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
                    mpassword.setTransformationMethod(method1);
                    myanjing.setImageResource(R.mipmap.zhengyan);
                    isHideFirst = false;
                } else {
                    PasswordTransformationMethod method2 = PasswordTransformationMethod.getInstance();
                    mpassword.setTransformationMethod(method2);
                    myanjing.setImageResource(R.mipmap.biyan);
                    isHideFirst = true;
                }

                // Puts the cursor back at the end of the text after the transformation swap.
                mpassword.setSelection(mpassword.getText().toString().length());
                break;
            case R.id.register: {
                Intent intent = new Intent();
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.get_captcha:
                //点击获取验证码弹出滑动验证框
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Closes the soft keyboard, using the clicked view's window token, before the
                // slider dialog appears.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showSetDeBugDialog();
                break;
            // Checks run in order: empty phone, then the isMobileNO result, then an empty
            // mpassword whose message depends on coter. MIMA is set and initDengLu called only
            // when all of them pass.
            case R.id.login://登录
                boolean isMobile0 = isMobileNO(muser_name.getText().toString());
                if ("".equals(muser_name.getText().toString())) {
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(muser_name.getText().toString()) == false) {
                    if (isMobile0 == false) {
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    } else if (coter == 1) {
                        if ("".equals(mpassword.getText().toString())) {
                            Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG).show();
                        } else {
                            String mima = mpassword.getText().toString();
                            // Example: typing abc hashes abc followed by FUJIA, and initDengLu
                            // puts this hash, not the typed text, in the password parameter.
                            MIMA = MD5Util.MD5(mima + FUJIA);
                            initDengLu();
                        }
                    } else if (coter == 2) {
                        if ("".equals(mpassword.getText().toString())) {
                            Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                        } else {
                            String yanzhengma = mpassword.getText().toString();
                            // initDengLu's coter 2 branch sends mpassword's own text as the
                            // verification parameter, so the MIMA set here does not appear in that
                            // URL.
                            MIMA = MD5Util.MD5(yanzhengma + FUJIA);
                            initDengLu();
                        }
                    }
                }
                break;
            case R.id.wx_log:
                initWX();
                break;
            case R.id.forget_password: {
                Intent intent = new Intent();
                intent.setClass(this, RetrievePasswordActivity.class);
                startActivity(intent);
                break;
            }
        }
    }
    /**
     * Builds a new dialog on each call, holding a slider; the content view is widened to the
     * screen width and the window is centered. The slider listener captures this dialog so that a
     * completed drag can close it.
     */
    private void showSetDeBugDialog() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        Point point = new Point();
        d.getSize(point);
        final int width = point.x;
        final int height = point.y;
        View contentView = LayoutInflater.from(this).inflate(R.layout.huadong_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = width;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.CENTER);
        bottomDialog.setCancelable(true);
        bottomDialog.show();
        seekbar = contentView.findViewById(R.id.sb_progress);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing anywhere short of the maximum snaps the slider back to 0, so only a
                // full drag to the end counts. A full drag requests the code, starts the
                // countdown, resets the slider and closes the dialog.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {
                    //调取验证码接口
                    initYanZhengMa();
                    // CountDownTimerUtils drives mgetcaptcha with 60000 and 1000 passed as its
                    // total and step.
                    new CountDownTimerUtils(mgetcaptcha, 60000, 1000).start();
                    seekBar.setProgress(0);
                    bottomDialog.cancel();
                }
            }
        });
    }
    /*
微信登录
*/
    private void initWX() {
        // Without the WeChat client installed, only a toast appears. Otherwise an authorization
        // request with scope snsapi_userinfo and a fixed state string goes through the api object
        // created in regToWx, so onCreate must have run first.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }

    }
    /**
     * Runs on each return to the screen. When userInfo holds a non-empty responseInfo, its
     * nickname and headimgurl are shown in main_tv, and then the whole userInfo file is cleared,
     * so each stored response is shown once. If the JSON fails to parse, main_tv still gets
     * whatever values the two fields already held.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        String responseInfo = preferences.getString("responseInfo", "");
        if (!responseInfo.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo);
                nickname = jsonObject.getString("nickname");
                headimgurl = jsonObject.getString("headimgurl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            main_tv.setText("昵称：" + nickname
                    + "\n头像：" + headimgurl);
            //用完清空
            SharedPreferences preferences2 = getSharedPreferences("userInfo",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences2.edit();
            // clear removes every key in userInfo, not only responseInfo; commit writes it
            // synchronously.
            editor.clear();// 清空数据
            editor.commit(); // 完成写入操作
        }
    }

    //    登录接口
    private void initDengLu() {
        // The endpoint follows coter: 1 sends username and the MIMA hash to userLogin, and any
        // other value sends username and mpassword's text to telLogin. All values travel in the
        // query string, and the body argument is null.
        String url = "";
        if (coter == 1) {
            //账号登录
            url = "https://app.example/gasStation/api/login/userLogin?" + "username=" + muser_name.getText().toString() + "&" + "password=" + MIMA;
            Log.i("手机密码登录", "username=" + muser_name.getText().toString());
        } else {
            //短信登录
            url = "https://app.example/gasStation/api/login/telLogin?" + "username=" + muser_name.getText().toString() + "&" + "verification=" + mpassword.getText().toString();
            Log.i("验证码登录", "username=" + muser_name.getText().toString());
        }
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean json) {
                if (json.code == 200) {
                    Gson gson = new Gson();
                    // json.result is re-serialised with Gson so it can be read as a JSONObject;
                    // optString gives an empty string when token or invitationCode is absent.
                    String result = gson.toJson(json.result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        String inviter = jsonObject.optString("invitationCode");
                        TOKEN = token;
                        INVITER = inviter;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //sharedPreference
                    SharedPreferences sharedPreferences0 = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
                    // MingXiActivity and ModifyNameActivity read this token key in TestXML back;
                    // commit finishes the write before the activity stack is cleared below.
                    SharedPreferences.Editor editor0 = sharedPreferences0.edit();
                    editor0.putString("token", TOKEN);
                    editor0.putString("inviter", INVITER);
                    editor0.commit();
                    // Clears the activity stack and opens MainActivity with flag 0, the same exit
                    // the return button uses; any code other than 200 instead just shows the
                    // server's message.
                    finishAllActivity();
                    Intent intent = new Intent();
                    intent.setClass(LogActivity.this, MainActivity.class);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(LogActivity.this, json.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(LogActivity.this, "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    //获取验证码
    private void initYanZhengMa() {
        // Requests an SMS code for the number now in muser_name, with type fixed at 2; it is
        // called only after a full slider drag. A 200 reply is silent, and the countdown started
        // beside this call runs whether or not the request succeeds.
        String url = "https://app.example/gasStation/api/login/getMobileCode?" + "mobile=" +
                muser_name.getText().toString() + "&type=" + 2;
        Log.i("验证码接口", url);
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean json) {
                if (json.code != 200) {
                    Toast.makeText(LogActivity.this, json.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(LogActivity.this, "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
