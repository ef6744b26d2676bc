/*
 * Order detail screen: onCreate reads the token from the "TestXML" preferences and the order id
 * from the "idsa" intent extra. initDate then requests the order by both and fills the order
 * number, creation time, and product name, spec and image from the reply. The back arrow is the
 * only click handled, and it finishes the screen.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiKuanGuanBiActivity
        extends BaseActivity
        implements View.OnClickListener {

    private ImageView tx_fanhui;
    private TextView sp_name;
    private TextView sp_canshu;
    private CustomRoundAngleImageView iv_image;
    /**
     * Read from the "idsa" extra. If the extra is missing this is null, and string concatenation
     * then puts the text "null" into the request URL.
     */
    private String orderId;
    String token;
    private TextView bianhao;
    private TextView xiadan_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_kuan_guan_bi);
        SharedPreferences test = getSharedPreferences("TestXML", MODE_PRIVATE);
        token = test.getString("token", "");
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        tx_fanhui = findViewById(R.id.tx_fanhui);
        tx_fanhui.setOnClickListener(this);
        sp_name = findViewById(R.id.sp_name);
        sp_canshu = findViewById(R.id.sp_canshu);
        iv_image = findViewById(R.id.iv_image);
        bianhao = findViewById(R.id.bianhao);
        xiadan_time = findViewById(R.id.xiadan_time);

        orderId = getIntent().getStringExtra("idsa");
        initDate();
    }

    private void initDate() {
        //获取详情
        String base = "https://app.fuelapp.example/gasStation/api/order/getOrderInfo";
        String url = base + "?token=" + token + "&orderId=" + orderId;
        // Only the order id is logged; the token stays out of the log text.
        Log.i("订单详情", base + "?orderId=" + orderId);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                // Only a 200 reply is parsed. Any other code just toasts the message, and the
                // views keep their layout text.
                if (data.code == 200) {
                    Gson gson = new Gson();
                    String obj = gson.toJson(data.result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(obj);
                        String order = jsonObject.optString("order");
                        String mainOrder = jsonObject.optString("mainOrder");
                        String orderCreatTime = jsonObject.optString("orderCreatTime");
                        // optString returns mainOrder as JSON text, which is parsed a second time
                        // here. If mainOrder is missing, optString gives an empty string and this
                        // constructor throws. The catch only prints the trace, so the time, number
                        // and product views are all left unfilled.
                        JSONObject arb = new JSONObject(mainOrder);
                        String orderNumber = arb.optString("orderNumber");
                        xiadan_time.setText(orderCreatTime);
                        bianhao.setText(orderNumber);
                        // Each element of the order array writes to the same three views, so with
                        // several items only the last one stays visible. An empty array leaves
                        // name, spec and image untouched.
                        JSONArray array = new JSONArray(order);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            String commodityName = object.optString("commodityName");
                            String specName = object.optString("specName");
                            String specImage = object.optString("specImage");
                            sp_name.setText(commodityName);
                            sp_canshu.setText(specName);
                            Glide.with(getBaseContext())
                                    .load(specImage)
                                    .placeholder(R.mipmap.zhanweitu)
                                    .into(iv_image);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "" + data.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_fanhui:
                finish();
                break;
        }
    }
}
