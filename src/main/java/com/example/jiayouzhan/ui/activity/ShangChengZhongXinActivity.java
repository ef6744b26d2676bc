/*
 * Shows a shopping-centre hub. onCreate binds a back button, an order link and eleven tab layouts
 * to one shared onClick, reads the saved token and calls initYongHu to load the user's nickname
 * and avatar. onClick maps each view id to a target screen. It passes DingDanActivity a "name"
 * extra that varies by entry point ("" from my_dingdan, then "0", "1", "2", "3" or "6" from the
 * tabs), MainActivity an int "flag" of 2, and JiFenDingDanActivity a "name" of "0".
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.view.CircleImageView;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城中心
 */
public class ShangChengZhongXinActivity extends BaseActivity implements View.OnClickListener {

    private ImageView grzx_fanhui;
    private LinearLayout id_tab_daifukuan, id_tab_daifahuo, id_tab_daishouhuo, id_tab_Completed, id_tab_after_sale, id_tab_erweima, id_tab_cooperation, id_tab_billing, id_tab_coupon, id_tab_qianbao, id_tab_jifendingdan;
    private TextView my_dingdan;

    private CircleImageView user_image;
    private TextView user_name;

    /**
     * Shared by every onClick branch; each branch assigns a fresh Intent before using it.
     */
    Intent intent;
    /**
     * Empty string when no token is saved; it is then appended to the request URL as is.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_cheng_zhong_xin);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);

        my_dingdan = findViewById(R.id.my_dingdan);
        my_dingdan.setOnClickListener(this);
        grzx_fanhui = findViewById(R.id.grzx_fanhui);
        grzx_fanhui.setOnClickListener(this);
        id_tab_daifukuan = findViewById(R.id.id_tab_daifukuan);
        id_tab_daifukuan.setOnClickListener(this);
        id_tab_daifahuo = findViewById(R.id.id_tab_daifahuo);
        id_tab_daifahuo.setOnClickListener(this);
        id_tab_daishouhuo = findViewById(R.id.id_tab_daishouhuo);
        id_tab_daishouhuo.setOnClickListener(this);
        id_tab_Completed = findViewById(R.id.id_tab_Completed);
        id_tab_Completed.setOnClickListener(this);
        id_tab_after_sale = findViewById(R.id.id_tab_after_sale);
        id_tab_after_sale.setOnClickListener(this);
        id_tab_erweima = findViewById(R.id.id_tab_erweima);
        id_tab_erweima.setOnClickListener(this);
        id_tab_cooperation = findViewById(R.id.id_tab_cooperation);
        id_tab_cooperation.setOnClickListener(this);
        id_tab_coupon = findViewById(R.id.id_tab_coupon);
        id_tab_coupon.setOnClickListener(this);
        id_tab_qianbao = findViewById(R.id.id_tab_qianbao);
        id_tab_qianbao.setOnClickListener(this);
        id_tab_billing = findViewById(R.id.id_tab_billing);
        id_tab_billing.setOnClickListener(this);
        id_tab_jifendingdan = findViewById(R.id.id_tab_jifendingdan);
        id_tab_jifendingdan.setOnClickListener(this);
        user_image = findViewById(R.id.user_image);
        user_name = findViewById(R.id.user_name);

        //获取SharedPreferences对象
        SharedPreferences storeData = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        //以键值对的方式获取SharedPreferences存的对象
        token = storeData.getString("token", "");

        // Called only after every view is bound, because the success callback writes into
        // user_name and user_image.
        initYongHu();


    }


    //个人信息接口
    public void initYongHu() {
        // Both callbacks dismiss mProgressDialog, so the dialog opened here closes whether the
        // request succeeds or fails.
        createProgressDialog();
        // The token is concatenated without encoding, so it must already be safe inside a query
        // string.
        String financeUrl = "https://app.fuel-station.example/gasStation/api/appUserRelated/getUserInfo?token=" + token;
        HttpHelper.obtain().get(financeUrl, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                mProgressDialog.dismiss();
                // optString returns "" for a missing key, so a response without a nickname shows
                // empty text instead of throwing.
                String avatar = "", nickname = "";
                if (bean.code == 200) {

                    Gson gson = new Gson();
                    // The result is re-serialised and parsed as a JSONObject so its fields can be
                    // read by name.
                    String jsonStr = gson.toJson(bean.result);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        avatar = jsonObject.optString("avatar");
                        nickname = jsonObject.optString("nickname");

                        user_name.setText(nickname);

                        // The placeholder stays in place until the avatar loads; with an empty or
                        // unloadable URL it stays in place.
                        Glide.with(getBaseContext()).load(avatar).placeholder(R.mipmap.my_touxiang).into(user_image);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (bean.code == 403) {

                    Toast.makeText(getBaseContext(), bean.message + "", Toast.LENGTH_SHORT).show();
                    // Opens LogActivity without calling finish, so this screen remains on the back
                    // stack behind it.
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), LogActivity.class);
                    startActivity(intent);

                } else {
                    // Unlike the 403 branch, the message is passed directly, without the + ""
                    // conversion.
                    Toast.makeText(getBaseContext(), bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                mProgressDialog.dismiss();
                Toast.makeText(getBaseContext(), "请求失败了。。" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each case builds an Intent for one view id; ids that are not listed fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.grzx_fanhui:
                finish();
                break;

            case R.id.my_dingdan:
                intent = new Intent();
                intent.setClass(this, DingDanActivity.class);
                // my_dingdan sends an empty "name", while the tabs below send "2", "0", "1", "3"
                // and "6" to the same activity.
                intent.putExtra("name", "");
                startActivity(intent);
                break;


            case R.id.id_tab_daishouhuo:
                intent = new Intent();
                intent.setClass(this, DingDanActivity.class);
                intent.putExtra("name", "2");
                startActivity(intent);

                break;

            case R.id.id_tab_daifukuan:


                intent = new Intent();
                intent.setClass(this, DingDanActivity.class);
                intent.putExtra("name", "0");
                startActivity(intent);

                break;

            case R.id.id_tab_daifahuo:

                intent = new Intent();
                intent.setClass(this, DingDanActivity.class);
                intent.putExtra("name", "1");
                startActivity(intent);

                break;

            case R.id.id_tab_Completed:

                intent = new Intent();
                intent.setClass(this, DingDanActivity.class);
                intent.putExtra("name", "3");
                startActivity(intent);

                break;


            case R.id.id_tab_after_sale:

                intent = new Intent();
                intent.setClass(this, DingDanActivity.class);
                intent.putExtra("name", "6");
                startActivity(intent);

                break;



            case R.id.id_tab_coupon:


                intent = new Intent();
                intent.setClass(this, WoDeJiFenActivity.class);
                startActivity(intent);
                break;

            case R.id.id_tab_cooperation:
                //地址
                intent = new Intent();
                intent.setClass(this, DiZhiActivity.class);
                startActivity(intent);
                break;
            case R.id.id_tab_billing:
            //收藏
                intent = new Intent();
                intent.setClass(this, WoDeShouChangActivity.class);
                startActivity(intent);
                break;

            case R.id.id_tab_qianbao:
            //钱包
                intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // Passed as an int, not a string like the "name" extras, so the receiver must read
                // it with an int getter.
                intent.putExtra("flag",2);
                startActivity(intent);
                break;
            case R.id.id_tab_erweima:

                intent  = new Intent();
                intent.setClass(this,ShoppingActivity.class);
                startActivity(intent);
                break;

            case R.id.id_tab_jifendingdan:
            //积分订单
                intent  = new Intent();
                intent.setClass(this,JiFenDingDanActivity.class);
                // JiFenDingDanActivity also receives "name" as the string "0".
                intent.putExtra("name", "0");
                startActivity(intent);
                break;


            default:
                break;


        }
    }
}
