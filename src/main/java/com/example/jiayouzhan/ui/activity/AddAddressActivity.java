/*
 * Screen that adds a delivery address or edits an existing one. Intent extras prefill the form
 * when editing, a city picker sets the region names and codes, and a switch marks the address as
 * the default. On save the fields are validated in a fixed order, and then a query-string URL goes
 * to the add or edit endpoint depending on whether an address id was passed in. The request
 * carries the token read from the "TestXML" preferences. A reply with code 200 posts "1" on the
 * EventBus and closes the screen; any other reply shows the server message.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.example.jiayouzhan.dizhi.ChooseAddressWheel;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.belnelin.common.base.BaseActivity;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加收货地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView madd_fanhui;
    private LinearLayout msuozaidiqu;
    private TextView mdiqu, mbaocun;
    private LinearLayout baocun_layout;
    /**
     * Holds "1" or "0" and is sent as defaultval. The switch listener keeps it in step with the
     * switch.
     */
    String kaiguan = "0";
    String token;
    private EditText medittext_name, medittext_phone, medittext_dizhi, medittext_youzheng;
    private String address;
    /**
     * The three codes are set only in the picker callback. When the form is opened for editing,
     * the intent supplies names but no codes, so the codes stay null until a region is picked.
     */
    String provinceCode;
    String cityCode;
    String areaCode;

    String provinceName;
    String cityName;
    String areaName;
    /**
     * A null id selects the add endpoint. A non-null id selects the edit endpoint and is appended
     * as the id parameter.
     */
    String address_id;
    private ChooseAddressWheel chooseAddressWheel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        StatusBarUtils.setRootViewFitsSystemWindows(this,true);
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML", MODE_PRIVATE);
        // When no token is stored, an empty string is used and sent as is.
        token = sharedPreferences.getString("token", "");
        madd_fanhui = findViewById(R.id.add_fanhui);
        msuozaidiqu = findViewById(R.id.suozaidiqu);
        mdiqu = findViewById(R.id.diqu);
        mbaocun = findViewById(R.id.baocun);
        mbaocun.setOnClickListener(this);
        baocun_layout = findViewById(R.id.baocun_layout);


        medittext_name = findViewById(R.id.edittext_name);
        medittext_phone = findViewById(R.id.edittext_phones);
        medittext_dizhi = findViewById(R.id.edittext_dizhi);
        medittext_youzheng = findViewById(R.id.edittext_youzheng);


        msuozaidiqu.setOnClickListener(this);
        madd_fanhui.setOnClickListener(this);
        //获取数据
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone");
        String address = intent.getStringExtra("address");
        String address_xd = intent.getStringExtra("address_xd");
        String postcode = intent.getStringExtra("postcode");
        String moren = intent.getStringExtra("moren");
        provinceName = intent.getStringExtra("sheng");
        cityName = intent.getStringExtra("shi");
        areaName = intent.getStringExtra("qu");
        address_id = intent.getStringExtra("id");


        medittext_name.setText(name);
        medittext_phone.setText(phone);
        medittext_dizhi.setText(address_xd);
        mdiqu.setText(address);
        medittext_youzheng.setText(postcode);

        final Switch aSwitch = findViewById(R.id.s_v);
        // The switch is set unchecked before the listener is attached, so this call does not run
        // the listener.
        aSwitch.setChecked(false);
        aSwitch.setSwitchTextAppearance(AddAddressActivity.this, R.style.s_false);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    kaiguan = "1";
                    aSwitch.setSwitchTextAppearance(AddAddressActivity.this, R.style.s_true);
                } else {
                    kaiguan = "0";
                    aSwitch.setSwitchTextAppearance(AddAddressActivity.this, R.style.s_false);
                }
            }
        });
        // The listener is attached by now, so setChecked(true) fires it, which sets kaiguan to "1"
        // and applies the checked text style. setChecked(false) on a switch that is already off
        // fires nothing, so kaiguan is set by hand in both branches.
        if ("1".equals(moren)) {
            kaiguan = "1";
            aSwitch.setChecked(true);
        } else {
            kaiguan = "0";
            aSwitch.setChecked(false);
        }
        //判断布局的变化来显示
        //动态判断输入是否全面，是就显示可以编辑的按钮
        WorksSizeCheckUtil.layoutChangeListener layoutChangeListener = new WorksSizeCheckUtil.layoutChangeListener(baocun_layout);
        // Only name, phone and detailed address are registered, so the postcode does not affect
        // the save button's look.
        layoutChangeListener.addAllEditText(
                medittext_name,
                medittext_phone,
                medittext_dizhi);
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {

            @Override
            public void textChange(boolean isok) {
                // isok selects the blue or the light-blue background for the save area. The click
                // handler still runs its own checks whatever the colour.
                if (isok) {
                    baocun_layout.setBackgroundResource(R.drawable.radius_blue);
                } else {
                    baocun_layout.setBackgroundResource(R.drawable.radius_blue_qian);
                }
            }
        });

        // The picker is created once here, with the default config, and reused on every region
        // tap.
        cityPicker = new JDCityPicker();
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // These "name: X   id: Y" strings are used only by the display branch that is not
                // PRO_CITY_DIS.
                String address = null, address1 = null;


                if (province != null) {
                    address = "name:  " + province.getName() + "   " + "id:  " + province.getId();
                    provinceCode = province.getId();//省code
                    provinceName = province.getName();
                }
                if (city != null) {
                    address1 = "name:  " + city.getName() + "   " + "id:  " + city.getId();
                    cityCode = city.getId();//市code
                    cityName = city.getName();
                }

                if (district != null) {
                    district.getName();
                    district.getId();
                    areaCode = district.getId();//区code
                    areaName = district.getName();
                }

                // In PRO_CITY_DIS mode the label joins the three names with spaces, for example
                // "Guangdong Shenzhen Nanshan".
                if (mWheelType == JDCityConfig.ShowType.PRO_CITY_DIS) {
                    mdiqu.setText(province.getName() + " " + city.getName() + " " + district.getName());
                } else {
                    mdiqu.setText(address + " " + address1);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_fanhui:
                finish();
                break;
            case R.id.baocun:
                // The phone format result is computed first but is used only after both
                // empty-field checks pass.
                boolean mobileNO = isMobileNO(medittext_phone.getText().toString());
                //做一些判断
                if ("".equals(medittext_name.getText().toString())) {
                    Toast.makeText(mContext, "收货人姓名不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(medittext_phone.getText().toString())) {
                    Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_LONG).show();
                } else if (!"".equals(medittext_phone.getText().toString())) {
                    if (mobileNO) {
                        // The region check reads the label text, which can also come from the
                        // intent's address extra, not only from a picker choice.
                        if ("".equals(mdiqu.getText().toString())) {
                            Toast.makeText(mContext, "配送地址不能为空", Toast.LENGTH_LONG).show();
                        } else if ("".equals(medittext_dizhi.getText().toString())) {
                            Toast.makeText(mContext, "详细地址不能为空", Toast.LENGTH_LONG).show();
                        } else {
                            initAddress();
                        }
                    } else {
                        Toast.makeText(mContext, "请输入有效的手机号码！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.suozaidiqu:
                // Hides the soft keyboard so it does not sit over the picker.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                showJD();
                break;
        }
    }

    /**
     * 添加或修改收货地址
     */
    private void initAddress() {
        String sure_dizhi = "";
        // Both URLs carry the same query fields in the same order, and the edit URL adds id. Typed
        // field values are URL-encoded.
        if (address_id == null) {
            // Typed values go through Uri.encode, so a name "A B" becomes "A%20B". Codes, names,
            // token and kaiguan are concatenated as they are, and a null code appears as the text
            // "null".
            sure_dizhi = "https://app.station.example/gasStation/api/address/add" + "?token=" + token + "&consignee=" + Uri.encode(medittext_name.getText().toString()) + "&consigneePhone=" + Uri.encode(medittext_phone.getText().toString()) + "&provinceCode=" + provinceCode + "&cityCode=" + cityCode + "&areaCode=" + areaCode + "&address=" + Uri.encode(medittext_dizhi.getText().toString()) + "&postcode=" + Uri.encode(medittext_youzheng.getText().toString()) + "&defaultval=" + kaiguan +"&provinceName="+ provinceName+"&cityName="+ cityName +"&areaName="+ areaName;
        } else {
            sure_dizhi = "https://app.station.example/gasStation/api/address/edit" + "?token=" + token + "&consignee=" + Uri.encode(medittext_name.getText().toString()) + "&consigneePhone=" + Uri.encode(medittext_phone.getText().toString()) + "&provinceCode=" + provinceCode + "&cityCode=" + cityCode + "&areaCode=" + areaCode + "&address=" + Uri.encode(medittext_dizhi.getText().toString()) + "&postcode=" + Uri.encode(medittext_youzheng.getText().toString()) + "&defaultval=" + kaiguan +"&provinceName="+ provinceName+"&cityName="+ cityName +"&areaName="+ areaName+"&id="+address_id;
        }
        // The token value is masked before logging, so "token=abc" is logged as "token=***".
        Log.i("地址添加", sure_dizhi.replace("token=" + token, "token=***"));

        // The whole payload travels in the URL's query, and the params argument is null.
        HttpHelper.obtain().post(sure_dizhi, null, new HttpCallback<Bean>() {


            @Override
            public void onSuccess(Bean bean) {
                // Only code 200 counts as success. Any other code shows the server's message
                // field.
                if (bean.code == 200) {
                    //发个消息给activity
                    EventBus.getDefault().post("1");
                    finish();
                } else {
                    Toast.makeText(AddAddressActivity.this, "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Transport failures show the message text handed to onFailed.
                Toast.makeText(AddAddressActivity.this, "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    JDCityPicker cityPicker;
    /**
     * This field decides which label format the picker callback writes.
     */
    public JDCityConfig.ShowType mWheelType = JDCityConfig.ShowType.PRO_CITY_DIS;
    /**
     * Built with the builder's defaults and applied to the picker in onCreate.
     */
    private JDCityConfig jdCityConfig = new JDCityConfig.
            Builder()
            .build();

    private void showJD() {
        // Opens the picker. Its selection arrives in the OnCityItemClickListener set in onCreate.
        cityPicker.showCityPicker();
    }
}
