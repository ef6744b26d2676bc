/*
 * Shows one shop order's details and lets the user pay for it, share it, call the shop, navigate
 * to it or see its pickup code. onCreate reads the saved token and the intent extras, then calls
 * openAccess. Each successful location fix clears the item list and calls initData, which fetches
 * the order with the user's coordinates, fills the views, picks status texts and builds the item
 * list. A tap on zjifu opens the payment sheet: balance goes through a password popup, WeChat
 * hands a PayReq to the WeChat SDK, and Alipay runs PayTask on a worker thread and posts the
 * result to mHandler. A TypeBean event whose type is "1" stores share data and sends a WeChat
 * mini-program share.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.DingDanXQRecycleAdapter;
import com.example.jiayouzhan.adapter.DingDanXiangQingAdapter;
import com.example.jiayouzhan.bean.DingDanXQBean;
import com.example.jiayouzhan.bean.TypeBean;
import com.example.jiayouzhan.bean.WxPayBean;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.custom.TimerTextView;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.Bean;
import com.example.jiayouzhan.ui.pay.PassValitationPopwindow;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.example.jiayouzhan.utils.MyLinearLayoutManager;
import com.example.jiayouzhan.zfbapi.AuthResult;
import com.example.jiayouzhan.zfbapi.PayResult;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: onCreate registers this activity on the back, call, navigate,
 * pickup-code and pay views, and onClick dispatches on the view id.
 */
