/*
 * Order confirmation screen: it builds one or two delivery tabs from the "dispatchingType" extra,
 * creates the order over HTTP, then takes payment by balance, WeChat or Alipay. The fragments
 * report price, site and option through sendValue, and address and note arrive as EventBus events;
 * all of these land in fields that initTiJiao reads when the user taps pay. A successful order
 * creation stores orderId, userMoney and isBatch, then opens a bottom sheet where the payment type
 * is chosen. Balance goes through the password popup in ShowMiMaDialog; Alipay results return
 * through mHandler; WeChat is handed to its app. Each success path opens DingDanActivity with the
 * same "name" rule.
 */
package com.example.jiayouzhan.ui.activity;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.PaySuccessBean;
import com.example.jiayouzhan.bean.SendValueBean;
import com.example.jiayouzhan.bean.UserBean;
import com.example.jiayouzhan.bean.WxPayBean;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.AddressBean;
import com.example.jiayouzhan.ui.fragment.ShangPinYouJiFragment;
import com.example.jiayouzhan.ui.fragment.ShangPinZiTiFragment;
import com.example.jiayouzhan.ui.pay.PassValitationPopwindow;
import com.example.jiayouzhan.zfbapi.AuthResult;
import com.example.jiayouzhan.zfbapi.PayResult;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the SendValueListener of both fragment types, so either tab can push its current
 * price and site choice here.
 */
public class DingDanQueRenActivity extends BaseActivity implements View.OnClickListener, ShangPinZiTiFragment.SendValueListener, ShangPinYouJiFragment.SendValueListener {

    /**
     * Rows of the payment sheet, reassigned each time showSetDeBugDialog inflates a new sheet.
     */
    LinearLayout wx_zhifu, yue_zhifu, zfb_zhifu;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView ddtx_fanhui;
    /**
     * Parallel to tabs: the title at index i belongs to the fragment at index i, and TabAdapter
     * reads both lists.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();
    /**
     * Set to "1" or "2" only by the tab listener from the tab's title; it decides which address
     * fields initTiJiao sends.
     */
    String dispatchingType = "";
    /**
     * price is read back from the jifen text at submit; xuanze goes out as the "type" parameter of
     * order creation and is replaced by each sendValue.
     */
    private String price,xuanze = "1";
    /**
     * userAddressId and reservedInformation come from AddressEventBus; Information is the note
     * actually sent; weather is the raw order data from the intent.
     */
    String userAddressId = "", token, reservedInformation = "", Information = "", weather;
    private TextView jifen, zhifu;
    UserBean userBean = new UserBean();
    /**
     * sendValue can overwrite this with null, which is why initTiJiao checks both null and empty.
     */
    String siteId = "";
    /**
     * type is the payment choice from the sheet ("0" balance, "1" WeChat, "2" Alipay) and starts
     * as balance; isBatch and userMoney come from the creation response.
     */
    String AddressId, siry_type = "", orderId, type = "0", isBatch, pdType, userMoney;
    String finalDire;
    String siteType;
    /**
     * Dimming overlay, created on first use by setDarkWindow and then only shown or hidden.
     */
    private View mDialogView;
    /**
     * Message codes for mHandler; SDK_PAY_FLAG carries the Map returned by the Alipay PayTask.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created during field initialisation on the main thread, so its messages run there and can
     * touch views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" opens the order list; any other status shows pay_failed.
                    // The intent's pdType wins over the selected tab: with no pdType and the "自提"
                    // tab selected, "name" is "3".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), DingDanActivity.class);
                        intent.putExtra("qwer", 1);
                        if ("1".equals(pdType)) {
                            intent.putExtra("name", "3");
                        } else if ("2".equals(pdType)) {
                            intent.putExtra("name", "1");
                        } else if ("1".equals(dispatchingType)) {
                            intent.putExtra("name", "3");
                        } else {
                            intent.putExtra("name", "1");
                        }
                        startActivity(intent);
                    } else {
                        showAlert(DingDanQueRenActivity.this, getString(R.string.pay_failed));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Requires both status "9000" and result code "200"; either one alone gives
                    // auth_failed.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(DingDanQueRenActivity.this, getString(R.string.auth_success));
                    } else {
                        showAlert(DingDanQueRenActivity.this, getString(R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * initData must run before initView, because the adapter's page count and titles come from the
     * lists that initData fills. EventBus is registered here and unregistered in onDestroy. The
     * token is "" when the "TestXML" preferences hold none.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_que_ren);
        StatusBarUtils.setRootViewFitsSystemWindows(DingDanQueRenActivity.this, true);
        StatusBarUtil.setTransparentForWindow(DingDanQueRenActivity.this);
        StatusBarUtil.setDarkMode(DingDanQueRenActivity.this);
        ddtx_fanhui = findViewById(R.id.ddtx_fanhui);
        ddtx_fanhui.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        jifen = findViewById(R.id.jifen);
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        Intent intent = getIntent();
        weather = intent.getStringExtra("weather");
        pdType = intent.getStringExtra("dispatchingType");
        finalDire = intent.getStringExtra("finalDire");
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Compared against the same literals that initData uses as tab titles, so renaming
                // one means renaming the other.
                if (tab.getText().equals("自提")) {
                    dispatchingType = "1";
                } else if (tab.getText().equals("邮寄")) {
                    dispatchingType = "2";
                }
                Log.i("dispatchingType", dispatchingType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("b", "b");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i("c", "c");
            }
        });
        zhifu = findViewById(R.id.zhifu);
        zhifu.setOnClickListener(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    /**
     * setupWithViewPager builds the tabs from the adapter's getPageTitle values, so the titles
     * come from the tabs list.
     */
    private void initView() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * pdType "1" gives only the "自提" fragment and "2" only the "邮寄" fragment; any other value,
     * including null, gives both. Every fragment receives the same userBean instance, which
     * carries weather and finalDire.
     */
    private void initData() {
        userBean.weather = weather;
        userBean.finalDire = finalDire;
        if ("1".equals(pdType)) {
            tabs.add("自提");
            fragments.add(new ShangPinZiTiFragment(userBean));
        } else if ("2".equals(pdType)) {
            tabs.add("邮寄");
            fragments.add(new ShangPinYouJiFragment(userBean));
        } else {
            tabs.add("自提");
            tabs.add("邮寄");
            fragments.add(new ShangPinZiTiFragment(userBean));
            fragments.add(new ShangPinYouJiFragment(userBean));
        }

    }

