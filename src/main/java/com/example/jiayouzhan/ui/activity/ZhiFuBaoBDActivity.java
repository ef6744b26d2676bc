/*
 * Lets a signed-in user view and set the Alipay account bound to them. onCreate reads the stored
 * token, wires the views and loads any existing binding into the inputs. A tap on the code button
 * opens a slider dialog; a full slide requests an SMS code and starts a countdown. Tapping done
 * checks the inputs in a fixed order and, if all pass, posts them; on success it broadcasts an
 * EventBus event and closes the screen. The checkbox listener keeps the state field in step with
 * the agreement box, and the last check before submitting reads that field.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.VerificationSeekBar;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.CountDownTimerUtils;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFuBaoBDActivity extends BaseActivity implements View.OnClickListener{
    private ImageView zfb_fanhui;

    private RelativeLayout zhanzheng;

    private TextView yanzhengma;//验证码

    private TextView wancheng;//完成按钮

    private TextView xieyi;//协议

    private EditText user_zfb;//支付宝账号

    private EditText user_name;//姓名

    private EditText user_phone;//联系电话

    private EditText user_yanzhengma;//验证码


    private LinearLayout xiayibu_layout;
    /**
     * Session token, read once in onCreate from the "TestXML" preferences; both the binding lookup
     * and the bind request append it to their URLs.
     */
    String token;

    private AppCompatCheckBox checkbox;
    int type;
    /**
     * Mirrors the agreement checkbox and starts false, so submission stays blocked until the box
     * is ticked.
     */
    boolean state=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_bao_b_d);
        StatusBarUtil.setTransparentForWindow(ZhiFuBaoBDActivity.this);
        StatusBarUtil.setLightMode(ZhiFuBaoBDActivity.this);

        zfb_fanhui = findViewById(R.id.zfb_fanhui);
        zfb_fanhui.setOnClickListener(this);

        zhanzheng = findViewById(R.id.zhanzheng);

        yanzhengma = findViewById(R.id.yanzhengma);
        yanzhengma.setOnClickListener(this);

        wancheng = findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);

        xieyi = findViewById(R.id.xieyi);
        xieyi.setOnClickListener(this);

        user_zfb = findViewById(R.id.user_zfb);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        user_yanzhengma = findViewById(R.id.user_yanzhengma);

        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        checkbox = findViewById(R.id.checkbox);
        // Every toggle is copied into state, so unticking the box after ticking it blocks
        // submission again.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                state = isChecked;
            }
        });
            // Runs after every view is found, because its callback writes into user_zfb, user_name
            // and user_phone.
            initCha();
        initEdittext();
    }

    /**
     * 查看支付宝
     */
    private void initCha() {
        // Fetches the current binding; a non-200 code leaves the inputs untouched, and only a
        // request failure shows a toast.
        String url = "https://app.gas-station.example/gasStation/api/appUserRelated/getbindAlipay?token=" +token;
        // Only the part before '?' is logged, so the query string with the token is not written to
        // the log.
        Log.i("查看我的支付宝",url.substring(0, url.indexOf('?')));

        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean msg) {
                if (msg.code == 200) {
                    // The result is serialized back to JSON with Gson so that org.json can read
                    // its keys by name.
                    String s = new Gson().toJson(msg.result);


                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // All three getString calls run before any setText, so one missing key
                        // throws before any update and no input is left partly filled.
                        String name = jsonObject.getString("name");
                        String username = jsonObject.getString("username");
                        String tel = jsonObject.getString("tel");
                        user_zfb.setText(username);
                        user_name.setText(name);
                        user_phone.setText(tel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFailed(String msg) {
                Toast.makeText(ZhiFuBaoBDActivity.this, "请求失败了" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 验证码接口，该接口是获取绑定支付宝的验证码的接口
     */
    private void initYanZhengMa() {

        // The phone is taken from the input as typed, without the isMobileNO check that the done
        // button applies; type is sent as 2.
        String url= "https://app.gas-station.example/gasStation/api/login/getMobileCode?mobile=" + user_phone.getText().toString() + "&type=" + 2;
        Log.i("验证码接口",url);

        HttpHelper.obtain().post(url,null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean msg) {
                // A 200 needs no action here, because the slider handler has already started the
                // countdown.
                if(msg.code==200){

                }else{
                    Toast.makeText(ZhiFuBaoBDActivity.this, ""+msg.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(ZhiFuBaoBDActivity.this, "请求失败了"+msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 输入框内容监听，全部填写后切换按钮背景
     */
    private void initEdittext() {
        // Groups the four inputs under xiayibu_layout; textChange(true) sets the radius_blue
        // background and false sets radius_blue_wei.
        WorksSizeCheckUtil.layoutChangeListener changeListener = new WorksSizeCheckUtil.layoutChangeListener(xiayibu_layout);

        changeListener.addAllEditText(user_zfb,user_name,user_phone,user_yanzhengma);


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
            case R.id.zfb_fanhui:
                finish();
                break;
            case R.id.xieyi:
                Intent intent = new Intent();
                intent.setClass(ZhiFuBaoBDActivity.this,XieYiActivity.class);
                // XieYiActivity receives type as the string "2", not as an int.
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.wancheng:
                //电话号是否正确的变量
                boolean b = isMobileNO(user_phone.getText().toString());
                String s = user_phone.getText().toString();
                String zhifubao = user_zfb.getText().toString();
                String name = user_name.getText().toString();
                // This local String hides the yanzhengma TextView field for the rest of this case.
                String yanzhengma = user_yanzhengma.getText().toString();
                // Checks run in order: account, name, phone, phone validity, code, agreement. Only
                // the first failure is shown; for example, an empty account with the box ticked
                // shows just the account message and sends nothing.
                if ("".equals(zhifubao)) {
                    Toast.makeText(mContext, "支付宝账号不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(name)) {
                    Toast.makeText(mContext, "真实姓名不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(s)) {
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                } else if (!"".equals(s)) {
                    if(!b){
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    }else if("".equals(yanzhengma)){
                        Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_LONG).show();
                    }else if(state==false){
                        Toast.makeText(mContext, "您是否已阅读并已签署《签署协议》！", Toast.LENGTH_LONG).show();
                    }else{
                        // Reached only when all four inputs are non-empty, the phone passed
                        // isMobileNO and the agreement box is ticked.
                        initZhiFuBao();
                    }


                }
            break;
            //验证码接口
            case R.id.yanzhengma:
                // The keyboard is hidden before the slider dialog opens, so it is not left over
                // the dialog.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                showSetDeBugDialog();
                break;
        }
    }

    private VerificationSeekBar sb_progress;//滑动的进度条
    /**
     * Builds a new dialog on every call from huadong_dialog, sized to the full screen width,
     * centred and cancelable; the only way it requests a code is through the slider listener
     * below.
     */
    private void showSetDeBugDialog() {
        final Dialog dialog = new Dialog(ZhiFuBaoBDActivity.this, R.style.BottomDialog);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        int deviceWidth = size.x;
        int deviceHeight = size.y;
        View mView = LayoutInflater.from(ZhiFuBaoBDActivity.this).inflate(R.layout.huadong_dialog, null);

        dialog.setContentView(mView);
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = deviceWidth;

        mView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.show();

        // Reassigned each time the dialog opens, so the field always points at the bar in the
        // latest dialog.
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
                // Only a release at the very end counts. With a max of 100, letting go at 99 snaps
                // the bar back to 0 and requests nothing, while letting go at 100 sends the
                // request.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {

                    //验证码
                    initYanZhengMa();
                    //一分钟倒计时
                    CountDownTimerUtils downTimerUtils = new CountDownTimerUtils(yanzhengma, 60000, 1000);

                    downTimerUtils.start();

                    seekBar.setProgress(0);

                    // The dialog is closed only after a full slide; a partial slide keeps it open
                    // for another try.
                    dialog.cancel();
                }
            }
        });

    }


    /**
     * 支付宝绑定接口（设置/修改）
     * username//	String	是	支付宝的账号（邮箱或者手机号）
     * name	//String	是	姓名
     * tel	//String	是	电话号码
     * verification	//String	是	验证码
     */
    private void initZhiFuBao() {
            // Each user value goes through Uri.encode, so characters such as '&' or '@' in the
            // account or name do not split the query.
            String url = "https://app.gas-station.example/gasStation/api/appUserRelated/bindAlipay?token=" +token+"&username="+Uri.encode(user_zfb.getText().toString())+"&name="
                    +Uri.encode(user_name.getText().toString())+"&tel="+Uri.encode(user_phone.getText().toString())+"&verification="
                    +Uri.encode(user_yanzhengma.getText().toString());
            Log.i("支付宝绑定接口（设置/修改）",url.substring(0, url.indexOf('?')));
            HashMap<String,Object> params=new HashMap<>();
            params.put("token", token);
            params.put("username",user_zfb.getText().toString());
            params.put("name", user_name.getText().toString());
            params.put("tel", user_phone.getText().toString());
            params.put("verification", user_yanzhengma.getText().toString());

            HttpHelper.obtain().post(url,null, new HttpCallback<Bean>() {
                @Override
                public void onSuccess(Bean msg) {
                    if (msg.code == 200) {
                        // On a 200 it posts the String "3" to the default EventBus before
                        // finishing, so subscribers to String events get it while this screen is
                        // still alive.
                        EventBus.getDefault().post("3");

                        finish();
                    }else{
                        // Any non-200 reply shows the server's message and keeps the screen open,
                        // so the user can correct the inputs and tap again.
                        Toast.makeText(ZhiFuBaoBDActivity.this, ""+msg.message, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailed(String msg) {
                    Toast.makeText(ZhiFuBaoBDActivity.this, "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
                }
            });


    }


}