public class DingDanXiangQingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mfanhui;
    private RelativeLayout mddxq_top;
    private RecyclerView mddxq_recyclerview;
    /**
     * Countdown view; initTiem sets its deadline after every successful load, and status branches
     * other than 0 hide it.
     */
    private TimerTextView tiem_text;
    private TextView gas_juli, address_text, tv_store_names, shop_name, ddxq_zongjia,
            ddxq_yuan, ddxq_jifen, dd_bianhao, ddxq_zhifu, dd_time, dao_hang, phone_xiayibu;
    /**
     * Item rows shared with the adapter that initRecyclerview creates; initData appends to it, and
     * the location callback clears it before each fetch so a repeated fix doesn't duplicate rows.
     */
    private ArrayList<DingDanXQBean> list = new ArrayList<>();
    private DingDanXQRecycleAdapter dingDanXQAdapter;
    private ImageView dianhua, dingdan_image;
    private LinearLayout tuikuan_tishi, shengqing_layout, user_address, zt_address;
    private TextView ddxq_zhuangtai, user_name, user_phone, user_addre,
            shenqing_time, tishi_text, zjifu;
    //token
    String token, shopPhone, gasName, id, createTime, pickUpCode, picture;
    /**
     * Seconds of validity left, read from usefulTime; initTiem multiplies it by 1000 to get
     * milliseconds.
     */
    long daoTime;
    /**
     * refundState is rewritten for every item in initData's loop, so the status texts follow the
     * last item; orderStatus comes from the main order.
     */
    int refundState, orderStatus;
    /**
     * Order id from the intent extra "orderId", sent as orderId when loading and as orderNo when
     * paying.
     */
    private String orderIds, price;
    /**
     * latitude/longitude hold the user's location fix and lat/lng the shop's coordinates from the
     * response; all stay 0 until set.
     */
    double latitude, longitude, lat, lng;
    /**
     * Sent as the "type" query value in initData; onCreate fills it from the intent extra
     * "panduan".
     */
    String type = "";
    //支付方式
    LinearLayout wx_zhifu, zfb_zhifu, yue_zhifu;
    /**
     * Sent as isBatch on the WeChat and Alipay pay request.
     */
    String isBatch = "1";

    private DingDanXiangQingAdapter mRvAdapter;
    /**
     * Shown in the balance row of the payment sheet; onCreate replaces the "0" default with the
     * intent extra "userMoney".
     */
    private String userMoneys = "0";
    private RelativeLayout xiayibu_layout;
    /**
     * Created on the first granted openAccess call and reused afterwards; onDestroy ends its
     * locating.
     */
    private AmapLocationUtil amapLocationUtil;
    /**
     * Dim overlay that setDarkWindow creates once and only toggles after that; ShowMiMaDialog also
     * hands it to the password popup.
     */
    private View mDialogView;

    //支付宝
    private static final int SDK_PAY_FLAG = 1;
    /**
     * mHandler treats this code as an auth result and SDK_PAY_FLAG as a pay result.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Holds the styled amount paid; ShowMiMaDialog passes its text to the password popup as the
     * amount.
     */
    private TextView dd_heji;
    /**
     * yuliu is hidden for status 2 and shown for status 3; ddxq_bottom is made visible only when
     * the status is 0.
     */
    private LinearLayout yuliu, ddxq_bottom;
    private TextView yuliuxinxi;

    //存储权限
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Bean mBean;
    /**
     * When this intent extra is "1", initData skips reading userAddress.
     */
    String ziti = "";//1:自提
    /**
     * Chosen payment method: "0" balance, "1" WeChat, "2" Alipay. Because it starts at "0",
     * pressing next without picking a method takes the password route.
     */
    String types = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_xiang_qing);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        // Mode 0 is private mode; the token is an empty string when none was saved.
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML", 0);//用来存储数据
        token = sharedPreferences.getString("token", "");
        // Lifts StrictMode's thread checks, so blocking network I/O such as the picture download
        // in initFenXiang doesn't trip them on whichever thread runs it.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        ddxq_bottom = findViewById(R.id.ddxq_bottom);
        mddxq_recyclerview = findViewById(R.id.ddxq_recyclerview);
        mddxq_top = findViewById(R.id.ddxq_top);
        mfanhui = findViewById(R.id.ddxq_fanhui);
        tiem_text = findViewById(R.id.tiem_text);
        gas_juli = findViewById(R.id.gas_juli);
        address_text = findViewById(R.id.address_text);
        tv_store_names = findViewById(R.id.tv_store_names);
        shop_name = findViewById(R.id.shop_name);
        ddxq_zongjia = findViewById(R.id.ddxq_zongjia);
        ddxq_yuan = findViewById(R.id.ddxq_yuan);
        ddxq_jifen = findViewById(R.id.ddxq_jifen);
        dd_bianhao = findViewById(R.id.dd_bianhao);
        ddxq_zhifu = findViewById(R.id.ddxq_zhifu);
        dd_time = findViewById(R.id.dd_time);
        dao_hang = findViewById(R.id.dao_hang);
        dao_hang.setOnClickListener(this);
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        phone_xiayibu = findViewById(R.id.phone_xiayibu);
        phone_xiayibu.setOnClickListener(this);
        dianhua = findViewById(R.id.dianhua);
        dianhua.setOnClickListener(this);
        dingdan_image = findViewById(R.id.dingdan_image);
        tuikuan_tishi = findViewById(R.id.tuikuan_tishi);
        shengqing_layout = findViewById(R.id.shengqing_layout);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        user_addre = findViewById(R.id.user_addre);
        ddxq_zhuangtai = findViewById(R.id.ddxq_zhuangtai);
        zt_address = findViewById(R.id.zt_address);
        user_address = findViewById(R.id.user_address);
        shenqing_time = findViewById(R.id.shenqing_time);
        tishi_text = findViewById(R.id.tishi_text);
        zjifu = findViewById(R.id.zjifu);
        zjifu.setOnClickListener(this);

        yuliu = findViewById(R.id.yuliu);
        Intent intent = getIntent();
        // Extras that are absent come back as null and are then used as they are in URLs and
        // comparisons.
        orderIds = intent.getStringExtra("orderId");
        userMoneys = intent.getStringExtra("userMoney");
        type = intent.getStringExtra("panduan");
        ziti = intent.getStringExtra("ziti");
        dd_heji = findViewById(R.id.dd_heji);
        yuliuxinxi = findViewById(R.id.yuliuxinxi);

        // Registered before anything can post a share event; onDestroy unregisters, so the
        // subscriber lives exactly as long as the screen.
        EventBus.getDefault().register(this);
        // Nothing is loaded here: initData runs only from the location callback that openAccess
        // sets up, so the order appears after permission is granted and a fix arrives.
        openAccess();

        mfanhui.setOnClickListener(this);
    }

    /**
     * 分享到微信
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void TypeBeanEventBus(TypeBean message) {
        System.out.println("------>" + message);
        if ("1".equals(message.type)) {
            picture = message.image;
            gasName = message.gasName;
            id = message.id;
            initFenXiang();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
        // Pairs with the register call in onCreate, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 is the request code openAccess uses. Only the first result is checked because one
        // permission is asked for. A denial does nothing, so the order never loads until the
        // screen is opened again.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAccess();
        }
    }

    private void initTiem() {
        // The deadline is now plus daoTime seconds; for example a usefulTime of 900 makes it 900
        // 000 ms, fifteen minutes from now. A missing usefulTime gives 0 and a deadline of now.
        tiem_text.setLastMillis(System.currentTimeMillis() + daoTime * 1000);
        // The countdown is wrapped as "请在 … 内完成支付", and once the deadline passes the view shows
        // "已过期".
        tiem_text.setContentBeforAfter("请在", "内完成支付");
        tiem_text.setOutOfDateText("已过期");
        tiem_text.start();
    }

    //根据订单号查询
    private void initData() {
        // Values are joined into the query without encoding; latitude and longitude are the latest
        // fix stored by the location callback.
        String url = "https://app.gas-station.example/gasStation/api/order/getOrderInfo?token=" + token + "&orderId=" + orderIds + "&lat=" + latitude + "&lng=" + longitude + "&type=" + type;
        Log.i("订单详情", "orderId=" + orderIds + "&lat=" + latitude + "&lng=" + longitude + "&type=" + type);
        HttpHelper.obtain().get(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
            @Override
            public void onSuccess(com.example.jiayouzhan.service.Bean bean) {
                // Only code 200 counts as success; any other code just toasts the server's message
                // and leaves the views as they were.
                if (bean.code == 200) {
                    // The already-parsed result is serialized back to JSON with Gson and read
                    // again with org.json, so fields can be taken with opt* defaults (0, "" or
                    // NaN) instead of being mapped to a class.
                    String jsonStr = new Gson().toJson(bean.result);
                    try {
                        JSONObject jsonObject_result = new JSONObject(jsonStr);
                        //有效时长
                        daoTime = jsonObject_result.optLong("usefulTime");
                        //距离
                        String userAndShopLength = jsonObject_result.optString("userAndShopLength");
                        //店铺名
                        String shopName = jsonObject_result.optString("shopName");
                        //用户或者店铺的地址
                        String shopAddress = jsonObject_result.optString("shopAddress");
                        //店铺电话
                        shopPhone = jsonObject_result.optString("shopPhone");
                        // optDouble returns NaN when the field is absent, and navigation would
                        // then get NaN as its end point.
                        lat = jsonObject_result.optDouble("lat");
                        lng = jsonObject_result.optDouble("lng");
                        //订单数组
                        String order = jsonObject_result.optString("order");
                        String mainOrder = jsonObject_result.optString("mainOrder");
                        String orderCreatTime = jsonObject_result.optString("orderCreatTime");
                        // Only delivery orders carry a user address. If userAddress is missing,
                        // optString yields "" and new JSONObject("") throws, which skips straight
                        // to the catch: the later views stay unfilled, but the timer and list
                        // still start.
                        if (!"1".equals(ziti)) {
                            //用户地址
                            String userAddress = jsonObject_result.optString("userAddress");
                            JSONObject josns = new JSONObject(userAddress);
                            String consignee = josns.optString("consignee");
                            String provinceName = josns.optString("provinceName");
                            String cityName = josns.optString("cityName");
                            String areaName = josns.optString("areaName");
                            String address = josns.optString("address");
                            String consigneePhone = josns.optString("consigneePhone");
                            user_name.setText(consignee);
                            user_phone.setText(consigneePhone);
                            // Province, city, district and street are joined with no separators
                            // between them.
                            user_addre.setText(provinceName + cityName + areaName + address);
                        }

                        gas_juli.setText(userAndShopLength);
                        address_text.setText(shopAddress);
                        tv_store_names.setText(shopName);
                        shop_name.setText(shopName);
                        dd_time.setText(orderCreatTime);
                        //主订单
                        JSONObject jsonObject = new JSONObject(mainOrder);
                        //总价
                        String totalOrderPrice = jsonObject.optString("totalOrderPrice");
                        //支付单号
                        String orderId = jsonObject.optString("id");
                        //该笔订单总支付金额
                        String totalPricePaid = jsonObject.optString("totalPricePaid");
                        //送积分
                        String bonusPoints = jsonObject.optString("bonusPoints");
                        //送优惠卷
                        String couponPrice = jsonObject.optString("couponPrice");
                        //订单编号
                        String orderNumber = jsonObject.optString("orderNumber");
                        //预留信息
                        String reservedInfo = jsonObject.optString("reservedInfo");
                        //核销码
                        pickUpCode = jsonObject.optString("pickUpCode");
                        //退款申请时间
                        createTime = jsonObject.optString("createTime");

                        // Read before the item loop because each item row copies it as a string.
                        orderStatus = jsonObject.optInt("orderStatus");
                        jsonObject.optInt("payStatus");
                        int orderType = jsonObject.optInt("orderType");
                        ddxq_zongjia.setText(totalOrderPrice);
                        ddxq_yuan.setText(couponPrice);
                        ddxq_jifen.setText(bonusPoints);
                        ddxq_zhifu.setText(totalPricePaid);
                        dd_bianhao.setText(orderNumber);
                        yuliuxinxi.setText(reservedInfo);
                        // The styled total goes into dd_heji, whose text later becomes the amount
                        // shown in the password popup.
                        SpannableString sp1 = XiaoShuDianHouXiao.changTVsize(totalPricePaid);
                        dd_heji.setText(sp1);

                        // One DingDanXQBean is built per item. Each row also gets the order-wide
                        // status and the main order id (ddids), so the adapter can act on either
                        // the item or the whole order.
                        JSONArray jsonArr = new JSONArray(order);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArr.get(i);
                            String commodityName = jsonObject2.optString("commodityName");
                            String specName = jsonObject2.optString("specName");
                            String specImage = jsonObject2.optString("specImage");
                            String shoppingNumber = jsonObject2.optString("shoppingNumber");
                            refundState = jsonObject2.optInt("refundState");
                            String originalPrice = jsonObject2.optString("originalPrice");
                            String amountPrice = jsonObject2.optString("amountPrice");
                            int evaluationStatus = jsonObject2.optInt("evaluationStatus");
                            // This local id shadows the id field, which keeps the goods id used
                            // for sharing.
                            String id = jsonObject2.optString("id");
                            DingDanXQBean dingDanXQBean = new DingDanXQBean();
                            dingDanXQBean.ddimg = specImage;
                            dingDanXQBean.ddcanshu = specName;
                            dingDanXQBean.dddanjia = originalPrice;
                            dingDanXQBean.ddname = commodityName;
                            dingDanXQBean.ddshifu = amountPrice;
                            dingDanXQBean.ddshuliang = shoppingNumber;
                            dingDanXQBean.ddid = id;
                            dingDanXQBean.refundState = refundState + "";
                            dingDanXQBean.orderStatus = orderStatus + "";
                            dingDanXQBean.evaluationStatus = evaluationStatus + "";
                            dingDanXQBean.ddids = orderId;
                            // Rows pile onto the shared list; it is emptied only in the location
                            // callback.
                            list.add(dingDanXQBean);
                        }
                        // Status 0 (awaiting payment) is the only branch that keeps the countdown
                        // visible and shows the bottom bar, the one that holds the pay button.
                        if (orderStatus == 0) {//待支付
                            ddxq_zhuangtai.setText("待支付");
                            ddxq_bottom.setVisibility(View.VISIBLE);
                            dingdan_image.setImageResource(R.mipmap.tiem);
                        } else if (orderStatus == 1) {//已支付待发货
                            ddxq_zhuangtai.setText("待发货");
                            tiem_text.setVisibility(View.GONE);
                        } else if (orderStatus == 2) {//待收货
                            ddxq_zhuangtai.setText("待收货");
                            tiem_text.setVisibility(View.GONE);
                            dingdan_image.setImageResource(R.mipmap.daifahuos);
                            yuliu.setVisibility(View.GONE);
                            // Status 2 has refund sub-states 1 to 5, each replacing the status
                            // text, switching the image and showing the refund request time.
                            if (refundState == 1) {//退款已申请，等待商家审核
                                ddxq_zhuangtai.setText("退款已申请，等待商家审核");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                shengqing_layout.setVisibility(View.VISIBLE);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            } else if (refundState == 2) {//退款中
                                ddxq_zhuangtai.setText("退款中");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            } else if (refundState == 3) {//退款成功
                                ddxq_zhuangtai.setText("退款成功");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            } else if (refundState == 4) {//商家已同意
                                ddxq_zhuangtai.setText("商家已同意，请退货给商家");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            } else if (refundState == 5) {//商家已驳回
                                ddxq_zhuangtai.setText("商家已驳回");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            }
                        } else if (orderStatus == 3) {//待自提

                            ddxq_zhuangtai.setText("待自提");
                            tiem_text.setVisibility(View.GONE);
                            tishi_text.setText("请凭单号到地自取");
                            xiayibu_layout.setVisibility(View.VISIBLE);
                            yuliu.setVisibility(View.VISIBLE);
                            dingdan_image.setImageResource(R.mipmap.daifahuos);
                        } else if (orderStatus == 4) {//已取消
                            ddxq_zhuangtai.setText("已取消");
                            tiem_text.setVisibility(View.GONE);
                        } else if (orderStatus == 5) {//已完成
                            ddxq_zhuangtai.setText("已完成");
                            tiem_text.setVisibility(View.GONE);
                        } else {//退款商家

                            if (refundState == 1) {//退款已申请，等待商家审核
                                ddxq_zhuangtai.setText("退款已申请，等待商家审核");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                shengqing_layout.setVisibility(View.VISIBLE);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            } else if (refundState == 2) {//退款成功
                                ddxq_zhuangtai.setText("退款成功");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            } else if (refundState == 4) {//商家已同意
                                ddxq_zhuangtai.setText("商家已同意，请退货给商家");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            } else if (refundState == 5) {//商家已驳回
                                ddxq_zhuangtai.setText("商家已驳回");
                                dingdan_image.setImageResource(R.mipmap.tuikuanzhong);
                                tiem_text.setVisibility(View.GONE);
                                shenqing_time.setVisibility(View.VISIBLE);
                                shenqing_time.setText(createTime);
                            }
                        }
                        // orderType 0 shows the delivery address block; any other value shows the
                        // pickup address block instead.
                        if (orderType == 0) {
                            user_address.setVisibility(View.VISIBLE);
                            zt_address.setVisibility(View.GONE);

                        } else {
                            zt_address.setVisibility(View.VISIBLE);
                            user_address.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after a parse error as well, so the countdown and the rows gathered so
                    // far still appear.
                    initTiem();
                    initRecyclerview();
                } else {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String message) {
                // Network failures only toast; the next successful location fix tries again.
                Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initRecyclerview() {
        // A fresh adapter is made on every load and wraps the same list instance that initData
        // filled.
        dingDanXQAdapter = new DingDanXQRecycleAdapter(DingDanXiangQingActivity.this, list);
        mddxq_recyclerview.setAdapter(dingDanXQAdapter);
        mddxq_recyclerview.setLayoutManager(new MyLinearLayoutManager(this));
        mddxq_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));//设置瀑布流布局
        // The divider is added only when none exists, so repeated loads don't stack dividers.
        int itemDecorationCount = mddxq_recyclerview.getItemDecorationCount();
        if (itemDecorationCount == 0) {
            mddxq_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ddxq_fanhui:
                finish();
                break;
            case R.id.dianhua:
                callPhone(shopPhone);
                break;
            case R.id.dao_hang:
                // The user's fix is the start and the shop's coordinates from the response are the
                // end.
                navigation(getBaseContext(), latitude, longitude, lat, lng);
                break;
            case R.id.phone_xiayibu:
                showDialogs();
                break;
            case R.id.zjifu:
                showSetDeBugDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示核销码
     */
    private void showDialogs() {
        // Shows the pickUpCode stored by the last load; the only button dismisses the dialog.
        MMAlertDialog.showDialog(DingDanXiangQingActivity.this, "您的核销码", pickUpCode + "", null, "确定", false, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /*
       参数startLat,  起点纬度
       参数startLng,  起点经度
       参数endLat,  终点纬度
       参数endLng,  终点经度
     */
    public void navigation(Context context, double startLat, double startLng, double endLat, double endLng) {
        Poi start = null;
        Poi end = null;

        // The start point is left null when either coordinate is exactly 0, which is the value
        // before any location fix.
        if (startLat != 0 && startLng != 0) {
            start = new Poi("起点名称", new LatLng(startLat, startLng), "");
        }
        end = new Poi("终点名称", new LatLng(endLat, endLng), "");
        // Driving route with no waypoints (the null argument) from start to end.
        AmapNaviParams amapNaviParams = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        amapNaviParams.setUseInnerVoice(true);
        amapNaviParams.setMultipleRouteNaviMode(true);//多路径导航
        //退出导航时销毁导航管理实例
        amapNaviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);

        AmapNaviPage.getInstance().showRouteActivity(context, amapNaviParams, null);
    }

    /**
     * 检查权限
     */
    private void openAccess() {
        // Only fine location is checked; without it the order is never fetched.
        int i = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (i != PackageManager.PERMISSION_GRANTED) {
            //没权限，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            // Reuses one utility, so a second grant doesn't create a second locator.
            if (amapLocationUtil == null) {
                amapLocationUtil = new AmapLocationUtil(getBaseContext());
            }
            amapLocationUtil.initLocation();
            amapLocationUtil.startLocation();

            // 给接口设置一个监听，当接收到返回结果后，会回调这个
            amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
                @Override
                public void onCallBack(double mlongitude, double mlatitude, AMapLocation amapLocation, boolean isSuccess_location, String address) {
                    if (isSuccess_location) {
                        latitude = mlatitude;
                        longitude = mlongitude;
                        // Clearing before initData keeps the list from holding the rows of both
                        // the old and the new response.
                        list.clear();
                        initData();
                        Log.e("--->", "longitude" + longitude + "\n" +
                                "latitude" + latitude + "\n" +
                                "isSucdess" + isSuccess_location + "\n" +
                                "address" + address);

                        Log.e("--->", amapLocation.getProvince() + "\n" +
                                amapLocation.getCity() + "\n" +
                                amapLocation.getDistrict());
                    } else {
                        amapLocationUtil.startLocation();
                    }
                }
            });
        }
    }

    private void showSetDeBugDialog() {
        // Bottom sheet as wide as the display and half its height; on a 1080×2160 display the
        // content becomes 1080×1080.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int windWidth = point.x;
        int windHeight = point.y;

        View contentView = LayoutInflater.from(this).inflate(R.layout.zhi_fu_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = windWidth;
        layoutParams.height = (int) (windHeight * 0.5);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCancelable(true);
        bottomDialog.show();
        // This local shadows the xiayibu_layout field; it is the sheet's own next button.
        LinearLayout xiayibu_layout = bottomDialog.findViewById(R.id.xiayibu_layout);
        // The three method rows are looked up again each time the sheet opens and overwrite the
        // fields.
        yue_zhifu = contentView.findViewById(R.id.yue_zhifu);
        wx_zhifu = contentView.findViewById(R.id.wx_zhifu);
        zfb_zhifu = contentView.findViewById(R.id.zfb_zhifu);

        TextView yue_text = contentView.findViewById(R.id.yue_text);
        // Shows the balance passed in through the intent, not a fetched value.
        yue_text.setText("余额（￥" + userMoneys + "）");

        ImageView yue_img = bottomDialog.findViewById(R.id.yue_img);
        ImageView wx_img = bottomDialog.findViewById(R.id.wx_img);
        ImageView zfb_img = bottomDialog.findViewById(R.id.zfb_img);
        ImageView fanhui = contentView.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        // Each row marks its own icon as selected, clears the other two and sets types, which the
        // next button reads.
        yue_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yue_img.setImageResource(R.mipmap.sc_yixuanze);
                wx_img.setImageResource(R.mipmap.ic_uncheck);
                zfb_img.setImageResource(R.mipmap.ic_uncheck);
                types = "0";
            }
        });
        wx_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wx_img.setImageResource(R.mipmap.sc_yixuanze);
                yue_img.setImageResource(R.mipmap.ic_uncheck);
                zfb_img.setImageResource(R.mipmap.ic_uncheck);
                types = "1";
            }
        });
        zfb_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zfb_img.setImageResource(R.mipmap.sc_yixuanze);
                yue_img.setImageResource(R.mipmap.ic_uncheck);
                wx_img.setImageResource(R.mipmap.ic_uncheck);
                types = "2";

            }
        });
        xiayibu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //余额支付需输入密码
                if ("0".equals(types)) {
                    bottomDialog.dismiss();
                    ShowMiMaDialog();
                } else {
                    // WeChat and Alipay are requested with an empty password; the server's reply
                    // carries what the chosen SDK needs.
                    String wx_sf = "https://app.gas-station.example/gasStation/api/order/appPay?token=" + token + "&orderNo=" + orderIds + "&isBatch=" + isBatch +
                            "&password=" + "" + "&type=" + types + "&tradeType=1";
                    Log.i("商城订单支付", "orderNo=" + orderIds + "&isBatch=" + isBatch + "&type=" + types + "&tradeType=1");

                    HttpHelper.obtain().post(wx_sf, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
                        WxPayBean wxPayBean = new WxPayBean();

                        @Override
                        public void onSuccess(com.example.jiayouzhan.service.Bean bean) {
                            if (bean.code == 200) {
                                String jsonStr = new Gson().toJson(bean.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    // For Alipay, "data" is the signed order string. payV2 blocks
                                    // until the user finishes, so it runs on a new thread and
                                    // posts the result map to mHandler under SDK_PAY_FLAG.
                                    if ("2".equals(types)) {
                                        final String orderInfo = jsonObject.optString("data");
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(DingDanXiangQingActivity.this);
                                                //获取支付结果
                                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        new Thread(payRunnable).start();
                                    } else if ("1".equals(types)) {
                                        wxPayBean.appid = jsonObject.optString("appid");
                                        wxPayBean.sign = jsonObject.optString("sign");
                                        wxPayBean.partnerid = jsonObject.optString("partnerid");
                                        wxPayBean.prepayid = jsonObject.optString("prepayid");
                                        wxPayBean.noncestr = jsonObject.optString("noncestr");
                                        wxPayBean.timestamp = jsonObject.optString("timestamp");
                                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getBaseContext(), wxPayBean.appid, false);
                                        PayReq request = new PayReq();
                                        request.appId = wxPayBean.appid;
                                        request.partnerId = wxPayBean.partnerid;
                                        request.prepayId = wxPayBean.prepayid;
                                        request.packageValue = "Sign=WXPay";
                                        request.nonceStr = wxPayBean.noncestr;
                                        request.timeStamp = wxPayBean.timestamp;
                                        request.sign = wxPayBean.sign;
                                        iwxapi.sendReq(request);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A non-200 code only toasts, and the sheet stays open so another
                                // method can be tried.
                                Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 输入密码
     */
    private void ShowMiMaDialog() {

        // The dim overlay is shown first and hidden again by the popup's dismiss listener below.
        setDarkWindow(true);
        final PassValitationPopwindow passValitationPopwindow = new PassValitationPopwindow(DingDanXiangQingActivity.this, mDialogView, dd_heji.getText().toString(), new PassValitationPopwindow.OnInputNumberCodeCallback() {
            @Override
            public void onSuccess(String pwd) {
                // Only the balance path reaches here, so types is "0"; the entered password goes
                // into the query.
                String wx_sf = "https://app.gas-station.example/gasStation/api/order/appPay?token=" + token + "&orderNo=" + orderIds + "&isBatch=" + "1" + "&password=" + pwd + "&type=" + types + "&tradeType=1";
                Log.i("商城订单余额支付", "orderNo=" + orderIds + "&isBatch=1&type=" + types + "&tradeType=1");
                HttpHelper.obtain().post(wx_sf, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
                    WxPayBean wxPayBean = new WxPayBean();

                    @Override
                    public void onSuccess(com.example.jiayouzhan.service.Bean bean) {
                        // Both outcomes toast the server's message; the page is not reloaded to
                        // show a new status.
                        if (bean.code == 200) {
                            String jsonStr = new Gson().toJson(bean.result);
                            Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "1");
        // Hides the overlay however the popup closes, whether after input or on cancel.
        passValitationPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDarkWindow(false);
            }
        });
    }

    private void showDialog() {
        final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.fen_xiang_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCancelable(true);
        bottomDialog.show();
        LinearLayout fx_weixin = contentView.findViewById(R.id.fx_weixin);
        LinearLayout fx_pengyouquan = contentView.findViewById(R.id.fx_pengyouquan);
        LinearLayout fx_qq = contentView.findViewById(R.id.fx_qq);
        fx_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(() -> initFenXiang()).start();
                bottomDialog.dismiss();
            }
        });


    }

    private void initFenXiang() {
        try {
            Log.i("picture------->", "" + picture);
            // A null or malformed picture throws MalformedURLException, an IOException, so the
            // share silently does nothing.
            URL myFileUrl = new URL(picture);
            InputStream inputStream = myFileUrl.openStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
            if (bitmap == null) {
                return; // not a picture: nothing is shared, as when it can't be read
            }
            // The thumbnail is forced to 300×240 whatever the source's aspect ratio.
            int width = 300;
            int height = 240;
            Bitmap thumbBpm = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();

            WxPayBean wxPayBean = new WxPayBean();
            wxPayBean.appid = "YOUR_WX_APP_ID";
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(getBaseContext(), wxPayBean.appid, false);
            //初始化一个 WXMiniProgramObject，填充相应参数
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = "http://app.gas-station.example/web/index.html";//小程序低版本兼容的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//0:正式版  1:测试版 2:体验版 正式版可不填
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";//小程序原始id
            // The goods id is inserted as a bare JSON number and isIndex as the string "false";
            // with id 42 the path ends param={"isIndex":"false","goodsId":42}.
            miniProgramObj.path = "/pages/store/goods/detail?param={\"isIndex\":\"" + false + "\",\"goodsId\":" + id + "}";//分享小程序页面

            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = gasName;
            msg.description = "";
            msg.thumbData = Bitmap2Bytes(thumbBpm);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives the request a tag made of "miniProgram" plus the current time in milliseconds.
            req.transaction = buildTransaction("miniProgram");
            req.message = msg;
            // Sends the card to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A null type yields just the millisecond timestamp; otherwise the type comes first, so the
     * same type tags requests made in different milliseconds differently.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    //==========支付宝支付==============
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    } else {
                        showAlert(DingDanXiangQingActivity.this, getString(R.string.pay_failed));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(DingDanXiangQingActivity.this, getString(R.string.auth_success));
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(DingDanXiangQingActivity.this, getString(R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void setDarkWindow(boolean isShow) {
        // The overlay is created on the first call and added above the content view: a full-size
        // black view at 0.6 alpha. Later calls only toggle it.
        if (mDialogView == null) {
            mDialogView = new View(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            mDialogView.setLayoutParams(layoutParams);
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.setBackgroundColor(Color.parseColor("#000000"));
            mDialogView.setAlpha(0.6f);
            FrameLayout rootLayout =
                    ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content));
            rootLayout.addView(mDialogView);
        }

        // GONE rather than INVISIBLE, so the hidden overlay doesn't take part in layout.
        if (isShow) {
            mDialogView.setVisibility(View.VISIBLE);
        } else {
            mDialogView.setVisibility(View.GONE);
        }
    }

    /**
     * alert
     *
     * @param message
     */
    private static void showAlert(Context ctx, String message) {
        // Same alert without a dismiss listener.
        showAlert(ctx, message, null);
    }

    /**
     * alert
     *
     * @param message
     */
    private static void showAlert(Context ctx, String message, DialogInterface.OnDismissListener onDismiss) {
        // Single confirm button with no listener, so it just closes the alert; onDismiss may be
        // null.
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

}
