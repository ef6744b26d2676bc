/*
 * Collects a market cooperation application and posts it to a server. The region is chosen with a
 * JDCityPicker, which fills jyz_address and saves the province, city and district ids in fields
 * that the submit request reads later. A verification code is requested only after the user drags
 * a slider in a dialog all the way to its end; that posts the phone number and starts a 60-second
 * countdown on get_captcha. Submitting checks the fields in a fixed order, shows a toast for the
 * first problem, and otherwise sends every value as a query parameter together with the stored
 * token. A server code of 200 closes the screen.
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
import android.view.Window;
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
 * 市场合作
 */
public class HZShiChangActivity extends BaseActivity implements View.OnClickListener {
    private ImageView sc_fanhui;
    private VerificationSeekBar sb_progress;
    private LinearLayout cd_address;
    private ChooseAddressWheel chooseAddressWheel;
    private String address;
    /**
     * Picks the text format in the picker callback. With the default PRO_CITY_DIS, only the plain
     * names joined by spaces are shown.
     */
    public JDCityConfig.ShowType mWheelType = JDCityConfig.ShowType.PRO_CITY_DIS;
    private TextView get_captcha;
    private TextView tijiao;
    JDCityPicker cityPicker;
    /**
     * These three ids are written only by the picker callback and read by initJiaYou. They stay
     * null until a region has been picked.
     */
    String provinceCode;
    String areaCode;
    String cityCode;
    private EditText jyz_address;
    private JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
    private EditText sc_name;
    private EditText sc_content;
    private EditText user_name;
    private EditText sc_phone;
    private EditText sc_yanzhengma;
    private EditText user_address;
    /**
     * Read once in onCreate. It is an empty string when nothing was saved under "token".
     */
    String  token;
    private LinearLayout xiayibu_layout;
    private RelativeLayout zhanzheng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_z_shi_chang);

        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML",MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        sc_fanhui = findViewById(R.id.sc_fanhui);
        sc_fanhui.setOnClickListener(this);
        get_captcha = findViewById(R.id.get_captcha);
        get_captcha.setOnClickListener(this);
        tijiao = findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        cd_address = findViewById(R.id.sc_address);
        cd_address.setOnClickListener(this);
        user_address = findViewById(R.id.user_address);
        sc_name = findViewById(R.id.sc_name);
        jyz_address = findViewById(R.id.jyz_address);
        sc_content = findViewById(R.id.sc_content);
        user_name = findViewById(R.id.user_name);
        sc_phone = findViewById(R.id.sc_phone);
        sc_yanzhengma = findViewById(R.id.sc_yanzhengma);
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        zhanzheng = findViewById(R.id.zhanzheng);
        // Runs after every findViewById above, because it hands those EditTexts to the size
        // watcher and needs them already bound.
        initEdittext();
        /*************************************设置选项主方法(必须设置)********************************/
        cityPicker = new JDCityPicker();
        // The picker is created, bound to this activity and configured once here. showJD only
        // displays it.
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // These strings have the form "name:  X   id:  Y" and are used only in the
                // non-PRO_CITY_DIS branch below.
                String provinceText = null;
                String cityText = null;
                if (null != province) {
                    provinceText = "name:  " + province.getName() + "   id:  " + province.getId();
                    provinceCode = province.getId();
                }

                if (null != city) {
                    cityText = "name:  " + city.getName() + "   id:  " + city.getId();
                    cityCode =city.getId();
                }

                if (null != district) {
                    areaCode = district.getId();
                }
                // Example: picking province A, city B and district C with the default type sets
                // the field to "A B C".
                if (mWheelType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    jyz_address.setText(province.getName() + " " + city.getName() + " " + district.getName());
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
     * Registers all seven input fields with WorksSizeCheckUtil under xiayibu_layout. A static
     * listener then switches that layout between the enabled and disabled blue backgrounds. This
     * only changes styling: the submit click still runs its own checks.
     */
    private void initEdittext() {
        View xia = xiayibu_layout;
        new WorksSizeCheckUtil.layoutChangeListener(
                xia).addAllEditText(
                sc_name, jyz_address, sc_content, user_name, sc_phone, sc_yanzhengma, user_address);
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean hasText) {
                if (hasText) {
                    //设置  按钮为可用样式
                    xiayibu_layout.setBackgroundResource(R.drawable.radius_blue);
                } else {
                    //设置  按钮为不可用样式
                    xiayibu_layout.setBackgroundResource(R.drawable.radius_blue_wei);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in onCreate reach this switch.
        switch (v.getId()) {
            case R.id.sc_fanhui:
                finish();
                break;
            case R.id.get_captcha:
                //关闭手机键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showSetDeBugDialog();
                break;
            case R.id.tijiao:
                //判断手机号是否有效
                boolean b = isMobileNO(sc_phone.getText().toString());
                String gasname = sc_name.getText().toString();
                String sc_address = jyz_address.getText().toString();
                String sc_jieshao = sc_content.getText().toString();
                String phones = user_name.getText().toString();
                String countPhone = sc_phone.getText().toString();
                String sc_code = sc_yanzhengma.getText().toString();
                // The names are crossed: name holds the detailed-address field and is later sent
                // as address, while phones holds the contact-name field and is sent as
                // gasPrincipal.
                String name = user_address.getText().toString();
                //判断是否为空
                if ("".equals(gasname)) {
                    Toast.makeText(mContext, "公司名称不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(sc_address)) {
                    Toast.makeText(mContext, "所在地区不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(name)) {
                    Toast.makeText(mContext, "详细地址不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(sc_jieshao)) {
                    Toast.makeText(mContext, "合作内容不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(phones)) {
                    Toast.makeText(mContext, "联系人姓名不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(countPhone)) {
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                } else if (!"".equals(countPhone)) {//判断用户输入手机号是否正确
                    if (b == false) {
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    } else if ("".equals(sc_code)) {
                        Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_LONG).show();
                    } else {
                        // Argument mapping: company name, content, contact name, phone, code,
                        // detailed address. The region is not passed as text; initJiaYou reads the
                        // picker id fields instead.
                        initJiaYou(gasname,sc_jieshao,phones,countPhone,sc_code,name);

                    }
                }
                break;
            case R.id.sc_address:
                //关闭手机键盘
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showJD();
                break;
        }
    }

    /**
     * 滑动条
     */
    private void showSetDeBugDialog() {

        final Dialog dialog = new Dialog(this, R.style.BottomDialog); // 参数 2 为样式
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        int height = point.y;

        View inflate = LayoutInflater.from(this).inflate(R.layout.huadong_dialog, null);

        // The view was inflated with no parent, so it has no layout params until it is attached
        // here. Reading them before this call would give none.
        dialog.setContentView(inflate);
        // 获取Dialog布局参数
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // Forces the dialog content to the full screen width taken from the display size.
        layoutParams.width = width; // 宽度为屏幕的大小参数width
        inflate.setLayoutParams(layoutParams);// 设置Desgit布局参数
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER); // 设置中间显示
        dialog.setCancelable(true); // 是否可点返回按钮关闭 Dialog true可以 false 不可以

        //展示
        dialog.show();

        // Only the stop-tracking callback acts. Start and progress changes are ignored.
        sb_progress = inflate.findViewById(R.id.sb_progress);
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动条开始拖动的时候调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            //拖动条停止拖动的时候调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Any release short of the end resets the slider and sends nothing. For example,
                // with a max of 100, a release at 99 snaps back to 0.
                if (seekBar.getProgress() != seekBar.getMax()) {//如果进度条没有拖动到底部，返回初始状态
                    seekBar.setProgress(0);
                    return;
                }
                // The code request is sent, then a 60000 ms countdown with a 1000 ms tick runs on
                // get_captcha. The countdown starts straight away, whatever the request later
                // returns. After that the slider is reset and the dialog closed.
                initYanZhengMa();
                CountDownTimerUtils mCountDownTimerUtils= new CountDownTimerUtils(get_captcha, 60000, 1000);
                mCountDownTimerUtils.start();
                seekBar.setProgress(0);//完成后也让滑块移动回初始位置
                dialog.cancel();
            }
        });
    }

    /**
     * 提交接口
     * @param gasName
     * @param cooperativeContents
     * @param gasPrincipal
     * @param gasTel
     * @param veryCode
     * @param address
     */
    private void initJiaYou(String gasName, String cooperativeContents, String gasPrincipal,
                            String gasTel, String veryCode, String address) {
        // All data travels in the query string. The free-text values go through Uri.encode, while
        // token, region ids and phone are appended as they are.
        String url ="https://app.gasstation.example/gasStation/api/franchisee/integral/settle?token="
                +token+"&gasName="+Uri.encode(gasName)+"&provinceCode="+ provinceCode +"&cityCode="+ cityCode
                +"&areaCode="+areaCode+"&cooperativeContents="+Uri.encode(cooperativeContents)+ "&gasPrincipal="+Uri.encode(gasPrincipal) + "&gasTel="+gasTel+
                "&veryCode="+Uri.encode(veryCode)+"&address="+Uri.encode(address);
        // 日志中隐藏 token
        Log.i("市场合作接口",url.replace("token=" + token, "token=***"));
        // The body is null; the server receives only the URL parameters built above.
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                // 200 means accepted: the server message is shown and the screen closes. Any other
                // code shows the message and keeps the form open with its input, so it can be
                // corrected.
                if (data.code == 200) {
                    Toast.makeText(HZShiChangActivity.this, "" + data.message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(HZShiChangActivity.this, "" + data.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String error) {
                // A transport failure also keeps the form open and shows the error text.
                Toast.makeText(HZShiChangActivity.this, "请求失败了。。" +error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    //调用城市选择弹框
    private void showJD() {
        // Opens the picker configured in onCreate. The result arrives in its onSelected callback.
        cityPicker.showCityPicker();
    }

    private void initYanZhengMa() {

        // The phone is read when the slider finishes, not at submit time. If the user edits the
        // number afterwards, the code was requested for the earlier value.
        String url = "https://app.gasstation.example/gasStation/api/login/getMobileCode?mobile="
                +sc_phone.getText().toString()+"&type=2";
        Log.i("验证码接口",url);
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                // The server message is shown for any response code. The countdown is already
                // running regardless of the result.
                Toast.makeText(HZShiChangActivity.this, "" + data.message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(HZShiChangActivity.this, "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
