/*
 * Shows the signed-in user's shop orders in tabs, each filtered by a status code. It loads them
 * page by page from the order API and lets the user pay an order or view its pickup code. Tab
 * taps, pull-to-refresh, load-more, EventBus events and payment results all lead into initData.
 * initData reads the shared fields token, type and pageNo, fetches one page and appends its rows
 * to datas, the list behind the adapter. A pay event from a row stores orderId and opens a bottom
 * sheet where types picks balance, WeChat or Alipay; balance goes through a password popup, the
 * other two through the appPay call and the matching payment SDK. requestSeq lets only the newest
 * list request update the screen, and the EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.AllDingDanAdapter;
import com.example.jiayouzhan.bean.DingDanBean;
import com.example.jiayouzhan.bean.WxPayBean;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.Bean;
import com.example.jiayouzhan.ui.pay.PassValitationPopwindow;
import com.example.jiayouzhan.utils.MyLinearLayoutManager;
import com.example.jiayouzhan.zfbapi.AuthResult;
import com.example.jiayouzhan.zfbapi.PayResult;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels. Their order matches the underline images declared on the next line, one
     * underline per tab.
     */
    private TextView quanbu, daizhifu, yifukuan, daishouhuo, daiziti, pingjia, tuikuan;
    private ImageView xiahua_one, xiahua_two, xiahua_three, xiahua_four, xiahua_five, xiahua_six, xiahua_seven;
    private ImageView mfpreturn;
    private RecyclerView mel_main_ordercenter;
    private RelativeLayout rl_no_contant;
    String token;
    /**
     * 1-based page index sent to the order API. It is reset to 1 whenever the list is rebuilt and
     * incremented by load-more.
     */
    int pageNo = 1;
    /**
     * Incremented by every initData call. Each response compares the value it captured against
     * this field and is dropped if a newer request has started since.
     */
    int requestSeq = 0;
    private SmartRefreshLayout smartrefreshlayout;
    private AllDingDanAdapter mRvAdapter;
    /**
     * type is the status filter sent as the type parameter, and it also decides which tab is
     * highlighted: "" for quanbu, then "0", "1", "2", "3", "5", "6" for the next six tabs. "6"
     * also switches initData to a different response layout. hexiaoma_orderId holds the value that
     * showDialog displays.
     */
    String type = "", hexiaoma_orderId;
    /**
     * Nonzero when the caller passed qwer; the back arrow then opens MainActivity instead of
     * finishing.
     */
    int qwer = 0;
    /**
     * Cleared before every fresh load and appended to by each page; the same list object is handed
     * to mBean on every successful load.
     */
    ArrayList<Bean.DatasBean> datas = new ArrayList<>();//订单列表数据
    private Bean mBean;
    private View mDialogView;
    /**
     * Sent as isBatch on the non-balance appPay call; the balance call in ShowMiMaDialog hardcodes
     * the same "1".
     */
    String isBatch = "1";
    /**
     * Overwritten by every parsed order, so it ends up holding the value from the last row of the
     * latest page, which the payment sheet then shows.
     */
    String userMoney = "0";//商城余额
    LinearLayout yue_zhifu, wx_zhifu, zfb_zhifu;
    /**
     * Payment method picked in the sheet: "0" balance, "1" WeChat, "2" Alipay. Because it is a
     * field, it keeps the last choice across sheets and is read again when the appPay response
     * arrives.
     */
    String types = "0";
    int tab_id;

    /**
     * Message codes for mHandler; the Alipay thread posts SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * amountPrice of the last item parsed; ShowMiMaDialog falls back to it when no row matches
     * orderId.
     */
    private String price;
    /**
     * Order number to pay, set by the pay event and sent as orderNo.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);   //true 表示要留出一个系统状态栏的高度
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        SharedPreferences share = getSharedPreferences("TestXML", 0);
        // token is read only here and is appended to every request URL built in this class.
        token = share.getString("token", "");
        Intent in = getIntent();
        // If the name extra is missing, type is null and none of the highlight branches below
        // matches.
        type = in.getStringExtra("name");
        qwer = in.getIntExtra("qwer", 0);
        quanbu = findViewById(R.id.quanbu);
        daizhifu = findViewById(R.id.daizhifu);
        yifukuan = findViewById(R.id.yifukuan);
        daishouhuo = findViewById(R.id.daishouhuo);
        daiziti = findViewById(R.id.daiziti);
        pingjia = findViewById(R.id.pingjia);
        tuikuan = findViewById(R.id.tuikuan);
        xiahua_one = findViewById(R.id.xiahua_one);
        xiahua_two = findViewById(R.id.xiahua_two);
        xiahua_three = findViewById(R.id.xiahua_three);
        xiahua_four = findViewById(R.id.xiahua_four);
        xiahua_five = findViewById(R.id.xiahua_five);
        xiahua_six = findViewById(R.id.xiahua_six);
        xiahua_seven = findViewById(R.id.xiahua_seven);
        rl_no_contant = findViewById(R.id.rl_no_contant);
        mel_main_ordercenter = findViewById(R.id.el_main_ordercenter);
        mfpreturn = findViewById(R.id.fp_return);
        mfpreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With qwer 0 the back arrow just closes this screen; otherwise it starts
                // MainActivity with flag 1 without calling finish.
                if (qwer == 0) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(DingDanActivity.this, MainActivity.class);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
            }
        });

        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down restarts at page 1 with an empty list, and the response then refills
                // it.
                pageNo = 1;
                datas.clear();
                initData();
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps datas and asks for the next page, whose rows are appended.
                // pageNo stays incremented even if that request fails.
                pageNo++;
                initData();
            }
        });


        // Highlights the tab matching the incoming type. ininads runs first so that exactly one
        // label is blue and one underline is visible.
        if ("".equals(type)) {
            ininads();
            quanbu.setTextColor(getResources().getColor(R.color.tian_blue));
            xiahua_one.setVisibility(View.VISIBLE);
        } else if ("0".equals(type)) {
            ininads();
            daizhifu.setTextColor(getResources().getColor(R.color.tian_blue));
            xiahua_two.setVisibility(View.VISIBLE);
        } else if ("1".equals(type)) {
            ininads();
            yifukuan.setTextColor(getResources().getColor(R.color.tian_blue));
            xiahua_three.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            ininads();
            daishouhuo.setTextColor(getResources().getColor(R.color.tian_blue));
            xiahua_four.setVisibility(View.VISIBLE);
        } else if ("3".equals(type)) {
            ininads();
            daiziti.setTextColor(getResources().getColor(R.color.tian_blue));
            xiahua_five.setVisibility(View.VISIBLE);
        } else if ("5".equals(type)) {
            ininads();
            pingjia.setTextColor(getResources().getColor(R.color.tian_blue));
            xiahua_six.setVisibility(View.VISIBLE);
        } else if ("6".equals(type)) {
            ininads();
            tuikuan.setTextColor(getResources().getColor(R.color.tian_blue));
            xiahua_seven.setVisibility(View.VISIBLE);
        }

        tuikuan.setOnClickListener(this);
        quanbu.setOnClickListener(this);
        daizhifu.setOnClickListener(this);
        yifukuan.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        daiziti.setOnClickListener(this);
        pingjia.setOnClickListener(this);
        // Registers the two @Subscribe methods below; onDestroy removes the registration.
        EventBus.getDefault().register(this);//订阅
        // The first load uses the type from the intent and page 1.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AllDingDanEventBus(DingDanBean event) {
        System.out.println("------>" + event);
        if ("1".equals(event.type)) {
            orderId = event.orderId;
            //去付款
            showSetDeBugDialog();
        } else if ("2".equals(event.type)) {
            hexiaoma_orderId = event.orderId;
            //查看核销码
            showDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadEventBus(String event) {
        System.out.println("------>" + event);
        if ("1".equals(event)) {
            //刷新订单列表
            pageNo = 1;
            datas.clear();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep calling into this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查看核销码
     */
    private void showDialog() {
        // The concatenation with "" makes a null code display as the text null instead of failing;
        // the single button only dismisses.
        MMAlertDialog.showDialog(DingDanActivity.this, "您的核销码", hexiaoma_orderId + "", null, "确定", false, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 重置所有标签为未选中样式
     */
    private void ininads() {
        // Tab clicks and the initial highlight both call this first, then recolor one label and
        // show one underline.
        quanbu.setTextColor(getResources().getColor(R.color.black));
        daizhifu.setTextColor(getResources().getColor(R.color.black));
        yifukuan.setTextColor(getResources().getColor(R.color.black));
        daishouhuo.setTextColor(getResources().getColor(R.color.black));
        daiziti.setTextColor(getResources().getColor(R.color.black));
        pingjia.setTextColor(getResources().getColor(R.color.black));
        tuikuan.setTextColor(getResources().getColor(R.color.black));
        xiahua_one.setVisibility(View.GONE);
        xiahua_two.setVisibility(View.GONE);
        xiahua_three.setVisibility(View.GONE);
        xiahua_four.setVisibility(View.GONE);
        xiahua_five.setVisibility(View.GONE);
        xiahua_six.setVisibility(View.GONE);
        xiahua_seven.setVisibility(View.GONE);
    }


    /**
     * Fetches one page for the current type and pageNo and appends its rows to datas. The adapter
     * is created on the first successful load and is only notified after that.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The custom layout manager is attached on the first call only.
        if (mel_main_ordercenter.getLayoutManager() == null) {
            mel_main_ordercenter.setLayoutManager(new MyLinearLayoutManager(DingDanActivity.this));
        }
        mel_main_ordercenter.setFocusableInTouchMode(true);
        mBean = new Bean();
        // Captures this request's number. Tapping tab A and then tab B gives seq 5 and 6; if A's
        // reply arrives last, 5 != 6, so it is discarded and cannot append A's rows to B's list.
        final int seq = ++requestSeq;
        String url = "https://api.station.example/gasStation/api/order/getOrder?token=" + token + "&pageNo=" + pageNo + "&type=" + type;
        Log.i("查询订单", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
            @Override
            public void onSuccess(com.example.jiayouzhan.service.Bean bean) {
                // A stale response returns before touching the refresh indicators; the newer
                // request's callback finishes them.
                if (seq != requestSeq) return;
                // Both finish calls run whichever gesture started the load, with success as the
                // flag.
                smartrefreshlayout.finishRefresh(bean.code == 200);
                smartrefreshlayout.finishLoadMore(bean.code == 200);
                if (bean.code == 200) {
                    // bean.result is serialized back to JSON text so that org.json can walk it as
                    // an array.
                    String data = new Gson().toJson(bean.result);
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        // Type "6" elements carry an "order" object whose "orderList" is a single
                        // object, so each row gets exactly one item. Other types carry an
                        // "orderList" array whose entries each wrap an "order" object.
                        if ("6".equals(type)) {
                            for (int s = 0; s < jsonArray.length(); s++) {
                                JSONObject obj = (JSONObject) jsonArray.get(s);
                                String shopName = obj.optString("shopName");
                                String pickUpCode = obj.optString("pickUpCode");//核销码
                                // The last element wins for userMoney.
                                userMoney = obj.optString("userMoney");
                                String totalPrice = obj.optString("totalPrice");
                                String orderList = obj.optString("order");

                                Bean.DatasBean.Option option;
                                Bean.DatasBean table = new Bean.DatasBean();
                                ArrayList<Bean.DatasBean.Option> options = new ArrayList<>();
                                // optString gives an empty string for a missing key, and new
                                // JSONObject then throws. That aborts parsing of the rest of the
                                // page.
                                JSONObject object = new JSONObject(orderList);
                                String orderList1 = object.optString("orderList");
                                JSONObject object1 = new JSONObject(orderList1);
                                String commodityName = object1.optString("commodityName");
                                String specName = object1.optString("specName");
                                String commodityId = object1.optString("id");
                                String originalPrice = object1.optString("originalPrice");
                                price = object1.optString("amountPrice");
                                String shoppingNumber = object1.optString("shoppingNumber");
                                String orderId = object1.optString("orderId");
                                String specImage = object1.optString("specImage");
                                String refundState = object1.optString("refundState");
                                option = new Bean.DatasBean.Option();
                                option.setName(commodityName);
                                option.setNum(shoppingNumber);
                                option.setCanshu(specName);
                                option.setPrice(originalPrice);
                                option.setOrderIds(orderId);
                                option.setDingimage(specImage);
                                option.setRefundState(refundState);
                                options.add(option);
                                table.setOptions(options);

                                table.setOrderNumber(pickUpCode);
                                table.setTitle(shopName);
                                table.setUserMoney(userMoney);
                                table.setType(type);
                                table.setShifu(totalPrice);
                                // In this layout the row's orderId comes from the item inside
                                // orderList, not from a top-level field.
                                table.setOrderId(orderId);
                                table.setRefundStates(refundState);
                                datas.add(table);

                            }
                        } else {
                            for (int s = 0; s < jsonArray.length(); s++) {
                                JSONObject obj = (JSONObject) jsonArray.get(s);
                                String shopName = obj.optString("shopName");
                                userMoney = obj.optString("userMoney");
                                String totalPrice = obj.optString("totalPrice");
                                String orderList = obj.optString("orderList");
                                // optInt yields 0 when orderStatus or orderType is missing, and
                                // those values are stored as text.
                                int orderStatus1 = obj.optInt("orderStatus");
                                int orderType1 = obj.optInt("orderType");
                                String listOrderId = obj.optString("orderId");
                                String pickUpCode1 = obj.optString("pickUpCode");//核销码

                                Bean.DatasBean table = new Bean.DatasBean();

                                ArrayList<Bean.DatasBean.Option> options = new ArrayList<>();
                                // options is attached to the row before the loop below fills it.
                                table.setOptions(options);
                                table.setOrderNumber(pickUpCode1);
                                table.setTitle(shopName);
                                table.setUserMoney(userMoney);
                                table.setType(type);
                                table.setShifu(totalPrice);
                                table.setOrderType(orderType1 + "");
                                table.setOrderStatus(orderStatus1 + "");
                                table.setOrderId(listOrderId);
                                // The row is added before its items are parsed, so a JSONException
                                // in the item loop leaves this row in datas with only the items
                                // read so far.
                                datas.add(table);

                                // If orderList is absent, optString returns an empty string and
                                // this constructor throws, ending parsing of the page.
                                JSONArray jsaArrayList = new JSONArray(orderList);    // 订单商品数组
                                for (int ss = 0; ss < jsaArrayList.length(); ss++) {
                                    JSONObject obj2 = (JSONObject) jsaArrayList.get(ss);
                                    String order = obj2.optString("order");  // 找到商品

                                    JSONObject object = new JSONObject(order);
                                    String commodityName = object.optString("commodityName");
                                    String specName = object.optString("specName");
                                    String commodityId = object.optString("id");
                                    String originalPrice = object.optString("originalPrice");
                                    // price is overwritten for every item, so the last item of the
                                    // last row is what remains.
                                    price = object.optString("amountPrice");
                                    String shoppingNumber = object.optString("shoppingNumber");
                                    String orderId = object.optString("orderId");
                                    String specImage = object.optString("specImage");
                                    String refundState = object.optString("refundState");

                                    Bean.DatasBean.Option option = new Bean.DatasBean.Option();
                                    option.setName(commodityName);
                                    option.setNum(shoppingNumber);
                                    option.setCanshu(specName);
                                    option.setPrice(originalPrice);
                                    option.setOrderIds(orderId);
                                    option.setDingimage(specImage);
                                    option.setRefundState(refundState);
                                    options.add(option);
                                }
                            }
                        }


                        // The empty-state view shows only when datas holds no rows after this
                        // page. For example, page 1 returning an empty array shows it, while an
                        // empty page 3 after two full pages does not.
                        if (datas.size() > 0) {
                            rl_no_contant.setVisibility(View.GONE);
                        } else {
                            rl_no_contant.setVisibility(View.VISIBLE);
                        }
                        mBean.setDatas(datas);
                        // Built once from mBean's list; later loads only call
                        // notifyDataSetChanged.
                        if (mRvAdapter == null) {
                            mRvAdapter = new AllDingDanAdapter(DingDanActivity.this, mBean.getDatas());    //布局
                            mel_main_ordercenter.setAdapter(mRvAdapter);
                        }
                        mRvAdapter.notifyDataSetChanged();
                        mRvAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 reply shows the server message and leaves datas as it was.
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String mBean) {
                // Stale failures are dropped the same way as stale successes.
                if (seq != requestSeq) return;
                smartrefreshlayout.finishRefresh(false);
                smartrefreshlayout.finishLoadMore(false);
                Toast.makeText(getBaseContext(), "请求失败了。。" + mBean, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * showSetDeBugDialog 支付方式选择弹窗
     */

    private void showSetDeBugDialog() {

        // Builds a bottom sheet as wide as the display and half as tall. A 1080x2340 display gives
        // 1080x1170, since the 0.5 product is truncated to int.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);

        Display display = getWindowManager().getDefaultDisplay();

        Point outSize = new Point();

        display.getSize(outSize);

        int width = outSize.x;

        int height = outSize.y;

        View dialog_content = LayoutInflater.from(this).inflate(R.layout.zhi_fu_dialog, null);

        dialog.setContentView(dialog_content);

        // The view was inflated without a parent, so it only has layout params after
        // setContentView adds it to the dialog.
        ViewGroup.LayoutParams dialogLayoutParams = dialog_content.getLayoutParams();

        dialogLayoutParams.width = width;

        dialogLayoutParams.height = (int) (height * 0.5);

        dialog_content.setLayoutParams(dialogLayoutParams);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.setCancelable(true);

        dialog.show();

        LinearLayout xiayibu_layout = dialog.findViewById(R.id.xiayibu_layout);
        yue_zhifu = dialog_content.findViewById(R.id.yue_zhifu);
        wx_zhifu = dialog_content.findViewById(R.id.wx_zhifu);
        zfb_zhifu = dialog_content.findViewById(R.id.zfb_zhifu);
        TextView yue_text = dialog_content.findViewById(R.id.yue_text);
        // The balance label uses userMoney from the last parsed row.
        yue_text.setText("余额（￥" + userMoney + "）");

        ImageView yue_img = dialog.findViewById(R.id.yue_img);
        ImageView wx_img = dialog.findViewById(R.id.wx_img);
        ImageView zfb_img = dialog.findViewById(R.id.zfb_img);
        ImageView fanhui = dialog_content.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each option marks its own icon, clears the other two and stores its code in types.
        yue_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yue_img.setImageResource(R.mipmap.sc_yixuanze);
                wx_img.setImageResource(R.mipmap.ic_uncheck);
                zfb_img.setImageResource(R.mipmap.ic_uncheck);
                types = "0";
            }
        });
        wx_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_img.setImageResource(R.mipmap.sc_yixuanze);
                yue_img.setImageResource(R.mipmap.ic_uncheck);
                zfb_img.setImageResource(R.mipmap.ic_uncheck);
                types = "1";
            }
        });
        zfb_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfb_img.setImageResource(R.mipmap.sc_yixuanze);
                yue_img.setImageResource(R.mipmap.ic_uncheck);
                wx_img.setImageResource(R.mipmap.ic_uncheck);
                types = "2";
            }
        });
        xiayibu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance closes the sheet and asks for the payment password; the other methods
                // call appPay directly and keep the sheet open.
                if ("0".equals(types)) {//余额支付
                    dialog.dismiss();
                    ShowMiMaDialog();
                } else {//支付类型 0 余额 1 微信 2 支付宝
                    // The password is empty on this path and tradeType is always 1.
                    String url = "https://api.station.example/gasStation/api/order/appPay?token=" + token + "&orderNo=" + orderId + "&isBatch=" + isBatch + "&password=" + "&type=" + types + "&tradeType=" + "1";
                    Log.i("商城订单支付", url);
                    HttpHelper.obtain().post(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
                        // A fresh WxPayBean per request holds the WeChat fields from the reply.
                        WxPayBean wxPayBean = new WxPayBean();

                        @Override
                        public void onSuccess(com.example.jiayouzhan.service.Bean mBean) {
                            if (mBean.code == 200) {
                                String data = new Gson().toJson(mBean.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // types is read when the reply arrives, so the branch follows
                                    // the option selected at that moment.
                                    if ("2".equals(types)) {//0 余额 1 微信 2 支付宝
                                        // For Alipay, the server's "data" field is the order
                                        // string handed unchanged to the SDK.
                                        final String orderInfo = jsonObject.optString("data");   // 订单信息

                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // payV2 blocks until the Alipay flow ends, so it
                                                // runs off the main thread, and the result map is
                                                // handed to mHandler for the main thread.
                                                PayTask alipay = new PayTask(DingDanActivity.this);
                                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 必须异步调用
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } else if ("1".equals(types)) {
                                        // For WeChat, the reply's fields are copied into a PayReq.
                                        wxPayBean.appid = jsonObject.optString("appid");
                                        wxPayBean.sign = jsonObject.optString("sign");
                                        wxPayBean.partnerid = jsonObject.optString("partnerid");
                                        wxPayBean.prepayid = jsonObject.optString("prepayid");
                                        wxPayBean.noncestr = jsonObject.optString("noncestr");
                                        wxPayBean.timestamp = jsonObject.optString("timestamp");

                                        IWXAPI wxApi = WXAPIFactory.createWXAPI(getBaseContext(), wxPayBean.appid, false);
                                        PayReq req = new PayReq();
                                        req.appId = wxPayBean.appid;
                                        req.partnerId = wxPayBean.partnerid;
                                        req.prepayId = wxPayBean.prepayid;
                                        // "Sign=WXPay" is the fixed package value the WeChat SDK
                                        // uses for app payments.
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = wxPayBean.noncestr;
                                        req.timeStamp = wxPayBean.timestamp;
                                        req.sign = wxPayBean.sign;
                                        // sendReq only launches WeChat; nothing in this class
                                        // waits for the outcome.
                                        wxApi.sendReq(req);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getBaseContext(), "" + mBean.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String mBean) {
                            Toast.makeText(getBaseContext(), "请求失败了。。" + mBean, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so it delivers on the main looper where
     * views may be touched. An SDK_PAY_FLAG result of "9000" reloads the list, while the
     * SDK_AUTH_FLAG branches take no action.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than "9000" leaves the list as it is.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        datas.clear();
                        // The reload empties datas but keeps the current pageNo.
                        initData();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 获取alipay_open_id，调支付时作为参数extern_token 的value
                        // 传入，则支付账户为该授权账户
                    } else {
                        // 其他状态值则为授权失败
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
     * Dims the screen, works out the amount to display, and opens the password popup; the entered
     * code is sent with the balance pay request.
     */
    private void ShowMiMaDialog() {
        setDarkWindow(true);
        // Starts from the last parsed amountPrice and replaces it with the total of the row whose
        // orderId equals the order being paid. With rows A at 30.00 and B at 12.50 and orderId B,
        // the popup shows 12.50. If no row matches, the fallback stays; if several match, the last
        // one wins.
        String payPrice = price;
        for (Bean.DatasBean row : datas) {
            if (orderId != null && orderId.equals(row.getOrderId())) {
                payPrice = row.getShifu();
            }
        }
        new PassValitationPopwindow(this, mDialogView, payPrice, new PassValitationPopwindow.OnInputNumberCodeCallback() {
            @Override
            public void onSuccess(String inputNumberCode) {
                // isBatch is the literal "1" here, and types is "0", since only the balance choice
                // opens this popup.
                String url = "https://api.station.example/gasStation/api/order/appPay?token=" + token + "&orderNo=" + orderId + "&isBatch=" + "1" + "&password=" + inputNumberCode + "&type=" + types + "&tradeType=" + "1";
                // 日志中不输出支付密码
                Log.i("商城订单余额支付", url.replace("&password=" + inputNumberCode, "&password=***"));
                HttpHelper.obtain().post(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
                    WxPayBean wxPayBean = new WxPayBean();

                    @Override
                    public void onSuccess(com.example.jiayouzhan.service.Bean mBean) {
                        // On success, datas is emptied and reloaded with the current pageNo.
                        if (mBean.code == 200) {
                            String data = new Gson().toJson(mBean.result);
                            datas.clear();
                            initData();
                        } else {
                            Toast.makeText(getBaseContext(), "失败" + mBean.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String mBean) {
                        Toast.makeText(getBaseContext(), "请求失败了。。" + mBean, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }, "1").setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDarkWindow(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every tab tap resets all labels, marks the tapped one, sets type and reloads from page 1
        // with an empty list. Tapping the tab that is already selected also reloads.
        ininads();
        switch (v.getId()) {
            case R.id.quanbu:
                quanbu.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_one.setVisibility(View.VISIBLE);
                {
                    pageNo = 1;
                    type = "";
                    datas.clear();
                    initData();
                }
                break;
            case R.id.daizhifu:
                daizhifu.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_two.setVisibility(View.VISIBLE);
                {
                    pageNo = 1;
                    type = "0";
                    datas.clear();
                    initData();
                }
                break;
            case R.id.yifukuan:
                yifukuan.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_three.setVisibility(View.VISIBLE);
                {
                    pageNo = 1;
                    type = "1";
                    datas.clear();
                    initData();
                }
                break;
            case R.id.daishouhuo:
                daishouhuo.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_four.setVisibility(View.VISIBLE);
                {
                    pageNo = 1;
                    type = "2";
                    datas.clear();
                    initData();
                }
                break;
            case R.id.daiziti:
                daiziti.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_five.setVisibility(View.VISIBLE);
                {
                    pageNo = 1;
                    type = "3";
                    datas.clear();
                    initData();
                }
                break;
            case R.id.pingjia:
                pingjia.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_six.setVisibility(View.VISIBLE);
                {
                    pageNo = 1;
                    type = "5";
                    datas.clear();
                    initData();
                }
                break;
            case R.id.tuikuan:
                tuikuan.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_seven.setVisibility(View.VISIBLE);
                {
                    pageNo = 1;
                    type = "6";
                    datas.clear();
                    initData();
                }
                break;
        }
    }


    /**
     * Overload without a dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * Simple alert whose only button uses the confirm string.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * Lazily adds one full-screen black view at 0.6 opacity on top of the activity content, then
     * shows or hides it. The null check keeps it from being added twice, and as the last child of
     * android.R.id.content it draws above the rest of the layout.
     */
    public void setDarkWindow(boolean isDark) {
        if (mDialogView == null) {
            mDialogView = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            mDialogView.setLayoutParams(layoutParams);
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.setBackgroundColor(Color.parseColor("#000000"));
            float percent = 0.6f;
            mDialogView.setAlpha(percent);

            FrameLayout content = (FrameLayout) (getWindow().getDecorView().findViewById(android.R.id.content));
            content.addView(mDialogView);
        }
        if (isDark) {
            mDialogView.setVisibility(View.VISIBLE);
        } else {
            mDialogView.setVisibility(View.GONE);
        }
    }
}
