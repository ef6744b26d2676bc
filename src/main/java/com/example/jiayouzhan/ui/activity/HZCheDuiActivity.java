/*
 * Collects a fleet cooperation application (company name, region, estimated amount, contact name,
 * phone and SMS code) and posts it with the saved token. The region comes from a JDCityPicker,
 * whose callback fills the region field and stores the province, city and area codes in fields.
 * The code button first opens a slider dialog. Only a slide to the very end requests the SMS code
 * and starts a 60-second countdown on the button. Submit checks the fields in order and shows the
 * first problem. Otherwise initTiJiao sends the form, reading the codes and text fields stored
 * earlier, and a 200 response closes the screen.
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
import com.example.jiayouzhan.dizhi.ChooseAddressWheel;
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

/**
 * 合作车队
 */
public class HZCheDuiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView hz_fanhui;
    private TextView get_captcha, tijiao;
    private RelativeLayout zhanzheng;
    private LinearLayout xiayibu_layout, cd_address;
    private EditText cd_yanzhengma;
    private ChooseAddressWheel chooseAddressWheel;
    private String address;
    private EditText user_name, cd_phone;
    private VerificationSeekBar sb_progress;
    private EditText cd_name, jyz_address, cd_money;
    /**
     * The text values are copied from the inputs on each submit, just before validation, and
     * initTiJiao reads these copies.
     */
    String cdname, jyzaddress, cdmoney, name, phone, yanzhengma,token;
    /**
     * Decides the region text the picker callback writes. PRO_CITY_DIS writes the three names
     * separated by spaces, and any other type writes the strings built inside the callback.
     */
    public JDCityConfig.ShowType mWheelType = JDCityConfig.ShowType.PRO_CITY_DIS;//设置类型（省市区。。）
    private JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();  //选择地区的样式
    JDCityPicker cityPicker; //选择地区的工具
    /**
     * These stay null until the picker reports a selection; initTiJiao puts them into the request
     * as they are.
     */
    String provinceCode,cityCode,areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_z_che_dui);
        //存储
        SharedPreferences test = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token has been saved.
        token = test.getString("token", "");
        StatusBarUtil.setTransparentForWindow(this);
        //设置状态栏深色浅色切换
        StatusBarUtil.setDarkMode(this);
        hz_fanhui = findViewById(R.id.hz_fanhui);
        hz_fanhui.setOnClickListener(this);
        get_captcha = findViewById(R.id.get_captcha);
        get_captcha.setOnClickListener(this);
        tijiao = findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        cd_address = findViewById(R.id.cd_address);
        cd_address.setOnClickListener(this);

        cd_name = findViewById(R.id.cd_name);
        jyz_address = findViewById(R.id.jyz_address);
        cd_money = findViewById(R.id.cd_money);
        user_name = findViewById(R.id.user_name);
        cd_phone = findViewById(R.id.cd_phone);
        cd_yanzhengma = findViewById(R.id.cd_yanzhengma);
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        zhanzheng = findViewById(R.id.zhanzheng);
        // Must run after the views above are found, because it registers those EditText objects.
        initEdittext();
        //地区选择器
        cityPicker = new JDCityPicker();
        // The picker is initialised with this activity before its config and listener are set;
        // showJD only displays it.
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                String provinceStr = null;
                String cityStr = null;
                String areaStr = "";

                // Each level is null-checked before its code is stored, so a missing level leaves
                // the earlier code in place.
                if (null != province) {
                    provinceStr = "name:  " + province.getName() + "   id:  " + province.getId();
                    provinceCode=province.getId();
                }
                if (null != city) {
                    cityStr = "name:  " + city.getName() + "   id:  " + city.getId();
                    cityCode=city.getId();
                }
                if (null != district) {
                    areaStr = "name:  " + district.getName() + "   id:  " + district.getId();
                    areaCode=district.getId();
                }
                // In the default mode only the plain names go into the region field; the codes
                // stored above are what the request sends.
                if (mWheelType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    jyz_address.setText(province.getName() + " " + city.getName() + " " + district.getName());
                } else {
                    jyz_address.setText(provinceStr + " " + cityStr);
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Registers the six inputs with WorksSizeCheckUtil. Its callback switches the background of
     * xiayibu_layout: radius_blue when hasBtnEmpty is true and radius_blue_wei when it is false.
     */
    private void initEdittext() {
        WorksSizeCheckUtil.layoutChangeListener layoutChangeListener = new WorksSizeCheckUtil.layoutChangeListener(xiayibu_layout);
        layoutChangeListener.addAllEditText(new EditText[]{cd_name, jyz_address, cd_money, user_name, cd_phone, cd_yanzhengma});
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasBtnEmpty) {
                if (hasBtnEmpty) {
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
                finish();
                break;
            case R.id.get_captcha:
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showSetDeBugDialog();
                break;
            case R.id.tijiao:
                // The phone check is worked out before the empty checks, but its result is only
                // used once the phone field is known to be non-empty.
                boolean mobileNO = isMobileNO(cd_phone.getText().toString());
                cdname = cd_name.getText().toString();
                jyzaddress = jyz_address.getText().toString();
                cdmoney = cd_money.getText().toString();
                name = user_name.getText().toString();
                phone = cd_phone.getText().toString();
                yanzhengma = cd_yanzhengma.getText().toString();
                // Checks run in order and stop at the first failure. Example: with both the region
                // and the phone empty, only the region message is shown.
                if ("".equals(cdname)) {
                    Toast.makeText(mContext, "公司名称不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(jyzaddress)) {
                    Toast.makeText(mContext, "所在地区不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(cdmoney)) {
                    Toast.makeText(mContext, "预估金额不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(name)) {
                    Toast.makeText(mContext, "联系人姓名不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(phone)) {
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                } else if (!"".equals(phone)) {
                    // A non-empty but invalid number gets its own message before the code field is
                    // checked.
                    if (mobileNO) {
                        if ("".equals(yanzhengma)) {
                            Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_LONG).show();
                        } else {
                            initTiJiao();
                        }
                    } else {
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.cd_address:
                //隐藏软键盘
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so the region picker is fully visible.
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showJD();
                break;
        }
    }

    /**
     * 滑动验证码
     */
    private void showSetDeBugDialog() {
        // Bottom-styled dialog holding the slider; its content width is set to the screen width
        // below.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        int width = p.x;
        int height = p.y;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.huadong_dialog, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        //宽度填满屏幕
        view.setLayoutParams(layoutParams);

        // 获取Dialog的窗口对象
        dialog.getWindow().setGravity(Gravity.CENTER);
        //点击外部是否能撤销弹窗（true：可以，false：不可以）
        dialog.setCancelable(true);
        // The slider is looked up in the inflated view after the dialog is shown, and it is wired
        // on every opening because each call builds a new dialog.
        dialog.show(); //显示弹窗
        sb_progress = view.findViewById(R.id.sb_progress);
        //滑动监听
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                //判断是否滑倒最大值
                if (seekBar.getProgress() != seekBar.getMax()) {
                    // Releasing anywhere short of the maximum snaps the slider back to 0, so the
                    // user must drag it all the way in one gesture.
                    seekBar.setProgress(0);
                } else {
                    //初始化验证码
                    initYanZhengMa();
                    //倒计时
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(get_captcha, 60000, 1000);
                    // The countdown runs on get_captcha for 60000 ms in 1000 ms steps, which is 60
                    // ticks.
                    mCountDownTimerUtils.start();
                    // The slider is reset before the dialog is cancelled.
                    seekBar.setProgress(0);
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * 选择地址
     */
    private void showJD() {
        // The picker's listener, set in onCreate, handles the result.
        cityPicker.showCityPicker();
    }

    /**
     * 验证码接口
     */
    private void initYanZhengMa() {
        //网络请求
        String url = "https://api.fuel-app.example/gasStation/api/login/getMobileCode?mobile=" + cd_phone.getText().toString() + "&type=2";
        Log.i("验证码接口", url);
        // The number is read from the phone field at the moment of sending, not from the stored
        // copy. The response message is toasted whatever the code is.
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean response) {
                Toast.makeText(HZCheDuiActivity.this, "" + response.message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(HZCheDuiActivity.this, "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * 合作车队接口
     */
    private void initTiJiao() {
        //网络请求
        String  url="https://api.fuel-app.example/gasStation/api/appUserBusiness/addGasFleetFrom?token="+token+"&fleetName="+Uri.encode(cdname)+"" +
                "&provinceCode="+provinceCode+"&cityCode="+cityCode+"&areaCode="+areaCode+""+
                "&amount="+Uri.encode(cdmoney)+"&fleetPrincipal="+Uri.encode(name)+"&fleetTel="+Uri.encode(phone)+"&verification="+Uri.encode(yanzhengma);
        // 只记录接口地址，不记录带令牌的参数
        Log.i("车队合作接口", url.substring(0, url.indexOf('?')));
        // Typed values are URL-encoded, so characters such as & or spaces in a field keep the
        // query intact.
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean response) {
                // Only code 200 closes the form. Any other code shows the message below, and
                // the form stays open.
                if (response.code == 200) { //请求成功
                    Toast.makeText(HZCheDuiActivity.this, "" + response.message, Toast.LENGTH_SHORT).show();
                    // The toast is shown before finish, so the success message is still visible
                    // after the form closes.
                    finish();
                } else {
                    Toast.makeText(HZCheDuiActivity.this, "" + response.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                // A network failure leaves the screen and every typed value in place, so the user
                // can submit again.
                Toast.makeText(HZCheDuiActivity.this, "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
