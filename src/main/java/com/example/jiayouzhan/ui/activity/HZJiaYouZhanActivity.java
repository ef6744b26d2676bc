/*
 * Collects a gas-station registration form (station name, pump count, region, contact name, phone,
 * SMS code, detailed address), requests an SMS code after a slider check, and posts the form to a
 * server endpoint. The city picker's callback fills the province, city and area codes that
 * initJiaYou later puts into the submission URL, and the token read from SharedPreferences in
 * onCreate is sent with it. A code can only be requested by dragging the slider dialog to its end,
 * which calls initYanZhengMa and starts a countdown on the "get code" view. Submission runs the
 * field checks in onClick first and stops at the first one that fails.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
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

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.VerificationSeekBar;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.CountDownTimerUtils;
import com.belnelin.common.base.BaseActivity;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HZJiaYouZhanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView hz_fanhui;//返回
    private RelativeLayout zhanzheng;
    private TextView get_captcha;//验证码
    private TextView tijiao;//提交
    private LinearLayout xiayibu_layout;//下一步
    private EditText jyz_name;//加油站名称
    private EditText jyz_num;//加油枪数量
    private EditText jyz_address;//所在城市
    private EditText user_name;//联系人姓名
    private EditText jyz_phone;//联系电话
    private EditText jyz_yanzhengma;//验证码
    private EditText user_address;//联系地址
    private LinearLayout cd_address;//选择城市
    private VerificationSeekBar sb_progress;//滑动验证码
    JDCityPicker cityPicker;
    /**
     * Chooses how a picker result is shown: with the default PRO_CITY_DIS the three region names
     * are joined by spaces, otherwise the "name: … id: …" strings built in the callback are used.
     */
    public JDCityConfig.ShowType mWheelType = JDCityConfig.ShowType.PRO_CITY_DIS;
    private JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
    /**
     * These three codes are written only by the picker callback and read only by initJiaYou; until
     * a region is picked they stay null, and string concatenation then puts the text "null" into
     * the request.
     */
    String provinceCode;
    String cityCode;
    String areaCode;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_z_jia_you_zhan);
        //获取token
        SharedPreferences preferences = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // Missing token falls back to an empty string; the value goes unchanged into the
        // submission URL.
        token = preferences.getString("token","");
        //设置页面标题栏的字体颜色
        StatusBarUtil.setTransparentForWindow(this);//透明状态栏
        StatusBarUtil.setDarkMode(this);
        hz_fanhui = findViewById(R.id.hz_fanhui);
        hz_fanhui.setOnClickListener(this);
        zhanzheng = findViewById(R.id.zhanzheng);
        get_captcha = findViewById(R.id.get_captcha);
        get_captcha.setOnClickListener(this);
        tijiao = findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        jyz_name = findViewById(R.id.jyz_name);
        jyz_num = findViewById(R.id.jyz_num);
        jyz_address = findViewById(R.id.jyz_address);
        user_name = findViewById(R.id.user_name);
        jyz_phone = findViewById(R.id.jyz_phone);
        user_address = findViewById(R.id.user_address);
        jyz_yanzhengma = findViewById(R.id.jyz_yanzhengma);
        cd_address = findViewById(R.id.cd_address);
        cd_address.setOnClickListener(this);
        // Must run after the findViewById calls, because it hands the found EditTexts and
        // xiayibu_layout to the watcher utility.
        initEdittext();
        //初始化布局选择器
        cityPicker = new JDCityPicker();
        cityPicker.init(HZJiaYouZhanActivity.this);
        //设置配置项目
        cityPicker.setConfig(jdCityConfig);
        //查看源码可知 点击事件中的数据是从这个接口回调
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String provinceText = null;
                String cityText = null;
                if (null != province) {
                    provinceText = "name:  " + province.getName() + "   id:  " + province.getId();
                    //省编码
                    provinceCode = province.getId();
                }
                if (null != city) {
                    cityText = "name:  " + city.getName() + "   id:  " + city.getId();
                    //市编码
                    cityCode = city.getId();
                }
                if (null != district) {
                    //县/区编码
                    areaCode = district.getId();
                }
                // Example: picking province A, city B, district C writes "A B C" into jyz_address,
                // which then passes the empty-city check at submit time.
                if (mWheelType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    jyz_address.setText(province.getName() + " " + city.getName()
                            + " " + district.getName());
                } else {
                    jyz_address.setText(provinceText + " " + cityText);
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Shows a dialog holding the slider; the SMS request is sent only from the slider's release
     * handler, never when the dialog opens.
     */
    private void showSetDeBugDialog() {
        // 创建底部Dialog
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        // 获取屏幕宽度
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        // 使用新API获取屏幕宽度
        d.getSize(p);
        final int w = p.x;
        int h = p.y;

        View contentView = LayoutInflater.from(this).inflate(R.layout.huadong_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Forces the inflated content to the full screen width read from the display size, so the
        // slider spans the whole dialog.
        layoutParams.width = w;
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
                // Example with a max of 100: releasing at 80 snaps back to 0 and sends nothing;
                // releasing at 100 requests the code, starts the countdown, resets the slider and
                // closes the dialog.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {
                    initYanZhengMa();
                    // The countdown is built with get_captcha as its target, 60000 ms in total and
                    // 1000 ms per step, and starts at once.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(get_captcha, 60000, 1000);
                    mCountDownTimerUtils.start();
                    seekBar.setProgress(0);
                    dialog.cancel();

                }
            }
        });
    }

    /**
     * Registers all seven inputs with a watcher bound to xiayibu_layout; whenever their contents
     * change, the callback below repaints that layout according to whether any of them is empty.
     */
    private void initEdittext() {
        //监听非空输入框
        WorksSizeCheckUtil.layoutChangeListener changelistener = new WorksSizeCheckUtil
                .layoutChangeListener(xiayibu_layout);
        changelistener.addAllEditText(jyz_name, jyz_num, jyz_address,
                user_name,jyz_phone,jyz_yanzhengma,user_address);
        //该类是为了方便使用，自己写的类，使用时传入布局与填入输入框。
        //如果工具类不好用也可以改成多个编辑框的自定义布局。
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil
                .IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasEmpty) {
                // hasEmpty true selects radius_blue, false selects radius_blue_wei; the layout's
                // look is the only thing this callback changes.
                if (hasEmpty) {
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
            case R.id.hz_fanhui:
                HZJiaYouZhanActivity.this.finish();
                break;
            case R.id.get_captcha:
                // The soft keyboard is closed before the dialog opens, so it does not stay over
                // the slider.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //隐藏虚拟键盘
                //点击验证码弹框 滑动验证码
                showSetDeBugDialog();
                break;
            case R.id.cd_address:
                // Same keyboard handling as above, here before the city picker opens.
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //隐藏虚拟键盘
                //点击城市数据弹框选择城市数据
                showJD();
                break;
            case R.id.tijiao:
                //提交数据
                boolean isMobileNO = isMobileNO(jyz_phone.getText().toString());
                String jiayouzhan = jyz_name.getText().toString();
                String jiayouqiang = jyz_num.getText().toString();
                String suozaicity = jyz_address.getText().toString();
                String linshiname = user_name.getText().toString();
                String userphone = jyz_phone.getText().toString();
                String yanzhengma = jyz_yanzhengma.getText().toString();
                String dixxiangxi = user_address.getText().toString();
                // Checks run in this order: station name, pump count, city, detailed address,
                // contact name, phone, phone format, SMS code. The first failure shows a toast and
                // the break leaves the switch, so later checks and the request are skipped.
                if ("".equals(jiayouzhan)) {
                    Toast.makeText(mContext, "加油站名称不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if ("".equals(jiayouqiang)) {
                    Toast.makeText(mContext, "加油站数量不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if ("".equals(suozaicity)) {
                    Toast.makeText(mContext, "加油站位置不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if ("".equals(dixxiangxi)) {
                    Toast.makeText(mContext, "详细地址不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if ("".equals(linshiname)) {
                    Toast.makeText(mContext, "联系人姓名不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if ("".equals(userphone)) {
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!"".equals(userphone)) {
                    if (!isMobileNO) {
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if ("".equals(yanzhengma)) {
                        Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    //提交加油站信息接口
                    initJiaYou(jiayouzhan, jiayouqiang, dixxiangxi, linshiname, userphone, yanzhengma);
                }
                break;
        }
    }

    /**
     * Builds the whole request as a query string: user-typed values go through encode, while the
     * token and the three region codes are appended as they are. The POST carries a null body.
     */
    private void initJiaYou(String gasname, String jyqnimber, String dixxiangxi, String linshiname, String userphone, String verification) {
        //提交数据接口
        String urll="https://app.gasstation.example/gasStation/api/gasenter/gasEnter?token="+token+"&gasName="+encode(gasname)+
                "&gasNumber="+encode(jyqnimber)+"&provinceCode="+provinceCode+"&cityCode="+cityCode+"&areaCode="+areaCode+
                "&address="+encode(dixxiangxi)+"&gasPrincipal="+encode(linshiname)+"&gastel="+encode(userphone)+"&verification="+encode(verification);

        // token 不写入日志
        Log.i("加油站入驻接口",urll.replace("token="+token, "token=***"));
        HttpHelper.obtain().post(urll, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {
                // Code 200 shows the server message and closes the screen; any other code shows
                // the message and leaves the form open with its input kept for correction.
                if (result.code==200){
                    Toast.makeText(HZJiaYouZhanActivity.this, "" + result.message, Toast.LENGTH_SHORT).show();
                    HZJiaYouZhanActivity.this.finish();
                } else {
                    Toast.makeText(HZJiaYouZhanActivity.this, "" + result.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String msg) {
                // Transport-level failures land here with the helper's message appended to a fixed
                // prefix.
                Toast.makeText(HZJiaYouZhanActivity.this, "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Only opens the picker; the chosen region comes back through the listener registered in
     * onCreate.
     */
    private void showJD() {
        cityPicker.showCityPicker();
    }

    /**
     * Reads the phone field at the moment the slider completes, with type fixed to 2, and shows
     * whatever message the server returns.
     */
    private void initYanZhengMa() {
        String url="https://app.gasstation.example/gasStation/api/login/getMobileCode?mobile="+encode(jyz_phone.getText().toString())+"&type=2";
        Log.i("验证码接口",url);
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {
                // The server message is shown whatever the outcome; the countdown was already
                // started by the caller regardless of this reply.
                Toast.makeText(HZJiaYouZhanActivity.this, "" + result.message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(HZJiaYouZhanActivity.this, "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //对用户输入做URL编码，避免拼接进查询参数时被篡改
    private static String encode(String value) {
        // Uses application/x-www-form-urlencoded rules in UTF-8, so "A B&C" becomes "A+B%26C" and
        // cannot split into extra query parameters.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
