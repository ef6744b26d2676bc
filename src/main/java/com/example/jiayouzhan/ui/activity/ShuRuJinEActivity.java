/*
 * Shows the fuel-amount entry screen for a chosen station, oil grade and pump, then creates a gas
 * order and opens the order-detail screen with the result. initData posts to the getEffective
 * endpoint and fills the coupon and points fields. Once orderProportion has arrived, each edit of
 * the amount recomputes the usable points, their cash value and whether the coupon applies, and
 * sets the isCoupon and isIntegral flags. The points row toggles isDroe, and the next-step row
 * sends all of this state as query parameters in initDingDan.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuRuJinEActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The points-deduction row srje_jfdk and the coupon row srje_yhq are hidden or shown from the
     * getEffective response and the typed amount.
     */
    private LinearLayout xiayibu_layout,srje_jfdk,srje_yhq;
    private TextView topname,yougao,qianghao,yh_yhq,phone_xiayibu,keyongjifen,dijine;
    private RelativeLayout top_bj;
    private EditText tx_jine;
    private ImageView fanhui,jf_img;
    private ImageView tx_delete;
    /**
     * Holds the points-deduction toggle; each amount edit in the coupon branch resets it to false,
     * so the user must choose points again after changing the amount.
     */
    private Boolean isDroe = false;
    /**
     * isCoupon and isIntegral are string flags sent to the order endpoint, "1" meaning applied and
     * "2" not applied; price carries the coupon discount when one applies, and memberPoint is sent
     * empty.
     */
    String gasUserCouponEnt,couponId="",isCoupon,isIntegral,price="",memberPoint;
    private String stationId;
    /**
     * The member's point balance; it caps the points shown as usable.
     */
    int memberPoints;
    String xuanyouhao,xuanqianghao,xuanqiangshou,xuanyoupin,xuanqiangshouname,fuelerId = "",picture;
    /**
     * The order amount at or above which the coupon applies; laveAmount is the discount shown and
     * sent when it does.
     */
    int amount;
    /**
     * gasProportion keeps "0" until a successful getEffective response overwrites it, and it is
     * forwarded to the order-detail screen.
     */
    String laveAmount,address,gasName,gasProportion = "0",token;
    /**
     * Both stay null until getEffective succeeds; orderProportion is the percentage of the amount
     * convertible to points, and exchange scales points to yuan.
     */
    Double exchange,orderProportion;
    Intent intent;
    double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shu_ru_jin_e);
        StatusBarUtil.setTransparentForWindow(this);
        srje_jfdk = findViewById(R.id.srje_jfdk);
        srje_jfdk.setOnClickListener(this);
        // The token saved under "TestXML" is appended to both request URLs; an empty token is
        // still sent.
        SharedPreferences preferences = getSharedPreferences("TestXML",MODE_PRIVATE);
        token = preferences.getString("token","");

        top_bj = findViewById(R.id.top_bj);
        top_bj.setBackgroundResource(R.mipmap.jiayouzhan_bj);

        topname = findViewById(R.id.top_name);
        topname.setText("输入金额");
        topname.setTextColor(getResources().getColor(R.color.white));

        srje_yhq = findViewById(R.id.srje_yhq);

        yougao = findViewById(R.id.yougao);
        qianghao = findViewById(R.id.qianghao);
        yh_yhq = findViewById(R.id.yh_yhq);
        phone_xiayibu = findViewById(R.id.phone_xiayibu);
        keyongjifen = findViewById(R.id.keyongjifen);
        dijine = findViewById(R.id.dijine);
        jf_img = findViewById(R.id.jf_img);
        fanhui = findViewById(R.id.fanhui);
        fanhui.setImageResource(R.mipmap.fanhui_white);
        fanhui.setOnClickListener(this);

        tx_jine = findViewById(R.id.tx_jine);
        // Allows digits and one decimal point, so the text is either empty, ".", or parseable as a
        // double.
        tx_jine.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tx_jine.setFocusable(true);
        tx_jine.setFocusableInTouchMode(true);
        tx_jine.requestFocus();// 获取焦点 光标出现
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        Intent intent = getIntent();
        xuanyoupin = intent.getStringExtra("xuanyoupin");
        xuanyouhao = intent.getStringExtra("xuanyouhao");
        xuanqianghao = intent.getStringExtra("xuanqianghao");
        xuanqiangshou = intent.getStringExtra("xuanqiangshou");
        fuelerId = intent.getStringExtra("fuelerId");
        xuanqiangshouname = intent.getStringExtra("xuanqiangshouname");
        picture = intent.getStringExtra("picture");
        gasName = intent.getStringExtra("gasName");
        address = intent.getStringExtra("address");
        stationId = intent.getStringExtra("stationId");

        yougao.setText("油号 "+xuanyouhao);
        qianghao.setText("油枪 "+xuanqianghao);

        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        xiayibu_layout.setOnClickListener(this);

        tx_delete = findViewById(R.id.tx_delete);
        tx_delete.setOnClickListener(this);

        //数据展示
        initData();

        tx_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before initData has set orderProportion are ignored; it also stays
                // null if JSON parsing throws before that line is reached.
                if (orderProportion == null){
                    return;
                }
                // An empty gasUserCouponEnt means the response carried no coupon; before any
                // response it is null and would take the coupon branch, but the check above
                // returns first.
                if ("".equals(gasUserCouponEnt)){
                    //无权益信息
                    srje_yhq.setVisibility(View.GONE);
                    isCoupon="2";
                    // Without a coupon, isIntegral simply follows the current points toggle.
                    if (isDroe){
                        isIntegral="1";
                    } else {
                        isIntegral="2";
                    }
                    // Empty input or a lone decimal point skips parsing and turns off the points toggle.
                    if ("".equals(s.toString().trim()) || ".".equals(s.toString().trim())){
                        jf_img.setClickable(false);
                        keyongjifen.setText("可用0积分");
                        dijine.setText("抵0.00元");
                    } else {
                        money = Double.valueOf(s.toString().trim());
                        DecimalFormat decimalFormat=new DecimalFormat("#0.00");
                        // The usable points are the amount times orderProportion over 100, rounded
                        // to two places; for example 200 yuan at 5 gives 10.00 points.
                        double dijinjf = Double.valueOf(decimalFormat.format((money * orderProportion)/100));
                        DecimalFormat decimalFormat1=new DecimalFormat("#0");
                        // Capping at the balance: with 8 points available, the 10.00 above becomes
                        // 8.
                        if (dijinjf >= memberPoints){
                            dijinjf = memberPoints;
                            keyongjifen.setText("可用"+decimalFormat1.format(dijinjf)+"积分");
                        } else {
                            keyongjifen.setText("可用"+decimalFormat1.format(dijinjf)+"积分");
                        }
                        memberPoint = "";
                        DecimalFormat decimalFormat2=new DecimalFormat("#0.00");
                        // The cash value is points times exchange over 100; 8 points at an
                        // exchange of 100 shows "抵8.00元".
                        dijine.setText("抵"+decimalFormat2.format((dijinjf*exchange)/100)+"元");
                    }

                } else {
                    //有权益信息
                    srje_yhq.setVisibility(View.VISIBLE);
                    if ("".equals(s.toString().trim()) || ".".equals(s.toString().trim())){
                        jf_img.setClickable(false);
                        keyongjifen.setText("可用0积分");
                        dijine.setText("抵0.00元");
                    } else {
                        money= Double.valueOf(s.toString().trim());
                        DecimalFormat decimalFormat1 = new DecimalFormat("#0");
                        // In this branch the points are rounded to a whole number through the "#0"
                        // pattern, which rounds half to even, so 12.5 becomes 12 and 13.5 becomes
                        // 14.
                        int dijinjifen= Integer.valueOf(decimalFormat1.format((money * orderProportion) / 100));
                        if (dijinjifen >= memberPoints){
                            dijinjifen = memberPoints;
                            keyongjifen.setText("可用"+decimalFormat1.format(dijinjifen)+"积分");
                        } else {
                            keyongjifen.setText("可用"+decimalFormat1.format(dijinjifen)+"积分");
                        }
                        memberPoint = "";
                        DecimalFormat decimalFormat2 = new DecimalFormat("#0.00");
                        dijine.setText("抵"+decimalFormat2.format((dijinjifen*exchange)/100)+"元");

                        decimalFormat2.format(((dijinjifen*exchange)/100));

                        // The coupon applies once the typed amount reaches its threshold; with
                        // amount 100, typing 150 applies laveAmount and re-enables the points
                        // toggle unchecked.
                        if (money >= amount){
                            price = laveAmount;
                            yh_yhq.setText("-￥"+laveAmount);
                            jf_img.setClickable(true);
                            jf_img.setImageResource(R.mipmap.ic_uncheck);
                            memberPoint="";
                            isDroe=false;
                            isCoupon="1";
                        } else {
                            isCoupon="2";
                            isDroe=false;
                            yh_yhq.setText("-￥0.00");
                            jf_img.setClickable(false);
                            jf_img.setImageResource(R.mipmap.sc_yixuanze);
                            price = "";
                        }

                        // isDroe was just set to false in both branches above, so this always
                        // yields "2" here.
                        if (isDroe){
                            isIntegral = "1";
                        } else {
                            isIntegral = "2";
                        }
                    }
                }
            }
        });

    }

    /**
     * Fetches the member's current coupon, point balance and conversion ratios; the response
     * callback writes the fields that afterTextChanged and initDingDan read.
     */
    private void initData() {
        //查询有效的优惠券以及积分比例
        String url = "https://api.example/gasStation/api/gasOrder/getEffective?token="+token;
        // The logged URL replaces the token value with asterisks.
        Log.i("加油站订单页面输入金额获取有效积分和有效优惠券",url.replace("token="+token,"token=***"));
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {

            @Override
            public void onSuccess(Bean bean) {
                if(bean.code==200){
                    Gson gson=new Gson();
                    // bean.result is turned back into JSON text with Gson so org.json can read
                    // fields with defaults.
                    String weather = gson.toJson(bean.result);
                    Log.i("getEffective------------->", weather);
                    //解析
                    try {
                        JSONObject jsonObject = new JSONObject(weather);
                        gasUserCouponEnt = jsonObject.optString("gasUserCouponEnt");
                        gasProportion = jsonObject.optString("gasProportion");
                        if ("".equals(gasUserCouponEnt)){
                            srje_yhq.setVisibility(View.GONE);
                            isCoupon="2";
                        } else {
                            srje_yhq.setVisibility(View.VISIBLE);
                            // gasUserCouponEnt is itself a JSON object string, parsed a second
                            // time to read the threshold, discount and coupon id.
                            JSONObject gasUserCouponObject = new JSONObject(gasUserCouponEnt);
                            amount = gasUserCouponObject.optInt("amount");
                            laveAmount = gasUserCouponObject.optString("laveAmount");
                            couponId = gasUserCouponObject.optString("id");
                        }
                        // optDouble and optInt fall back to NaN and 0 when a key is missing, so
                        // orderProportion becomes non-null even then.
                        exchange = jsonObject.optDouble("exchange");
                        orderProportion = jsonObject.optDouble("orderProportion");
                        memberPoints = jsonObject.optInt("memberPoints");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-200 code leaves orderProportion null, so amount edits keep being
                    // ignored.
                    Toast.makeText(getBaseContext(), ""+bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。"+msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xiayibu_layout:
                initDingDan();
                break;
            case R.id.tx_delete:
                tx_jine.setText("");
                break;

            case R.id.fanhui:
                finish();
                break;

            case R.id.srje_jfdk:
                // Turning points on clears price and memberPoint, so a coupon discount picked up
                // earlier is not sent along with points; turning it off only resets the flag.
                if (isDroe) {
                    //点击
                    jf_img.setImageResource(R.mipmap.ic_uncheck);
                    isDroe = false;
                    isIntegral = "2";
                } else {
                    //未点击
                    jf_img.setImageResource(R.mipmap.sc_yixuanze);
                    price = "";
                    memberPoint = "";
                    isIntegral = "1";
                    isDroe = true;
                }
                break;
        }
    }

    /**
     * Posts every selected value as query parameters to create the order, then starts the detail
     * screen with the returned pay number and pay price.
     */
    private void initDingDan() {
        // The oil number may contain "#", which would start a URL fragment, so it is
        // percent-encoded as "%23" before being put in the query.
        String xuanyh = xuanyouhao.replace("#","%23");
        //生成订单
        String url = "https://api.example/gasStation/api/gasOrder/addGasOrder?token="+token+"&storeId="+stationId+"&couponId="+couponId+
                "&fuelerName="+xuanqiangshouname+"&oil="+xuanyoupin+"&oilGrab="+xuanqianghao+
                "&oilNumber="+xuanyh+"&gasPrice="+tx_jine.getText().toString()+"&isCoupon="+isCoupon+
                "&isIntegral="+isIntegral+"&memberPoints="+memberPoint+"&price="+price+"&fuelerId="+fuelerId;
        Log.i("加油站生成订单",url.replace("token="+token,"token=***"));
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            // Hold the parsed response values; they stay null if parsing throws, and the detail
            // screen is still opened.
            String payNumber,payPrice;
            @Override
            public void onSuccess(Bean bean) {
                if(bean.code==200){
                    Gson gson=new Gson();
                    String weather = gson.toJson(bean.result);
                    Log.i("weather---------->", weather);
                    try {
                        JSONObject jsonObject = new JSONObject(weather);
                        payNumber = jsonObject.optString("payNumber");
                        payPrice = jsonObject.optString("payPrice");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    intent = new Intent(getBaseContext(), JYDingDanXiangQingActivity.class);
                    intent.putExtra("xuanyouhao",xuanyouhao);
                    intent.putExtra("xuanqianghao",xuanqianghao);
                    // The amount is read from the field again at response time, so it matches
                    // whatever is typed when the response arrives.
                    intent.putExtra("jine",tx_jine.getText().toString());
                    intent.putExtra("picture",picture);
                    intent.putExtra("gasName",gasName);
                    intent.putExtra("address",address);
                    intent.putExtra("payNumber",payNumber);
                    intent.putExtra("payPrice",payPrice);
                    intent.putExtra("gasProportion",gasProportion);
                    // The coupon takes precedence over points; the detail screen gets isCoupon "1"
                    // for coupon, "2" for points and "3" for no discount.
                    if ("1".equals(isCoupon)){
                        intent.putExtra("isCoupon","1");
                        intent.putExtra("youhuiquan",price);
                        //加油站优惠券
                    } else if ("1".equals(isIntegral)){
                        intent.putExtra("isCoupon","2");
                        intent.putExtra("jifendi",price);
                        intent.putExtra("memberPoint",memberPoint);
                        //加油站积分抵扣
                    } else {
                        //无优惠
                        intent.putExtra("isCoupon","3");
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(getBaseContext(), ""+bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。"+msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