    /**
     * Delivered on the main thread. A null field means the event did not carry it, so the stored
     * value is kept rather than cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddressEventBus(AddressBean data) {
        System.out.println("------>" + data);
        // the pick-up note and the chosen address come in separate events
        if (data.yuliuxinxi != null) {
            reservedInformation = data.yuliuxinxi;
        }
        if (data.address_id != null) {
            userAddressId = data.address_id;
        }
    }

    /**
     * Any PaySuccessBean posted while this screen is registered opens the order list, using the
     * same "name" rule as the Alipay handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccessEventBus(PaySuccessBean data) {
        System.out.println("------>" + data);
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), DingDanActivity.class);
        intent.putExtra("qwer", 1);
        if ("1".equals(pdType)) {
            intent.putExtra("name", "3");
        } else if ("2".equals(pdType)) {
            intent.putExtra("name", "1");
        } else if ("1".equals(dispatchingType)) {
            intent.putExtra("name", "3");
        } else {
            intent.putExtra("name", "1");
        }
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ddtx_fanhui:
                finish();
                break;
            case R.id.zhifu:
                initTiJiao();
                break;
        }

    }

    /**
     * Pick-up ("1") sends the note and an empty address; every other value of dispatchingType,
     * including "", sends the address from userAddressId and an empty note.
     */
    private void initTiJiao() {
        if ("1".equals(dispatchingType)) {
            AddressId = "";
            Information = reservedInformation;
        } else {
            Information = "";
            AddressId = userAddressId;
        }
        // weathers stays null if encoding throws; with "utf-8", which every Java platform
        // supports, the catch is not reached for that reason.
        String weathers = null;
        try {
            weathers = URLEncoder.encode(weather, "utf-8");
            Information = URLEncoder.encode(Information, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The price travels through the TextView that sendValue filled: "￥12.50" becomes "12.50".
        String strNumber = jifen.getText().toString();
        price = strNumber.replaceAll("￥", "");
        // Mail needs a chosen address. Pick-up needs a non-null, non-empty siteId unless finalDire
        // is "1".
        if ("2".equals(dispatchingType) && "".equals(AddressId)) {
            Toast.makeText(getBaseContext(), "请选择收货地址", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(dispatchingType) && !"1".equals(finalDire) && siteId == null) {
            Toast.makeText(getBaseContext(), "请选择自提点", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(dispatchingType) && !"1".equals(finalDire) && "".equals(siteId)) {
            Toast.makeText(getBaseContext(), "请选择自提点", Toast.LENGTH_SHORT).show();
        } else {
            // Without a siteType the site is cleared. Otherwise the "#0" format drops the
            // fraction, e.g. "2.0" becomes "2".
            if (siteType == null) {
                siteId = "";
                siry_type = "";
            } else {
                DecimalFormat df = new DecimalFormat("#0");
                siry_type = "" + df.format(Double.valueOf(siteType));
            }
            // Only weathers and Information are URL-encoded; token, price and the ids go in as
            // they are.
            String url = "https://app.example/gasStation/api/order/creatOrder?" + "token=" + token + "&orderData=" + weathers + "&shopPayPrice=" + price + "&reservedInformation=" + Information + "&userAddressId=" + AddressId + "&type=" + xuanze + "&siteId=" + siteId + "&siteType=" + siry_type;
            Log.i("立即购买生成订单", url);
            HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
                @SuppressLint("LongLogTag")
                @Override
                public void onSuccess(Bean bean) {
                    // The result is turned back into JSON with Gson and read as an array; orderId
                    // and userMoney are taken from its first element.
                    if (bean.code == 200) {
                        Log.i("onSuccess: ", bean.result.toString());
                        Gson g = new Gson();
                        String js = g.toJson(bean.result);
                        Log.i("weather：", js + "");
                        try {
                            JSONArray data = new JSONArray(js);
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = (JSONObject) data.get(0);
                                orderId = jsonObject.optString("orderId");
                                userMoney = jsonObject.optString("userMoney");
                                Log.i("orderId：", orderId + "");
                            }
                            // isBatch is set after the sheet opens, but before any of its buttons
                            // can fire, since both run on the main thread: more than one order
                            // gives "0", one gives "1".
                            showSetDeBugDialog();
                            if (data.length() > 1) {
                                isBatch = "0";
                            } else {
                                isBatch = "1";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (bean.code == 403) {
                        // Code 403 is treated as an expired login.
                        showDialogs();
                    } else {
                        Toast.makeText(getBaseContext(), bean.message + "", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * On confirm, the token is removed with commit(), which writes synchronously before the
     * activities close. The stack is then cleared and LogActivity opens.
     */
    private void showDialogs() {
        MMAlertDialog.showDialog(this, "温馨提示", "您的登录已失效，请重新登录", null, "确定", false, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = getSharedPreferences("TestXML", Context.MODE_PRIVATE).edit();
                editor.remove("token");
                editor.commit();
                finishAllActivity();
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), LogActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Bottom sheet spanning the display width and half its height; a 1080×2160 display gives a
     * 1080×1080 sheet. Its content must be set before getLayoutParams is read and changed.
     */
    private void showSetDeBugDialog() {
        final Dialog dialog = new Dialog(DingDanQueRenActivity.this, R.style.BottomDialog);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        View view = LayoutInflater.from(this).inflate(R.layout.zhi_fu_dialog, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (height * 0.5);

        view.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        dialog.setCancelable(true);
        dialog.show();
        // Found after show(), once the inflated content is attached to the dialog.
        LinearLayout xiayibu_layout = dialog.findViewById(R.id.xiayibu_layout);

        yue_zhifu = view.findViewById(R.id.yue_zhifu);
        wx_zhifu = view.findViewById(R.id.wx_zhifu);
        zfb_zhifu = view.findViewById(R.id.zfb_zhifu);
        TextView yue = view.findViewById(R.id.yue_text);
        // userMoney comes from the order creation response just handled.
        yue.setText("余额（￥" + userMoney + "）");
        ImageView yue_img = dialog.findViewById(R.id.yue_img);
        ImageView wx_img = dialog.findViewById(R.id.wx_img);
        ImageView zfb_img = dialog.findViewById(R.id.zfb_img);
        ImageView fanhui = view.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The three rows act as a single choice: each sets its own image to selected, clears the
        // other two and sets type.
        yue_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yue_img.setImageResource(R.mipmap.sc_yixuanze);
                wx_img.setImageResource(R.mipmap.ic_uncheck);
                zfb_img.setImageResource(R.mipmap.ic_uncheck);
                type = "0";
            }
        });
        wx_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_img.setImageResource(R.mipmap.sc_yixuanze);
                yue_img.setImageResource(R.mipmap.ic_uncheck);
                zfb_img.setImageResource(R.mipmap.ic_uncheck);
                type = "1";
            }
        });
        zfb_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfb_img.setImageResource(R.mipmap.sc_yixuanze);
                yue_img.setImageResource(R.mipmap.ic_uncheck);
                wx_img.setImageResource(R.mipmap.ic_uncheck);
                type = "2";
            }
        });
        xiayibu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance closes the sheet and asks for the password; the other types pay at once
                // with an empty password.
                if ("0".equals(type)) {
                    dialog.dismiss();
                    ShowMiMaDialog();
                } else {
                    String url = "https://app.example/gasStation/api/order/appPay?token=" + token + "&orderNo=" + orderId + "&isBatch=" + isBatch + "&password=" + "" + "&type=" + type + "&tradeType=1";
                    Log.i("商城订单支付", url);
                    HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
                        WxPayBean wxPayBean = new WxPayBean();

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onSuccess(Bean bean) {
                            if (bean.code == 200) {
                                Gson g = new Gson();
                                String js = g.toJson(bean.result);
                                try {
                                    JSONObject data = new JSONObject(js);
                                    // payV2 blocks until Alipay finishes, so it runs on a new
                                    // thread; its result Map is posted to mHandler as
                                    // SDK_PAY_FLAG.
                                    if ("2".equals(type)) {
                                        final String orderInfo = data.optString("data");
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(DingDanQueRenActivity.this);
                                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } else if ("1".equals(type)) {
                                        // The signed fields from the response are copied into a
                                        // PayReq with the fixed package "Sign=WXPay". sendReq
                                        // hands it to WeChat; this callback does not wait for the
                                        // payment result.
                                        wxPayBean.appid = data.optString("appid");
                                        wxPayBean.sign = data.optString("sign");
                                        wxPayBean.partnerid = data.optString("partnerid");
                                        wxPayBean.prepayid = data.optString("prepayid");
                                        wxPayBean.noncestr = data.optString("noncestr");
                                        wxPayBean.timestamp = data.optString("timestamp");
                                        IWXAPI wxapi = WXAPIFactory.createWXAPI(getBaseContext(), wxPayBean.appid, false);
                                        PayReq req = new PayReq();
                                        req.appId = wxPayBean.appid;
                                        req.partnerId = wxPayBean.partnerid;
                                        req.prepayId = wxPayBean.prepayid;
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = wxPayBean.noncestr;
                                        req.timeStamp = wxPayBean.timestamp;
                                        req.sign = wxPayBean.sign;
                                        wxapi.sendReq(req);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getBaseContext(), bean.message + "", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

    }

    /**
     * Backed by the outer fragments and tabs lists, so both must be filled before setAdapter is
     * called.
     */
    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }

    /**
     * Dims the screen, then opens the password popup anchored to viewPager with the current price.
     * The entered code is posted as the password with the type set in the sheet. Dismissing the
     * popup removes the dimming.
     */
    private void ShowMiMaDialog() {
        setDarkWindow(true);
        new PassValitationPopwindow(this, viewPager, price, new PassValitationPopwindow.OnInputNumberCodeCallback() {
            @Override
            public void onSuccess(String code) {
                String url = "https://app.example/gasStation/api/order/appPay?token=" + token + "&orderNo=" + orderId + "&isBatch=" + isBatch + "&password=" + code + "&type=" + type + "&tradeType=1";
                // the payment password is kept out of the log
                Log.i("商城订单余额支付", "orderNo=" + orderId + "&type=" + type);
                HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
                    WxPayBean wxPayBean = new WxPayBean();

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Bean bean) {
                        // Success goes to the order list using the same "name" rule as the other
                        // paths; the response body is not read.
                        if (bean.code == 200) {
                            Gson g = new Gson();
                            String js = g.toJson(bean.result);
                            Intent intent = new Intent();
                            intent.setClass(getBaseContext(), DingDanActivity.class);
                            intent.putExtra("qwer", 1);
                            if ("1".equals(pdType)) {
                                intent.putExtra("name", "3");
                            } else if ("2".equals(pdType)) {
                                intent.putExtra("name", "1");
                            } else if ("1".equals(dispatchingType)) {
                                intent.putExtra("name", "3");
                            } else {
                                intent.putExtra("name", "1");
                            }
                            startActivity(intent);
                        } else {
                            Toast.makeText(getBaseContext(), bean.message + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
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


    /**
     * Called by either fragment. The price is shown with a ￥ prefix, which initTiJiao strips
     * again. siteId and siteType may be null here.
     */
    @Override
    public void sendValue(SendValueBean bean) {
        jifen.setText("￥" + bean.piack);
        xuanze = bean.type;
        siteId = bean.id;
        siteType = bean.siteType;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first call adds a full-size black view at 0.6 alpha to the content FrameLayout; later
     * calls only switch its visibility.
     */
    public void setDarkWindow(boolean dark) {
        if (mDialogView == null) {
            mDialogView = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mDialogView.setLayoutParams(lp);
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.setBackgroundColor(Color.parseColor("#000000"));
            mDialogView.setAlpha(0.6f);
            ((FrameLayout) getWindow().getDecorView().findViewById(
                    android.R.id.content)).addView(mDialogView);
        }

        if (dark) {
            mDialogView.setVisibility(View.VISIBLE);
        } else {
            mDialogView.setVisibility(View.GONE);
        }
    }

    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * A null listener means nothing extra happens when the alert is dismissed.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, null).setOnDismissListener(onDismiss).show();
    }

}
