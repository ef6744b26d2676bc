/*
 * Runs a member top-up screen: it loads recharge tiers from the server into a list, shows them in
 * a RecyclerView, and keeps a bonus-points label in step with the amount typed or chosen. The
 * arrayList filled by initData is read by the adapter and by the amount field's TextWatcher, which
 * needs the tiers in ascending order. Tapping the next-step layout posts a recharge order carrying
 * the amount, the points label and the selected pay type. The reply either starts an Alipay
 * PayTask on a worker thread, whose result comes back to the main thread through mHandler, or
 * builds a WeChat PayReq and hands it to the WeChat SDK.
 */
package com.example.jiayouzhan.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.ChongZhiRecycleAdapter;
import com.example.jiayouzhan.bean.ChongZhiBean;
import com.example.jiayouzhan.bean.WxPayBean;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.entity.ChongZhiEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.zfbapi.AuthResult;
import com.example.jiayouzhan.zfbapi.PayResult;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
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

/**
 * 会员充值
 */
public class ChongZhiActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout wx_zf;
    private RelativeLayout zfb_zf;
    private ImageView zf_xuanze_wx;
    private ImageView zf_xuanze_zfb;
    private ImageView cz_fanhui;

    private RecyclerView cz_recyclerview;
    /**
     * Recharge tiers in server order; the same list instance is given to the adapter and read by
     * the amount watcher to work out the bonus.
     */
    private ArrayList<ChongZhiEntity> arrayList = new ArrayList<ChongZhiEntity>();
    private ChongZhiRecycleAdapter mAdapter;

    private EditText cz_jine;

    private ImageView cz_delete;
    private String tx_price;
    private LinearLayout xiayibu_layout;
    private TextView cz_zengsong;
    /**
     * Login token read from the "TestXML" preferences in onCreate; it is an empty string when no
     * token was saved and is sent as a query parameter with each recharge.
     */
    String token;
    /**
     * Selected payment channel: "1" sends the order down the WeChat branch and "2" down the Alipay
     * branch, and it starts as "1".
     */
    String type = "1";
    /**
     * Tags the Message posted from the Alipay thread so handleMessage can tell a pay result from
     * an auth result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private View mDialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setLightMode(this);
        SharedPreferences sf = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sf.getString("token","");
        wx_zf = findViewById(R.id.wx_zf);
        wx_zf.setOnClickListener(this);
        zfb_zf = findViewById(R.id.zfb_zf);
        zfb_zf.setOnClickListener(this);
        zf_xuanze_wx = findViewById(R.id.zf_xuanze_wx);
        zf_xuanze_zfb = findViewById(R.id.zf_xuanze_zfb);
        cz_fanhui = findViewById(R.id.cz_fanhui);
        cz_fanhui.setOnClickListener(this);

        cz_recyclerview = findViewById(R.id.cz_recyclerview);
        cz_delete = findViewById(R.id.cz_delete);
        cz_delete.setOnClickListener(this);
        cz_jine = findViewById(R.id.cz_jine);
        // cz_zengsong is only assigned further down, but the watcher reads it only when the text
        // changes after onCreate has finished.
        cz_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves the points label as it was; otherwise the text is parsed
                // as a whole number of yuan.
                if (!"".equals(cz_jine.getText().toString())){
                    int parseInt = Integer.valueOf(cz_jine.getText().toString());//充值金额
                    // Each tier the amount reaches overwrites the label, so with ascending tiers
                    // the highest one reached wins. With tiers 100, 200 and 500, typing 300 sets
                    // tier 100's points, then tier 200's, and leaves the label alone at 500;
                    // typing 50 reaches none and each pass sets "0积分". An empty list leaves the
                    // label unchanged.
                    for (int i = 0; i <arrayList.size() ; i++) {
                        int a = Integer.valueOf(arrayList.get(i).money);//档位金额
                        int d = Integer.valueOf(arrayList.get(0).money);//第一个金额
                        if (parseInt>=a){
                            cz_zengsong.setText(arrayList.get(i).creditMoney+"积分");
                        }else if (parseInt<d){
                            cz_zengsong.setText("0积分");
                        }
                    }
                }
            }
        });
        xiayibu_layout = findViewById(R.id.xiayibu_layout);
        xiayibu_layout.setOnClickListener(this);
        cz_zengsong = findViewById(R.id.cz_zengsong);

        // Registered here and unregistered in onDestroy, so ChongZhiEventBus only gets events
        // while the activity is alive.
        EventBus.getDefault().register(this);
        initData();
        initNewsRecycler();
    }

    /**
     * Fetches the recharge tiers and appends one entity per tier to arrayList, then rebuilds the
     * list view.
     */
    private void initData() {
        String addressLists = "https://app.fuelpay.example/gasStation/api/wallet/getUserRecharge";
        Log.i("获取充值面值",addressLists);
        //get请求：通过url去请求数据
        HttpHelper.obtain().get(addressLists, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200){
                    Gson gson = new Gson();
                    // bean.result is turned back into JSON text with Gson so that org.json can
                    // read it as an array of tier objects.
                    String json = gson.toJson(bean.result);
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // optInt gives 0 when a key is missing, so such a tier shows "￥0" and
                            // "赠送0积分".
                            int money = jsonObject.optInt("money");
                            int creditMoney = jsonObject.optInt("creditMoney");
                            String id = jsonObject.optString("id");
                            ChongZhiEntity zhiEntity = new ChongZhiEntity();
                            // The display strings carry a currency sign and a "赠送" prefix, while
                            // money and creditMoney keep the bare numbers that the watcher parses.
                            zhiEntity.setChongzhi("￥"+money);
                            zhiEntity.setZengsong("赠送"+creditMoney+"积分");
                            zhiEntity.setId(id);
                            zhiEntity.setMoney(""+money);
                            zhiEntity.setCreditMoney(""+creditMoney);
                            arrayList.add(zhiEntity);
                        }
                    } catch (JSONException e) {
                        // If parsing fails partway, the tiers added so far remain and the list is
                        // still rebuilt below.
                        e.printStackTrace();
                    }
                    // Called again after the first call in onCreate because this callback is where
                    // the filled list becomes available.
                    initNewsRecycler();
                }else{
                    Toast.makeText(getBaseContext(),""+bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                Toast.makeText(getBaseContext(),"请求失败了。。"+errorInfo, Toast.LENGTH_SHORT).show();
            }

        });
    }


    //会员充值EventBus广播接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChongZhiEventBus(ChongZhiBean chongZhiBean){
        System.out.println("------>"+chongZhiBean);
        // Fills the amount field and the points label from a chosen tier by stripping the currency
        // sign and the "赠送" prefix, so "￥100" becomes "100".
        String chongzhi = chongZhiBean.chongzhi;
        String jifen = chongZhiBean.jifen;
        String replace = chongzhi.replace("￥","");
        String replace1 = jifen.replace("赠送","");
        // Setting the amount fires the watcher, which recomputes the label from the tiers; the
        // next line then overwrites it, so the event's points value is what stays shown.
        cz_jine.setText(replace);
        cz_zengsong.setText(replace1);
    }

    /**
     * Makes a new adapter over arrayList each time it runs, so the second call in initData shows
     * the loaded tiers.
     */
    private void initNewsRecycler() {
        mAdapter = new ChongZhiRecycleAdapter(this,arrayList);
        cz_recyclerview.setAdapter(mAdapter);
        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        cz_recyclerview.setLayoutManager(autoLineFeedLayoutManager);
        // This method runs at least twice, and the check keeps the RecyclerView from stacking one
        // divider decoration per call.
        if (cz_recyclerview.getItemDecorationCount() == 0){
            cz_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }

        //注册点击事件
        mAdapter.setOnItemClickListener(new ChongZhiRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, ChongZhiEntity news) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The amount is read on every click, but only the recharge branch uses it.
        tx_price = cz_jine.getText().toString();
        switch (view.getId()) {
            case R.id.wx_zf:
                zfb_zf.setBackgroundResource(R.drawable.xian);
                wx_zf.setBackgroundResource(R.drawable.xian_hui_0dp);
                zf_xuanze_zfb.setVisibility(View.GONE);
                zf_xuanze_wx.setVisibility(View.VISIBLE);
                // The two payment rows swap backgrounds and check marks, and type records which
                // one is chosen.
                type = "1";
                break;
            case R.id.zfb_zf:
                zfb_zf.setBackgroundResource(R.drawable.xian_hui_0dp);
                wx_zf.setBackgroundResource(R.drawable.xian);
                zf_xuanze_zfb.setVisibility(View.VISIBLE);
                zf_xuanze_wx.setVisibility(View.GONE);
                type = "2";
                break;
            case R.id.cz_fanhui:
                finish();
                break;

            case R.id.cz_delete:
                cz_jine.setText("");
                // The label becomes "0" with no points suffix; the recharge URL strips only "积分",
                // so the value sent is still 0.
                cz_zengsong.setText("0");
                break;
            case R.id.xiayibu_layout:{//发起充值
                // Only an empty amount is rejected here.
                if ("".equals(tx_price)){
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
                }else {
                    // Every order field goes in the query string: the bonus comes from whatever
                    // the points label shows once "积分" is removed, and type picks the channel.
                    String json = "https://app.fuelpay.example/gasStation/api/wallet/userRecharge?token="+token+"&money="+tx_price+"&creditMoney="+ cz_zengsong.getText().toString().replace("积分","")+"&type="+type;
                    HttpHelper.obtain().post(json, null, new HttpCallback<Bean>() {
                        @Override
                        public void onSuccess(Bean bean) {
                            WxPayBean wxPayBean = new WxPayBean();
                            if (bean.code == 200){
                                Gson gson = new Gson();
                                // The server result is re-serialized and read as a JSONObject
                                // whose keys depend on the channel that was chosen.
                                String json = gson.toJson(bean.result);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // For Alipay, the "data" string is the signed order info
                                    // passed straight to PayTask.
                                    if ("2".equals(type)){
                                        String data = jsonObject.optString("data");
                                        final String orderInfo = data;   // 订单信息

                                        Runnable payRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(ChongZhiActivity.this);
                                                // payV2 blocks until the Alipay flow ends, which is
                                                // why it runs on its own thread and sends its result
                                                // map to mHandler instead of touching views.
                                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };

                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }else{
                                        // For WeChat, each PayReq field comes from the reply, and
                                        // optString returns "" for any missing key.
                                        wxPayBean.appid=jsonObject.optString("appid");
                                        wxPayBean.sign=jsonObject.optString("sign");
                                        wxPayBean.partnerid = jsonObject.optString("partnerid");
                                        wxPayBean.prepayid = jsonObject.optString("prepayid");
                                        wxPayBean.noncestr = jsonObject.optString("noncestr");
                                        wxPayBean.timestamp = jsonObject.optString("timestamp");
                                        IWXAPI api = WXAPIFactory.createWXAPI(getBaseContext(),wxPayBean.appid,false);

                                        PayReq request = new PayReq();
                                        request.appId = wxPayBean.appid;
                                        request.partnerId = wxPayBean.partnerid;
                                        request.prepayId= wxPayBean.prepayid;
                                        // WeChat app payment uses this fixed package value; the
                                        // other fields are taken from the server reply as they
                                        // are.
                                        request.packageValue = "Sign=WXPay";
                                        request.nonceStr= wxPayBean.noncestr;
                                        request.timeStamp= wxPayBean.timestamp;
                                        request.sign= wxPayBean.sign;
                                        api.sendReq(request);
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }else{
                                Toast.makeText(getBaseContext(),""+bean.message, Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailed(String errorInfo) {
                            Toast.makeText(getBaseContext(),"请求失败了。。"+errorInfo, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            break;
        }
    }
    /**
     * 处理支付宝回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main thread, so it can show dialogs for results sent from the Alipay worker
        // thread.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Only resultStatus is checked; a "9000" status shows nothing, and any other
                    // status shows the pay-failed alert.
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    } else {
                        showAlert(ChongZhiActivity.this, getString(R.string.pay_failed) );
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                    } else {
                        // 其他状态值则为授权失败
                        showAlert(ChongZhiActivity.this, getString(R.string.auth_failed)  );
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    // 最普通的弹窗
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * Shows a message dialog with one confirm button; a null onDismiss means nothing runs when it
     * closes.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new android.app.AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
        /**
         * Lays a full-screen black view at 60% opacity over the content FrameLayout to dim the
         * screen. The view is created and added on the first call only, so later calls just toggle
         * its visibility.
         */
        public void setDarkWindow(boolean dark) {
        if (mDialogView == null) {
            mDialogView = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDialogView.setLayoutParams(layoutParams);
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.setBackgroundColor(Color.parseColor("#000000"));
            mDialogView.setAlpha(0.6f);
            FrameLayout frameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
            frameLayout.addView(mDialogView);
        }
        if (dark) {
            mDialogView.setVisibility(View.VISIBLE);
        } else {
            mDialogView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so EventBus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
