/*
 * Shows an order summary built from Intent extras, lets the user pick one of four payment methods,
 * and pays the order. onCreate reads the values into fields, and onClick, the payment request and
 * the result handlers all read them. The chosen method is kept as a string code in type. Pressing
 * the pay bar either opens a password popup over a dimmed window (code "3") or posts the order at
 * once. The server reply then completes the payment directly, hands order data to the Alipay SDK
 * on a worker thread, or sends a WeChat PayReq. Direct success for codes "3" and "4", an Alipay
 * status of 9000, and a posted PaySuccessBean each start YiZhiFuActivity with the order number and
 * price.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.PaySuccessBean;
import com.example.jiayouzhan.bean.WxPayBean;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.fragment.ChaKanMingXiFragment;
import com.example.jiayouzhan.ui.pay.PassValitationPopwindow;
import com.example.jiayouzhan.view.CircleImageView;
import com.example.jiayouzhan.zfbapi.AuthResult;
import com.example.jiayouzhan.zfbapi.PayResult;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch handles the back arrow, the four
 * payment rows, the pay bar and the details link.
 */
public class JYDingDanXiangQingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fanhui;
    private TextView topname;
    private RelativeLayout wx_zf,zfb_zf,yue_zf,xj_zf;
    private ImageView zf_xuanze_xj,zf_xuanze_zfb,zf_xuanze_yue,zf_xuanze_wx;
    private RelativeLayout top_bj;
    private CircleImageView jyz_image;
    private TextView jyz_name;
    private TextView jyz_address;
    private TextView youhao;
    private TextView qianghao;
    private TextView jy_money;
    private TextView yh_yhq;
    private TextView keyongjifen;
    private TextView dijine;
    private TextView jy_payPrice;
    private TextView phone_xiayibu;
    private LinearLayout xiayibu_layout;
    private LinearLayout chakanmingxi;
    String token;
    private TextView yh_jifen;
    private String xuanyouhao;
    private String xuanqianghao;
    private String jine;
    private String picture;
    private String gasName;
    private String address;
    private String isCoupon;
    private String youhuiquan;
    private String jifendi;
    private String memberPoint;
    private LinearLayout srje_yhq;
    private LinearLayout srje_jfdk;
    /**
     * Percentage used with payPrice to compute the points shown in yh_jifen. The extra read in
     * onCreate overwrites the "0" default.
     */
    private String gasProportion="0";

    private String payNumber;
    private String payPrice;
    /**
     * Payment method code sent to the server: wx_zf sets "1", zfb_zf "2", yue_zf "3" and xj_zf
     * "4". Because it starts at "3", pressing pay before choosing a row goes through the password
     * popup.
     */
    String type="3";
    /**
     * Sent with every request. It stays empty until the password popup succeeds, then keeps the
     * last entered value for later requests.
     */
    String password="";
    private ImageView you_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j_y_ding_dan_xiang_qing);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setLightMode(this);
        top_bj = findViewById(R.id.top_bj);
        top_bj.setBackgroundResource(R.mipmap.jiayouzhan_bj);

        topname = findViewById(R.id.top_name);
        topname.setText("订单详情");
        topname.setTextColor(getResources().getColor(R.color.white));
        fanhui = findViewById(R.id.fanhui);
        fanhui.setImageResource(R.mipmap.fanhui_white);
        fanhui.setOnClickListener(this);

        srje_yhq = findViewById(R.id.srje_yhq);
        srje_jfdk = findViewById(R.id.srje_jfdk);
        jyz_image = findViewById(R.id.jyz_image);
        jyz_name = findViewById(R.id.jyz_name);
        jyz_address = findViewById(R.id.jyz_address);
        youhao = findViewById(R.id.youhao);
        qianghao = findViewById(R.id.qianghao);
        jy_money = findViewById(R.id.jy_money);
        yh_yhq = findViewById(R.id.yh_yhq);
        keyongjifen = findViewById(R.id.keyongjifen);
        dijine = findViewById(R.id.dijine);
        jy_payPrice = findViewById(R.id.jy_payPrice);
        phone_xiayibu = findViewById(R.id.phone_xiayibu);
        yh_jifen=findViewById(R.id.yh_jifen);
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        xiayibu_layout.setOnClickListener(this);
        SharedPreferences sp = getSharedPreferences("TestXML", MODE_PRIVATE);
        token = sp.getString("token", "");
        Intent intent = getIntent();
        xuanyouhao = intent.getStringExtra("xuanyouhao");
        xuanqianghao = intent.getStringExtra("xuanqianghao");
        jine = intent.getStringExtra("jine");
        picture = intent.getStringExtra("picture");
        gasName = intent.getStringExtra("gasName");
        address = intent.getStringExtra("address");
        isCoupon = intent.getStringExtra("isCoupon");
        youhuiquan = intent.getStringExtra("youhuiquan");
        jifendi = intent.getStringExtra("jifendi");
        memberPoint = intent.getStringExtra("memberPoint");
        payNumber = intent.getStringExtra("payNumber");
        payPrice = intent.getStringExtra("payPrice");
        gasProportion=intent.getStringExtra("gasProportion");
        // Both extras must hold numeric text, because Double.valueOf throws on null or
        // non-numbers. Example: payPrice "150" and gasProportion "3" give 150*3/100 = 4.5.
        Double dd=Double.valueOf(payPrice)*Double.valueOf(gasProportion)/100;
        // "#0" drops decimals using DecimalFormat's default half-even rounding, so 4.5 shows as
        // "+4" while 5.5 would show "+6".
        DecimalFormat df=new DecimalFormat("#0");
        yh_jifen.setText("+"+df.format(dd));

        Glide.with(getBaseContext()).load(picture).placeholder(R.mipmap.zhanweitu).into(jyz_image);
        jyz_name.setText(gasName);
        jyz_address.setText(address);
        youhao.setText(xuanyouhao);
        qianghao.setText(xuanqianghao);
        jy_money.setText(jine+"元");

        // isCoupon picks which discount row shows: "1" the coupon amount, "2" the points and
        // deduction, "3" neither. Any other value leaves both rows as the layout sets them.
        if ("1".equals(isCoupon)){
            srje_yhq.setVisibility(View.VISIBLE);
            srje_jfdk.setVisibility(View.GONE);
            yh_yhq.setText("-￥"+youhuiquan);
        }else if ("2".equals(isCoupon)){
            srje_jfdk.setVisibility(View.VISIBLE);
            srje_yhq.setVisibility(View.GONE);
            keyongjifen.setText("可用"+memberPoint+"积分");
            dijine.setText("抵扣"+jifendi+"元");
        }else if ("3".equals(isCoupon)){
            srje_yhq.setVisibility(View.GONE);
            srje_jfdk.setVisibility(View.GONE);
        }
        jy_payPrice.setText("￥"+payPrice);
        phone_xiayibu.setText("确认支付"+payPrice+"元");



        wx_zf = findViewById(R.id.wx_zf);
        wx_zf.setOnClickListener(this);
        zfb_zf = findViewById(R.id.zfb_zf);
        zfb_zf.setOnClickListener(this);
        yue_zf = findViewById(R.id.yue_zf);
        yue_zf.setOnClickListener(this);
        xj_zf = findViewById(R.id.xj_zf);
        xj_zf.setOnClickListener(this);
        zf_xuanze_wx = findViewById(R.id.zf_xuanze_wx);
        zf_xuanze_zfb = findViewById(R.id.zf_xuanze_zfb);
        zf_xuanze_yue = findViewById(R.id.zf_xuanze_yue);
        zf_xuanze_xj = findViewById(R.id.zf_xuanze_xj);
        chakanmingxi = findViewById(R.id.chakanmingxi);
        chakanmingxi.setOnClickListener(this);
        // Pairs with the unregister in onDestroy. While registered, any PaySuccessBean posted on
        // the default bus reaches PaySuccessEventBus.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccessEventBus(PaySuccessBean event){
        System.out.println("------>"+event);
        Intent intent=new Intent(getBaseContext(),YiZhiFuActivity.class);
        intent.putExtra("storeId",payNumber);
        intent.putExtra("payPrice",payPrice);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chakanmingxi:
                ChaKanMingXiFragment chaKanMingXiFragment=new ChaKanMingXiFragment();
                Bundle bundle=new Bundle();
                bundle.putString("payPrice",payPrice);
                bundle.putString("jy_money",jine);
                bundle.putString("isCoupon",isCoupon);
                bundle.putString("youhuiquan",youhuiquan);
                bundle.putString("jifendi",jifendi);
                chaKanMingXiFragment.setArguments(bundle);
                // replace plus addToBackStack lets Back pop the details fragment out of R.id.comd
                // instead of finishing the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.comd,chaKanMingXiFragment).addToBackStack(null).commit();
                break;
            case R.id.fanhui:
                finish();
                break;
            case R.id.wx_zf:
                resetImgs();
                wx_zf.setBackgroundResource(R.drawable.xian_hui_0dp);
                zf_xuanze_wx.setVisibility(View.VISIBLE);
                type="1";
                break;
            case R.id.xiayibu_layout:
                // Code "3" needs a password first, and the popup calls startWechatPay once it is
                // entered. Any other code posts at once with whatever the password field currently
                // holds.
                if ("3".equals(type)){
                    ShowMiMaDialog();
                }else{
                    startWechatPay();
                }
                break;
            case R.id.xj_zf:
                resetImgs();
                xj_zf.setBackgroundResource(R.drawable.xian_hui_0dp);
                zf_xuanze_xj.setVisibility(View.VISIBLE);
                type="4";
                break;
            case R.id.yue_zf:
                resetImgs();
                yue_zf.setBackgroundResource(R.drawable.xian_hui_0dp);
                zf_xuanze_yue.setVisibility(View.VISIBLE);
                type="3";
                break;
            case R.id.zfb_zf:
                resetImgs();
                zfb_zf.setBackgroundResource(R.drawable.xian_hui_0dp);
                zf_xuanze_zfb.setVisibility(View.VISIBLE);
                type="2";
                break;
        }
    }
    private void startWechatPay() {

        // One endpoint serves all four codes. Token, order number, code and password all travel as
        // query parameters, and the body is null.
        String path="https://app.gas-service.example/gasStation/api/pay/gasOrderPay?token="+token+
                "&payNumber="+payNumber+"&type="+type+"&password="+password;
        // token and password are left out of the log
        Log.i("加油站订单app支付","payNumber="+payNumber+"&type="+type);
        HttpHelper.obtain().post(path, null, new HttpCallback<Bean>() {
            // Created once per request callback and filled only on the code "1" branch.
            WxPayBean wxPayBean = new WxPayBean();

            @Override
            public void onSuccess(final Bean t) {
                // Only code 200 counts as accepted. Any other code shows the server's message and
                // leaves the user on this page.
                if (t.code == 200) {
                    // Codes "3" and "4" need no third-party step, so server acceptance is treated
                    // as a finished payment.
                    if ("3".equals(type)||"4".equals(type)){
                        Toast.makeText(getBaseContext(),""+t.message,Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(getBaseContext(),YiZhiFuActivity.class);
                        intent.putExtra("storeId",payNumber);
                        intent.putExtra("payPrice",payPrice);
                        startActivity(intent);
                    }else{
                        // t.result is re-serialized with Gson so its fields can be read through
                        // JSONObject. Keys missing there come back from optString as empty
                        // strings.
                        String weatherResponse = new Gson().toJson(t.result);
                        Log.i("weather----------->", weatherResponse);
                        try {
                            JSONObject object = new JSONObject(weatherResponse);
                            if ("2".equals(type)){
                                // For code "2", the server's "data" field is the order string,
                                // handed unchanged to PayTask.
                                final String orderInfo=object.optString("data");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until the Alipay flow returns, which is why
                                        // it runs on payThread rather than the main thread.
                                        PayTask alipay = new PayTask(JYDingDanXiangQingActivity.this);
                                        // 调用支付借口，获取支付结果
                                        Map<String,String> result = alipay.payV2(orderInfo,true);

                                        // The result map cannot update views from this worker
                                        // thread, so it goes to mHandler tagged SDK_PAY_FLAG.
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }

                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }else if ("1".equals(type)){
                                // For code "1", the response itself carries the signed fields.
                                // They are copied into a PayReq whose packageValue is the fixed
                                // "Sign=WXPay".
                                wxPayBean.appid = object.optString("appid");
                                wxPayBean.sign = object.optString("sign");
                                wxPayBean.partnerid = object.optString("partnerid");
                                wxPayBean.prepayid = object.optString("prepayid");
                                wxPayBean.noncestr = object.optString("noncestr");
                                wxPayBean.timestamp = object.optString("timestamp");
                                IWXAPI iwxapi = WXAPIFactory.createWXAPI(getBaseContext(), wxPayBean.appid, false);
                                PayReq request = new PayReq();
                                request.appId = wxPayBean.appid;
                                request.partnerId = wxPayBean.partnerid;
                                request.prepayId = wxPayBean.prepayid;
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = wxPayBean.noncestr;
                                request.timeStamp = wxPayBean.timestamp;
                                request.sign = wxPayBean.sign;
                                // sendReq only hands the request to WeChat; this method handles no
                                // result from it.
                                iwxapi.sendReq(request);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed, so the user gets no message
                            // and stays on the page.
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getBaseContext(), ""+t.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                // Covers transport failures. The error text is appended to a fixed prefix.
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void ShowMiMaDialog() {
        // The dim view must exist before the popup is built, since mDialogView is passed to its
        // constructor. The first call to setDarkWindow creates it.
        setDarkWindow(true);
        PassValitationPopwindow passView= new PassValitationPopwindow(JYDingDanXiangQingActivity.this, mDialogView, payPrice, new PassValitationPopwindow.OnInputNumberCodeCallback() {

            @Override
            public void onSuccess(String pass) {
                // Stores the entry in the field so that startWechatPay includes it in the request.
                password=pass;
                startWechatPay();
            }
        },"1");
        // Removing the dim is tied to dismissal, so closing the popup by any means restores the
        // page.
        passView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDarkWindow(false);
            }
        });
    }

    /**
     * Full-screen overlay, created lazily on the first setDarkWindow call and reused afterwards.
     */
    private View mDialogView;
    public void setDarkWindow(boolean isDark){
        // Built and added to android.R.id.content only once. Later calls just toggle visibility,
        // so repeated popups never stack overlays.
        if(mDialogView == null){
            // 这个地方是布局整个手机界面的View。
            mDialogView = new View(this);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mDialogView.setLayoutParams(rlp);
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.setBackgroundColor(Color.parseColor("#000000"));
            // Opaque black at alpha 0.6 lets the page show through dimmed.
            mDialogView.setAlpha(0.6f);
            FrameLayout frameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
            frameLayout.addView(mDialogView);
        }

        if(isDark){
            mDialogView.setVisibility(View.VISIBLE);
        }else {
            mDialogView.setVisibility(View.GONE);
        }
    }
    /**
     * Resets every row to the xian background and hides every check mark. Each row click then
     * marks only its own row, so exactly one row appears chosen.
     */
    private void resetImgs() {
        zfb_zf.setBackgroundResource(R.drawable.xian);
        wx_zf.setBackgroundResource(R.drawable.xian);
        yue_zf.setBackgroundResource(R.drawable.xian);
        xj_zf.setBackgroundResource(R.drawable.xian);
        zf_xuanze_zfb.setVisibility(View.GONE);
        zf_xuanze_wx.setVisibility(View.GONE);
        zf_xuanze_yue.setVisibility(View.GONE);
        zf_xuanze_xj.setVisibility(View.GONE);
    }
    /**
     * Values of Message.what that tell handleMessage which SDK result it holds.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This field is
     * initialized with the activity on the main thread, so handleMessage can start activities and
     * show dialogs.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the map returned by payV2, wrapped in PayResult to read its status
                // and result.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议通过服务端异步确认
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent=new Intent(getBaseContext(),YiZhiFuActivity.class);
                        intent.putExtra("storeId",payNumber);
                        intent.putExtra("payPrice",payPrice);
                        startActivity(intent);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showAlert(JYDingDanXiangQingActivity.this, getString(R.string.pay_failed));
                    }
                    break;
                }
                // Wraps the same kind of map in AuthResult. The outcome is only shown as an alert
                // and never navigates.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(JYDingDanXiangQingActivity.this,
                                getString(R.string.auth_success));
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(JYDingDanXiangQingActivity.this,
                                getString(R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Overload that passes no dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }
    /**
     * Builds a message-only dialog whose confirm button just closes it. With a null listener,
     * nothing runs on dismiss.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener dismissListener) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(dismissListener)
                .show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops PaySuccessBean delivery to this destroyed activity. Without it, the default bus
        // would keep a reference to the activity.
        EventBus.getDefault().unregister(this);
    }
}
