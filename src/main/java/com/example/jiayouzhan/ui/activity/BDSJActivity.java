/*
 * Lets a user who arrives with access_token, openid and unionid extras bind a phone number to that
 * account. onCreate reads those extras and wires the views. Tapping the get-code button hides the
 * keyboard and opens a slider dialog; only a slider dragged fully to the end requests an SMS code
 * and starts the button countdown. Tapping login checks the phone and the code, then posts them
 * with the extras and the optional invite code. On success the returned token and invite code go
 * to SharedPreferences, an event is posted on EventBus and MainActivity opens.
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
import android.view.Window;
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
import com.example.jiayouzhan.bean.MsgEvenBus;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.custom.VerificationSeekBar;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.CountDownTimerUtils;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also its own click listener, and onClick dispatches on the view id for the
 * return, agreement, get-code and login views.
 */
public class BDSJActivity extends BaseActivity implements View.OnClickListener  {

    private ImageView dl_return;
    private LinearLayout login_layout;
    private TextView yonghuxieyi,mgetcaptcha,login;
    private EditText muser_name,mpassword,user_yaoqingma;
    private RelativeLayout zhanzheng;
    private TextView text_huakuai;
    private VerificationSeekBar seekbar;
    /**
     * onClick reuses this field for each navigation, while onCreate declares its own local Intent.
     */
    Intent intent;
    /**
     * The three login extras are read once in onCreate and reused by the bind request. TOKEN and
     * INVITRE hold the bind response values until they are saved.
     */
    String access_token,openid,unionid,TOKEN,INVITRE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_d_s_j);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        dl_return = findViewById(R.id.dl_return);
        dl_return.setOnClickListener(this);
        user_yaoqingma = findViewById(R.id.user_yaoqingma);

        Intent intent = getIntent();

        // getStringExtra yields null for an absent extra. These values are used only by
        // initBangDing, which concatenates them into its request.
        access_token = intent.getStringExtra("access_token");
        openid = intent.getStringExtra("openid");
        unionid = intent.getStringExtra("unionid");
        yonghuxieyi = findViewById(R.id.yonghuxieyi);
        yonghuxieyi.setOnClickListener(this);
        mgetcaptcha = findViewById(R.id.get_captcha);
        mgetcaptcha.setOnClickListener(this);
        mpassword = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(this);
        login_layout = findViewById(R.id.login_layout);
        muser_name = findViewById(R.id.user_name);
        zhanzheng = findViewById(R.id.zhanzheng);
        text_huakuai = findViewById(R.id.text_huakuai);
        initEdittext();
    }
    private void initEdittext() {
        WorksSizeCheckUtil.layoutChangeListener listener =
                new  WorksSizeCheckUtil.layoutChangeListener(login_layout);
        // Registers the phone, code and invite fields with the size check util. The callback below
        // receives its boolean: true gives login_layout the radius_blue background, false gives it
        // radius_blue_wei.
        listener.addAllEditText(muser_name, mpassword, user_yaoqingma);
        WorksSizeCheckUtil.setChangeListener(
                new WorksSizeCheckUtil.IEditTextChangeListener() {
                    @Override
                    public void textChange(boolean textChange) {
                        if (textChange) {
                            login_layout.setBackgroundResource(R.drawable.radius_blue);
                        } else {
                            login_layout.setBackgroundResource(R.drawable.radius_blue_wei);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dl_return:
                intent = new Intent();
                intent.setClass(BDSJActivity.this  ,LogActivity.class);
                // Starts LogActivity without calling finish, so this screen stays on the back
                // stack.
                startActivity(intent);
                break;
            case R.id.yonghuxieyi:
                intent = new Intent();
                intent.setClass(BDSJActivity.this  ,XieYiActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.get_captcha:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                showSetDeBugDialog();
                break;
            case R.id.login:
                // The checks run in order and stop at the first failure: empty phone, then a
                // number that isMobileNO rejects, then an empty code. Only when all pass does
                // initBangDing run. The field named mpassword holds the SMS code, as its toast and
                // the phoneCode parameter show.
                boolean mobileNO = isMobileNO(muser_name.getText().toString());
                if ("".equals(muser_name.getText().toString())){
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                }else if (!"".equals(muser_name.getText().toString())){
                    if (!mobileNO){
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    }else if ("".equals(mpassword.getText().toString())){
                        Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    }else {
                        initBangDing();

                    }
                }
                break;
        }
    }
    //滑块验证
    private void showSetDeBugDialog(){

        // Each tap builds a new dialog with the BottomDialog style, and the dialog is not kept in
        // a field.
        final Dialog dialog = new Dialog(BDSJActivity.this, R.style.BottomDialog);

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize  = new Point();
        display.getSize(outSize);
        final int width = outSize.x;
        final int hight = outSize.y;

        View contentView = LayoutInflater.from(BDSJActivity.this).inflate(R.layout.huadong_dialog, null);
        dialog.setContentView(contentView);

        // The layout params are read after setContentView has attached the inflated view. A view
        // inflated with a null root has no params before that. The screen width is then applied so
        // the dialog content spans the display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = width;
        contentView.setLayoutParams(layoutParams);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.show();
        //滑块验证
        seekbar  = contentView.findViewById(R.id.sb_progress);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a release at the exact maximum counts. With a max of 100, letting go at 99
                // snaps the slider back to 0 and nothing is sent.
                if (seekBar.getProgress() != seekBar.getMax()){
                    seekBar.setProgress(0);
                }else {
                    // The code request is sent, and the countdown is started on the get-code
                    // button with 60000 and 1000, without waiting for the request's reply. Then
                    // the slider is reset and the dialog closed.
                    initYanZhengMa();
                    new CountDownTimerUtils(mgetcaptcha, 60000, 1000).start();
                    seekBar.setProgress(0);
                    dialog.cancel(); //关闭dialog

                }
            }
        });
    }

    //    绑定用户
    private void initBangDing() {
        // The phone, the code from mpassword and the invite code go into the query string next to
        // the three extras, and the post body is null.
        String url = "https://app.gas-station.example/gasStation/api/wechat/appEncrpt?accessToken="+
                access_token +"&openId="+ openid +"&unionid="+ unionid +"&phone="+ muser_name.getText().toString() +
                "&phoneCode="+ mpassword.getText().toString() +"&inviter="+ user_yaoqingma.getText().toString();

        HttpHelper.obtain().post(url,
                null, new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean result) {

                        // Only code 200 counts as success. Any other code shows the server
                        // message, logs the result and closes this screen with finish.
                        if (result.code == 200) {
                            String json = new Gson().toJson(result.result);
                            String token = null;

                            try {
                                JSONObject jsonObject  = new JSONObject(json);
                                // getString throws when token is missing, which also skips the
                                // inviteCode read, so both fields keep their earlier values (null
                                // on a first attempt) and those are saved. optString gives an
                                // empty string for a missing inviteCode.
                                token = jsonObject.getString("token");
                                INVITRE = jsonObject.optString("inviteCode");
                                TOKEN = token;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SharedPreferences preferences = getSharedPreferences("TestXML",MODE_PRIVATE);//获取SharedPreferences对象
                            SharedPreferences.Editor editor = preferences.edit();   //获取Editor对象
                            editor.putString("token",TOKEN);
                            editor.putString("inviter",INVITRE);
                            // commit writes synchronously, so both values are stored before the
                            // event is posted and MainActivity is started with flag 0.
                            editor.commit();

                            MsgEvenBus msgEvenBus = new MsgEvenBus();

                            // An empty MsgEvenBus is posted on the default bus for whatever
                            // subscribers are registered.
                            EventBus.getDefault().post(msgEvenBus);

                            Intent intent = new Intent();
                            intent.setClass(BDSJActivity.this, MainActivity.class);
                            intent.putExtra("flag",0);
                            startActivity(intent);

                        }else {
                            Toast.makeText(BDSJActivity.this, "" + result.message, Toast.LENGTH_SHORT).show();
                            Log.i("weather：", "" + result.result);
                            finish();

                        }

                    }

                    @Override
                    public void onFailed(String message) {
                        // A request failure only shows a toast, and the screen stays open.
                        Toast.makeText(BDSJActivity.this, "请求失败了。。"+message, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Requests an SMS code for the typed phone with type 2. A 200 reply does nothing more, any
     * other code shows its message, and a request failure shows a toast.
     */
    private void initYanZhengMa() {
        String url = "https://app.gas-station.example/gasStation/api/login/getMobileCode?mobile="+
                muser_name.getText().toString() +"&type=2";

        Log.i("验证码接口",url);
        HttpHelper.obtain().post(url,
                null, new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean result) {

                        if (result.code == 200) {

                        }else {
                            Toast.makeText(BDSJActivity.this, "" + result.message, Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(BDSJActivity.this, "请求失败了。。"+message, Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
