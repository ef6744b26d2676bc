/*
 * Shows one fuel station's details and gathers the fuel choices a user makes before paying. Each
 * successful location fix from AmapLocationUtil starts two requests. initData fills the
 * recent-order list. initDetails fills the header, service badges, oil types, evaluation tags,
 * attendants and national prices. The oil type array is kept in arr_youpin and the chosen type's
 * grade array in arr_youhao, and the indexes youpin and youhao pick entries from them. EventBus
 * handlers change these indexes and rebuild the lists below them. The chosen values in the xuan*
 * fields go on to ShuRuJinEActivity, from the next button or after a matching scanned code.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.DingDanRecycleAdapter;
import com.example.jiayouzhan.adapter.PingJiaRecycleAdapter;
import com.example.jiayouzhan.adapter.QiangHaoRecycleAdapter;
import com.example.jiayouzhan.adapter.QiangShouRecycleAdapter;
import com.example.jiayouzhan.adapter.YouHaoRecycleAdapter;
import com.example.jiayouzhan.adapter.YouPinRecycleAdapter;
import com.example.jiayouzhan.bean.GuoJiJiaBean;
import com.example.jiayouzhan.bean.QiangHaoBean;
import com.example.jiayouzhan.bean.QiangShouBean;
import com.example.jiayouzhan.bean.WxPayBean;
import com.example.jiayouzhan.bean.YHQBean;
import com.example.jiayouzhan.bean.YouHao;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.entity.DingDanEntity;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.dialog.CustomDialog;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.example.jiayouzhan.view.AutoPollRecyclerView;
import com.example.jiayouzhan.view.CircleImageView;
import com.example.jiayouzhan.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油站详情
 */

public class StationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mjia_fanhui;
    /**
     * Five wrapping lists: oil types, grades, nozzles, attendants and evaluation tags. Each gets a
     * new adapter on every rebuild rather than a change notice.
     */
    private RecyclerView myoupin_recyclerview, myouhao_recyclerview, mqianghao_recyclerview, qiangshou_recyclerview, mpingjia_recyclerview;
    /**
     * Recent orders list; start is called on it once its adapter, layout and divider are in place.
     */
    private AutoPollRecyclerView mdingdan_recyclerview;
    private YouPinRecycleAdapter mYouPinRecycleAdapter;
    private YouHaoRecycleAdapter youHaoRecycleAdapter;
    private QiangHaoRecycleAdapter qiangHaoRecycleAdapter;
    private PingJiaRecycleAdapter mPingJiaRecycleAdapter;
    private DingDanRecycleAdapter mDingDanRecycleAdapter;
    private TextView station_text;
    private TextView station_address;
    private TextView mxiayibu;
    /**
     * Price labels written by initJiSuan: jyz_xianjia shows the discounted price, gas_jiang_price
     * the national price minus it, and gas_jiang_price_tow the unit price minus it.
     */
    private TextView gas_jiang_price;
    private TextView gas_jiang_price_tow;
    private TextView jyz_xianjia;
    private CircleImageView station_img;
    private LinearLayout jingying;//经营
    private LinearLayout xiche;//洗车
    private LinearLayout bianlidian;
    private TextView kaipiao;// 开票

    private TextView pj_text;
    private TextView ssdd_text;
    private LinearLayout pj_layout;
    private LinearLayout ssdd_layout;

    private TextView youpin_text;
    private TextView qianghao_text;
    private TextView youhao_text;
    private TextView jiayouyuan_text;

    private QiangShouRecycleAdapter qiangShouRecycleAdapter;
    /**
     * Built once and reused when onRecyte runs again; onDestroy calls destroyLocation on it.
     */
    private AmapLocationUtil amapLocationUtil;
    /**
     * User coordinates. They start from the intent extras and are replaced by each successful fix.
     * They are sent with the detail request, put into the share path and used as the route start.
     */
    double latitude;
    double longitude;
    /**
     * Station values filled by initDetails. isFavorites is compared with "2" to pick the icon and
     * with "1" to pick the toggle action. token comes from preferences and may be empty.
     */
    String stationId, gasName, id, picture, token, gasQualification, isFavorites;
    private TextView dao_hang;

    private TextView gas_juli;
    private TextView yingyezizhi;//营业资质；
    /**
     * Station coordinates from the detail response, used as the route end; optDouble yields NaN
     * when a key is absent.
     */
    double lat, lng;
    private ImageView jia_guanzhu;//收藏
    private ImageView jia_fenxiang;//分享;
    /**
     * Row lists behind the adapters. initDetails clears only PingJiaEntityList and appends to
     * GasEntityList and QiangShouEntityList; the favourite callbacks clear those before they call
     * initDetails again.
     */
    private ArrayList<GasEntity> GasEntityList = new ArrayList<GasEntity>();
    private ArrayList<GasEntity> YouHaoEntityList = new ArrayList<GasEntity>();
    private ArrayList<GasEntity> QiangHaoEntityList = new ArrayList<GasEntity>();
    private ArrayList<GasEntity> QiangShouEntityList = new ArrayList<GasEntity>();
    private ArrayList<GasEntity> PingJiaEntityList = new ArrayList<GasEntity>();
    /**
     * Filled by initData, which appends to it each time it succeeds.
     */
    private ArrayList<DingDanEntity> DingDanEntityList = new ArrayList<DingDanEntity>();

    /**
     * Index into arr_youpin of the chosen oil type; each successful detail load resets it to 0 and
     * youpinEventBus sets it.
     */
    int youpin = 0;

    /**
     * arr_youpin holds the whole getOperatingList array; arr_youhao holds the oilGunMapList of the
     * type at youpin, replaced by every initLiebiao run.
     */
    JSONArray arr_youpin;
    JSONArray arr_youhao;
    /**
     * Index into arr_youhao of the chosen grade; initLiebiao resets it to 0 and youhaoEventBus
     * sets it.
     */
    int youhao = 0;
    String[] Guo = null;
    /**
     * National price per grade name, rebuilt on each detail load and searched by name in
     * initJiSuan.
     */
    List<GuoJiJiaBean> list = new LinkedList<>();
    /**
     * Discount factor from the response, multiplied with a unit price; 0.8 turns 7.50 into 6.00.
     */
    double zhekou;

    /**
     * Binds the views, reads stationId and the starting coordinates from the intent and the token
     * from the TestXML preferences, then starts locating. No data is requested until the first fix
     * arrives. The EventBus registration here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);

        StatusBarUtil.setTransparentForWindow(StationActivity.this);
        StatusBarUtil.setLightMode(StationActivity.this);

        mjia_fanhui = findViewById(R.id.jia_fanhui);
        jia_guanzhu = findViewById(R.id.jia_guanzhu);
        jia_guanzhu.setOnClickListener(this);
        jyz_xianjia = findViewById(R.id.jyz_xianjia);
        gas_jiang_price = findViewById(R.id.gas_jiang_price);

        gas_jiang_price_tow = findViewById(R.id.gas_jiang_price_tow);

        myoupin_recyclerview = findViewById(R.id.youpin_recyclerview);
        myouhao_recyclerview = findViewById(R.id.youhao_recyclerview);
        mqianghao_recyclerview = findViewById(R.id.qianghao_recyclerview);
        qiangshou_recyclerview = findViewById(R.id.qiangshou_recyclerview);
        mpingjia_recyclerview = findViewById(R.id.pingjia_recyclerview);
        mdingdan_recyclerview = findViewById(R.id.dingdan_recyclerview);

        station_img = findViewById(R.id.station_img);
        station_text = findViewById(R.id.station_text);
        station_address = findViewById(R.id.station_address);
        gas_juli = findViewById(R.id.gas_juli);
        mxiayibu = findViewById(R.id.xiayibu);

        yingyezizhi = findViewById(R.id.yingyezizhi);
        yingyezizhi.setOnClickListener(this);

        jingying = findViewById(R.id.jingying);
        xiche = findViewById(R.id.xiche);
        bianlidian = findViewById(R.id.izCvs);
        kaipiao = findViewById(R.id.kaipiao);//开票
        dao_hang = findViewById(R.id.dao_hang);
        dao_hang.setOnClickListener(this);//导航

        jia_fenxiang = findViewById(R.id.jia_fenxiang);//分享
        jia_fenxiang.setOnClickListener(this);
        pj_text = findViewById(R.id.pj_text);
        pj_layout = findViewById(R.id.pj_layout);
        ssdd_text = findViewById(R.id.ssdd_text);
        ssdd_layout = findViewById(R.id.ssdd_layout);

        youpin_text = findViewById(R.id.youpin_text);
        qianghao_text = findViewById(R.id.qianghao_text);
        youhao_text = findViewById(R.id.youhao_text);
        jiayouyuan_text = findViewById(R.id.jiayouyuan_text);


        Intent intent = getIntent();
        stationId = intent.getStringExtra("stationId");
        // When an extra is missing, the current field value, still 0.0 here, is kept.
        latitude = intent.getDoubleExtra("latitude", latitude);
        longitude = intent.getDoubleExtra("longitude", longitude);
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // An absent token gives an empty string, which still goes into every request URL.
        token = sharedPreferences.getString("token", "");

        // This policy only logs, and it replaces the platform default that kills network access on
        // the main thread. initFenXiang reads the station picture on a thread of its own.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().
                detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        // Detail and order requests start from the location callback set up here, not from
        // onCreate.
        onRecyte();

        mxiayibu.setOnClickListener(this);

        mjia_fanhui.setOnClickListener(this);


        //注册eventBus
        EventBus.getDefault().register(this);

    }

    /**
     * Starts locating with the shared AmapLocationUtil. On each successful fix it stores the
     * coordinates and issues both requests, so they carry the position just stored. On a failed
     * fix it starts locating again, and this repeats until a fix succeeds or the activity is
     * destroyed.
     */
    private void onRecyte() {

        if (amapLocationUtil == null) {
            amapLocationUtil = new AmapLocationUtil(getBaseContext());
        }
        amapLocationUtil.initLocation();
        amapLocationUtil.startLocation();
        amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
            @Override
            public void onCallBack(double Longitude, double Latitude, AMapLocation aMapLocation, boolean isSucdess, String address) {
                if (isSucdess) {
                    latitude = Latitude;
                    longitude = Longitude;
                    // Each successful fix issues both requests again with the new position.
                    initData();
                    initDetails();
                    Log.e("--->", "longitude" + longitude + "\n" + "latitude" + latitude + "\n"
                            + "isSucdess" + isSucdess + "\n" + "address" + address);


                    Log.e("--->", aMapLocation.getProvince() + "\n"
                            + aMapLocation.getCity() + "\n"
                            + aMapLocation.getDistrict());
                } else {
                    // Retry: the same listener stays set, so the next result comes back here.
                    amapLocationUtil.startLocation();
                }
            }
        });
    }

    //事件分发
    //油品
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void youpinEventBus(YHQBean youpin) {
        // Delivered on the main thread. A new oil type index means new grades and nozzles, so
        // their rows are cleared and initLiebiao rebuilds them from arr_youpin, choosing the first
        // grade. The attendant and evaluation lists are then bound again.
        System.out.println("------>" + youpin);
        this.youpin = youpin.getYoupin();//选中的油品
        xuanyoupin = youpin.getName();
        // initLiebiao clears the grade rows again itself; the nozzle rows are refilled by its call
        // to initQiangHaoLieBiao.
        YouHaoEntityList.clear();
        QiangHaoEntityList.clear();
        initLiebiao();
        initNewsRecycler();
    }

    //油号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void youhaoEventBus(YouHao youhao) {
        // A new grade keeps the oil type but changes the nozzles and prices. initQiangHaoLieBiao
        // reads arr_youhao at the new index and preselects its first nozzle. initJiSuan recomputes
        // the labels from the event's grade name and unit price.
        System.out.println("------>" + youhao);
        this.youhao = youhao.getYouhao();//选中的油号
        xuanyouhao = youhao.getNum();
        QiangHaoEntityList.clear();
        initQiangHaoLieBiao();
        initJiSuan(youhao.getNum(), youhao.getUnitPrice());
        initNewsRecycler();
    }


    //枪号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qianghaoEventBus(QiangHaoBean qianghao) {
        System.out.println("------>" + qianghao);
        // Only records the choice; no list is rebuilt.
        xuanqianghao = qianghao.getQianghao();//选中枪号
    }

    //枪手
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qiangshouEventBus(QiangShouBean qiangshou) {
        System.out.println("------>" + qiangshou);
        // fuelerId takes the attendant's row id, while xuanqiangshou takes the staff id; both go
        // to the payment screen.
        xuanqiangshou = qiangshou.getQiangshou();//选中枪手
        xuanqiangshouname = qiangshou.getQiangshouname();
        fuelerId = qiangshou.id;//枪手ID
        Log.i("id----------------->", qiangshou.id);
    }

    /**
     * Finds the national price for grade num in list and writes three labels formatted to two
     * decimals. With unitPrice 7.50, zhekou 0.8 and a national price of 8.00, the labels read
     * 6.00, 2.00 and 1.50. If no entry matches, the labels keep their old text; if several match,
     * the last one written stays. Both prices must be numeric text, or Double.valueOf throws
     * NumberFormatException.
     */
    private void initJiSuan(String num, String unitPrice) {

        double s = Double.valueOf(unitPrice);

        for (int i = 0; i < list.size(); i++) {

            String numberName = list.get(i).getNumberName();
            if (numberName.equals(num)) {
                System.out.println("选中" + list.get(i).getPrice());
                DecimalFormat df = new DecimalFormat("#0.00");
                double aDouble = Double.valueOf(list.get(i).getPrice());

                jyz_xianjia.setText(df.format(zhekou * s) + "");
                gas_jiang_price.setText(df.format(aDouble - zhekou * s) + "");
                gas_jiang_price_tow.setText(df.format(s - zhekou * s) + "");

            }

        }
    }

    /**
     * Builds the grade rows for the oil type at youpin, then chooses the first grade. It stores
     * that type's oilGunMapList in arr_youhao, sets prices through initJiSuan, resets youhao to 0
     * and calls initQiangHaoLieBiao, which needs arr_youhao already set. Text that is not valid
     * JSON, or an empty grade array reaching get(0), throws JSONException; it is caught below, so
     * the later steps are skipped.
     */
    private void initLiebiao() {

        YouHaoEntityList.clear();

        try {
            // youpin must be below the length of arr_youpin, or get throws JSONException.
            JSONObject get = (JSONObject) arr_youpin.get(youpin);
            String getOilList = get.optString("getOilList");
            JSONObject jsonObject = new JSONObject(getOilList);
            String oilGunMapList = jsonObject.optString("oilGunMapList");

            // The same text is parsed twice: arr_youhao keeps one copy for later index lookups,
            // and the loop walks the other.
            arr_youhao = new JSONArray(oilGunMapList);

            JSONArray jsonArray = new JSONArray(oilGunMapList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                String oilNumberName = jsonObject1.optString("oilNumberName");
                String unitPrice = jsonObject1.optString("unitPrice");
                //实体类
                GasEntity entity = new GasEntity();

                entity.setGasyoupin(oilNumberName);
                entity.setGasPrice(unitPrice);

                YouHaoEntityList.add(entity);

            }
            // An empty grade array hides the grade heading and list; any rows show them again.
            if (jsonArray.length() == 0) {
                youhao_text.setVisibility(View.GONE);
                myouhao_recyclerview.setVisibility(View.GONE);
            } else {
                youhao_text.setVisibility(View.VISIBLE);
                myouhao_recyclerview.setVisibility(View.VISIBLE);
            }


            // The first grade becomes the default selection. On an empty array get(0) throws here,
            // and the visibility just set is all that changes.
            JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
            String oilNumberName = jsonObject1.optString("oilNumberName");
            String unitPrice = jsonObject1.optString("unitPrice");

            initJiSuan(oilNumberName, unitPrice);
            xuanyouhao = oilNumberName;

            // Passes 0 as the selected index, matching the reset of youhao two lines below.
            initYouHao(0);

            // Must come before initQiangHaoLieBiao, which reads arr_youhao at index youhao.
            youhao = 0;
            initQiangHaoLieBiao();


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds nozzle rows from the oilGunList of the grade at youhao in arr_youhao, preselects the
     * first nozzle into xuanqianghao and binds the grade and nozzle lists again. It needs
     * arr_youhao set by initLiebiao. On an empty nozzle array, get(0) throws JSONException, caught
     * below, so xuanqianghao keeps its previous value and the lists are not bound here.
     */
    private void initQiangHaoLieBiao() {

        QiangHaoEntityList.clear();
        try {
            JSONObject get = (JSONObject) arr_youhao.get(youhao);
            String oilGunList = get.optString("oilGunList");
            JSONArray jsonArray = new JSONArray(oilGunList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String oilGun = jsonObject.optString("oilGun");

                //实体类
                GasEntity entity = new GasEntity();


                entity.setGasqianghao(oilGun);

                QiangHaoEntityList.add(entity);
            }
            // Hides the nozzle heading and list when the grade has no nozzles.
            if (jsonArray.length() == 0) {
                qianghao_text.setVisibility(View.GONE);
                mqianghao_recyclerview.setVisibility(View.GONE);
            } else {
                qianghao_text.setVisibility(View.VISIBLE);
                mqianghao_recyclerview.setVisibility(View.VISIBLE);
            }

            JSONObject o = (JSONObject) jsonArray.get(0);
            String qianghao = o.optString("oilGun");
            xuanqianghao = qianghao;
            // The grade list is bound again so the adapter gets the current youhao index.
            initYouHao(youhao);
            initQiangHao();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests station details for stationId at the current coordinates. On code 200 it resets the
     * selection state and fills every detail section. Code 403 leads to showDialogs; any other
     * code shows the server message. After parsing, initLiebiao needs arr_youpin and list filled,
     * and the bind calls use the rows just built. The loading dialog is shown before get is called
     * and dismissed as soon as get returns.
     */
    private void initDetails() {
        CustomDialog customDialog = new CustomDialog(this, "正在加载...");
        customDialog.show();
        String url = "https://app.station-service.example/gasStation/api/gasHome/getGasDetails?" +
                "token=" + token + "&lat=" + latitude + "&lng=" + longitude + "&id=" + stationId;
        Log.i("加油站详情", "stationId=" + stationId);

        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    // Every load starts clean: no earlier tags or prices, the first oil type and
                    // grade chosen, as the lists below show them.
                    PingJiaEntityList.clear();
                    list.clear();
                    youpin = 0;
                    youhao = 0;
                    Gson s = new Gson();
                    // bean.result is serialized back to JSON text with Gson so that org.json can
                    // read the nested fields by name.
                    String json = s.toJson(bean.result);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The station fields arrive as one nested value, read as a string and
                        // parsed again as its own object.
                        String gasFranchiseeeDetails = jsonObject.optString("gasFranchiseeeDetails");

                        JSONObject jsonObject1 = new JSONObject(gasFranchiseeeDetails);
                        gasName = jsonObject1.optString("gasName");
                        id = jsonObject1.optString("id");
                        String addr = jsonObject1.optString("addr");
                        String address = jsonObject1.optString("address");
                        picture = jsonObject1.optString("picture");


                        gasQualification = jsonObject1.optString("gasQualification");
                        String distance = jsonObject1.optString("distance");
                        isFavorites = jsonObject1.optString("isFavorites");//是否收藏
                        String discount = jsonObject1.optString("discount");//折扣

                        String scanning = jsonObject1.optString("scanning");//是否开启扫码

                        String izAllDay = jsonObject1.optString("izAllDay");
                        String izWashcar = jsonObject1.optString("izWashcar");
                        String izCvs = jsonObject1.optString("izCvs");
                        String izInvoice = jsonObject1.optString("izInvoice");

                        lng = jsonObject1.optDouble("lng");
                        lat = jsonObject1.optDouble("lat");

                        // Each badge shows only for "1"; any other value, or an absent key read as
                        // empty text, hides it.
                        if ("1".equals(izAllDay)) {
                            jingying.setVisibility(View.VISIBLE);
                        } else {
                            jingying.setVisibility(View.GONE);
                        }
                        if ("1".equals(izWashcar)) {
                            xiche.setVisibility(View.VISIBLE);
                        } else {
                            xiche.setVisibility(View.GONE);
                        }
                        if ("1".equals(izCvs)) {
                            bianlidian.setVisibility(View.VISIBLE);
                        } else {
                            bianlidian.setVisibility(View.GONE);
                        }
                        if ("1".equals(izInvoice)) {
                            kaipiao.setVisibility(View.VISIBLE);
                        } else {
                            kaipiao.setVisibility(View.GONE);
                        }

                        // Precondition: discount must be numeric text such as "0.8". Otherwise
                        // Double.valueOf throws NumberFormatException, and only JSONException is
                        // caught here.
                        zhekou = Double.valueOf(discount);

                        //nationMoneyList中国际加

                        String nationMoneyList = jsonObject.optString("nationMoneyList");

                        // Entries are matched to grades by numberName in initJiSuan.
                        JSONArray jsonArray22 = new JSONArray(nationMoneyList);
                        for (int i = 0; i < jsonArray22.length(); i++) {
                            JSONObject jsonObject234 = (JSONObject) jsonArray22.get(i);

                            String price = jsonObject234.optString("price");
                            String numberName = jsonObject234.optString("numberName");
                            GuoJiJiaBean bean1 = new GuoJiJiaBean();
                            bean1.setPrice(price);
                            bean1.setNumberName(numberName);
                            list.add(bean1);
                        }

                        // "2" shows the not-favourited icon and anything else the favourited one.
                        // onClick picks delete only for "1".
                        if ("2".equals(isFavorites)) {
                            jia_guanzhu.setImageResource(R.mipmap.shoucang);//是否收藏

                        } else {
                            jia_guanzhu.setImageResource(R.mipmap.jyz_yishoucang);//是否收藏
                        }

                        // The placeholder shows until the station picture loads or when the load
                        // fails.
                        Glide
                                .with(getBaseContext())
                                .load(picture)
                                .placeholder(R.mipmap.jyz_loading)
                                .into(station_img);
                        station_text.setText(gasName);
                        // The two address parts are joined with no separator.
                        station_address.setText(addr + address);
                        gas_juli.setText(distance);
                        //油品
                        String getOperatingList = jsonObject.optString("getOperatingList");
                        JSONArray jsonArray1 = new JSONArray(getOperatingList);
                        // Kept as its own parsed copy so that initLiebiao and youpinEventBus can
                        // index the types by youpin later.
                        arr_youpin = new JSONArray(getOperatingList);
                        for (int i = 0; i < jsonArray1.length(); i++) {


                            JSONObject jsonObject2 = (JSONObject) jsonArray1.get(i);
                            String getOilList = jsonObject2.optString("getOilList");

                            JSONObject jsonObject3 = new JSONObject(getOilList);
                            String oilName = jsonObject3.optString("oilName");

                            //实体类
                            GasEntity entity = new GasEntity();

                            entity.setGasyoupin(oilName);

                            GasEntityList.add(entity);

                        }
                        if (jsonArray1.length() == 0) {
                            youpin_text.setVisibility(View.GONE);
                            myoupin_recyclerview.setVisibility(View.GONE);
                        } else {
                            youpin_text.setVisibility(View.VISIBLE);
                            myoupin_recyclerview.setVisibility(View.VISIBLE);
                        }

                        // The first oil type's name becomes the default choice. On an empty array
                        // get(0) throws, which skips the evaluation and attendant parsing below.
                        JSONObject jsonObject2 = (JSONObject) jsonArray1.get(0);
                        String getOilList = jsonObject2.optString("getOilList");

                        JSONObject jsonObject3 = new JSONObject(getOilList);
                        String oilName = jsonObject3.optString("oilName");

                        xuanyoupin = oilName;

                        //评价
                        String gasOrderEvaluationList = jsonObject.optString("GasOrderEvaluationList");

                        // Each evaluation entry gives a tag title and a count.
                        JSONArray jsonArray2 = new JSONArray(gasOrderEvaluationList);

                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObject4 = (JSONObject) jsonArray2.get(i);
                            String evaluationTitle = jsonObject4.optString("evaluationTitle");
                            String quantity = jsonObject4.optString("quantity");

                            //实体类
                            GasEntity entity = new GasEntity();

                            entity.setGasleixing(evaluationTitle);
                            entity.setGasnum(quantity);

                            PingJiaEntityList.add(entity);
                        }
                        if (jsonArray2.length() == 0) {
                            pj_text.setVisibility(View.GONE);
                            pj_layout.setVisibility(View.GONE);
                        } else {
                            pj_text.setVisibility(View.VISIBLE);
                            pj_layout.setVisibility(View.VISIBLE);
                        }

                        // scanning "2" labels the button as next and fills the attendant list. Any
                        // other value labels it as scan checkout and hides the attendant section.
                        // onClick branches on this label text.
                        if ("2".equals(scanning)) {
                            mxiayibu.setText("下一步");

                            String fuelerList = jsonObject.optString("fuelerList");

                            JSONArray jsonArray3 = new JSONArray(fuelerList);

                            for (int i = 0; i < jsonArray3.length(); i++) {
                                JSONObject jsonObject5 = (JSONObject) jsonArray3.get(i);
                                String staffId = jsonObject5.optString("staffId");
                                String staffName = jsonObject5.optString("staffName");
                                String id = jsonObject5.optString("id");


                                //实体类
                                GasEntity entity = new GasEntity();
                                entity.setStaffId(staffId);
                                entity.setStaffName(staffName);
                                // The row id is what later goes out as fuelerId.
                                entity.setId(id);//fuelerList[i]（当前fuelerList这个list里面）keys=id的value

                                QiangShouEntityList.add(entity);

                            }
                            if (jsonArray3.length() == 0) {
                                jiayouyuan_text.setVisibility(View.GONE);
                                qiangshou_recyclerview.setVisibility(View.GONE);
                            } else {
                                jiayouyuan_text.setVisibility(View.VISIBLE);
                                qiangshou_recyclerview.setVisibility(View.VISIBLE);
                            }

                            // The first attendant is preselected; an empty list makes get(0)
                            // throw, leaving the earlier attendant values in place.
                            JSONObject jsonObject5 = (JSONObject) jsonArray3.get(0);
                            String staffId = jsonObject5.optString("staffId");
                            String staffName = jsonObject5.optString("staffName");
                            String id = jsonObject5.optString("id");

                            xuanqiangshou = staffId;
                            xuanqiangshouname = staffName;
                            fuelerId = id;


                        } else {
                            mxiayibu.setText("扫码结账");
                            jiayouyuan_text.setVisibility(View.GONE);
                            qiangshou_recyclerview.setVisibility(View.GONE);


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These calls run even when parsing threw part way, using whatever state was
                    // set before the exception.
                    initLiebiao();
                    initYouPin();
                    initYouHao(0);
                    initQiangHao();
                    initNewsRecycler();

                } else if (bean.code == 403) {
                    // Any 403 here goes through the logout dialog.
                    showDialogs();
                } else {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
        customDialog.dismiss();

    }

    /**
     * Shows an alert that cannot be cancelled. Confirming removes the token from TestXML with
     * commit, which writes before returning, then calls finishAllActivity and opens LogActivity.
     */
    private void showDialogs() {
        MMAlertDialog.showDialog(this, "温馨提示", "您的登录已失效，请重新登录", null, "确定", false, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences preferences = getSharedPreferences("TestXML", MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.remove("token");
                        edit.commit();
                        finishAllActivity();
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), LogActivity.class);
                        startActivity(intent);

                    }
                });

    }

    /**
     * Fetches recent orders for stationId. On code 200, each array element becomes a DingDanEntity
     * appended to DingDanEntityList. initpopRecycler then binds the list, and it runs even when
     * parsing threw part way. The result must serialize to a JSON array; anything else ends in the
     * JSONException catch.
     */
    private void initData() {
        String url = "https://app.station-service.example/gasStation/api/gasHome/getRealTimeOrder?" +
                "token=" + token + "&id=" + stationId;
        Log.i("实时订单", "stationId=" + stationId);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    Gson s = new Gson();
                    String json = s.toJson(bean.result);
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String createTime = jsonObject.optString("createTime");
                            String avatar = jsonObject.optString("avatar");
                            String username = jsonObject.optString("username");
                            String payPrice = jsonObject.optString("payPrice");
                            String price = jsonObject.optString("price");
                            // Keeps only characters 8 to 10 of the username after eight asterisks:
                            // "abcdefghijk" becomes "********ijk". The username needs at least 11
                            // characters, or substring throws StringIndexOutOfBoundsException,
                            // which is not a JSONException.
                            String phone = "********" + username.substring(8, 11);
                            //实体类
                            DingDanEntity entity = new DingDanEntity();
                            entity.setDingPhone(phone);
                            entity.setDingTiem(createTime);
                            entity.setDingPrice(payPrice);
                            entity.setDingJieSheng(price);
                            entity.setDingImage(avatar);

                            DingDanEntityList.add(entity);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    initpopRecycler();

                } else {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Hides the order section when there are no rows; with rows it leaves visibility as it was. A
     * new adapter is bound on each call.
     */
    private void initpopRecycler() {
        if (DingDanEntityList.size() == 0) {
            ssdd_text.setVisibility(View.GONE);
            ssdd_layout.setVisibility(View.GONE);
        }

        mDingDanRecycleAdapter = new DingDanRecycleAdapter(this, DingDanEntityList);
        mdingdan_recyclerview.setAdapter(mDingDanRecycleAdapter);

        mdingdan_recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds the divider only when none is present, so a repeat call does not stack dividers.
        // The same guard appears in the other bind methods.
        if (mdingdan_recyclerview.getItemDecorationCount() == 0) {
            mdingdan_recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        mdingdan_recyclerview.start();
    }

    /**
     * Binds the oil type rows with a wrapping layout manager; auto-measure lets the list's height
     * follow its content.
     */
    private void initYouPin() {
        mYouPinRecycleAdapter = new YouPinRecycleAdapter(this, GasEntityList);
        myoupin_recyclerview.setAdapter(mYouPinRecycleAdapter);

        //默认为false，高度根据ViewGroup计算；true，就按照内容进行高度计算

        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();

        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        myoupin_recyclerview.setLayoutManager(autoLineFeedLayoutManager);


        if (myoupin_recyclerview.getItemDecorationCount() == 0) {
            myoupin_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }

    }

    /**
     * Binds the grade rows; num is the selected grade index given to the adapter, and callers pass
     * 0 or youhao.
     */
    private void initYouHao(int num) {
        youHaoRecycleAdapter = new YouHaoRecycleAdapter(this, YouHaoEntityList, num);
        myouhao_recyclerview.setAdapter(youHaoRecycleAdapter);

        //默认为false，高度根据ViewGroup计算；true，就按照内容进行高度计算

        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();

        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        myouhao_recyclerview.setLayoutManager(autoLineFeedLayoutManager);


        if (myouhao_recyclerview.getItemDecorationCount() == 0) {
            myouhao_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }

    }

    /**
     * Binds the nozzle rows from QiangHaoEntityList; the chosen nozzle reaches this activity only
     * through qianghaoEventBus.
     */
    private void initQiangHao() {
        qiangHaoRecycleAdapter = new QiangHaoRecycleAdapter(this, QiangHaoEntityList);
        mqianghao_recyclerview.setAdapter(qiangHaoRecycleAdapter);

        //默认为false，高度根据ViewGroup计算；true，就按照内容进行高度计算

        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();

        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        mqianghao_recyclerview.setLayoutManager(autoLineFeedLayoutManager);


        if (mqianghao_recyclerview.getItemDecorationCount() == 0) {
            mqianghao_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }

    }

    /**
     * Binds both the attendant list and the evaluation tag list; both are bound again on every
     * detail load and selection event.
     */
    private void initNewsRecycler() {
        qiangShouRecycleAdapter = new QiangShouRecycleAdapter(this, QiangShouEntityList);
        qiangshou_recyclerview.setAdapter(qiangShouRecycleAdapter);

        //默认为false，高度根据ViewGroup计算；true，就按照内容进行高度计算

        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();

        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        qiangshou_recyclerview.setLayoutManager(autoLineFeedLayoutManager);


        if (qiangshou_recyclerview.getItemDecorationCount() == 0) {
            qiangshou_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }

        //评价
        mPingJiaRecycleAdapter = new PingJiaRecycleAdapter(this, PingJiaEntityList);
        mpingjia_recyclerview.setAdapter(mPingJiaRecycleAdapter);
        AutoLineFeedLayoutManager autoLineFeedLayoutManager1 = new AutoLineFeedLayoutManager();

        autoLineFeedLayoutManager1.setAutoMeasureEnabled(true);
        mpingjia_recyclerview.setLayoutManager(autoLineFeedLayoutManager1);


        if (mpingjia_recyclerview.getItemDecorationCount() == 0) {
            mpingjia_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }

        // Evaluation taps do nothing; the listener is set but its body is empty.
        mPingJiaRecycleAdapter.setOnItemClickListener(new PingJiaRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, GasEntity entity) {
            }
        });

    }

    /**
     * Dispatches clicks by view id; each action reads fields filled by initDetails, so before the
     * first load they may still be null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.jia_fanhui:
                finish();
                break;
            case R.id.jia_guanzhu:

                // Only "1" leads to removal; any other value, including null before the first
                // load, adds the favourite.
                if ("1".equals(isFavorites)) {
                    initDelete();
                } else {
                    initShouChang();
                }

                break;
            case R.id.xiayibu:

                // The label set by initDetails chooses the path: "下一步" goes straight to amount
                // entry, and anything else starts the code scan.
                if ("下一步".equals(mxiayibu.getText().toString())) {

                    // Reuses the incoming intent, so its original extras, such as latitude and
                    // longitude, travel along with the selection extras.
                    Intent intent = getIntent();
                    intent.setClass(this, ShuRuJinEActivity.class);
                    intent.putExtra("xuanyoupin", xuanyoupin);
                    intent.putExtra("xuanyouhao", xuanyouhao);
                    intent.putExtra("xuanqianghao", xuanqianghao);
                    intent.putExtra("xuanqiangshou", xuanqiangshou);
                    intent.putExtra("fuelerId", fuelerId);
                    intent.putExtra("xuanqiangshouname", xuanqiangshouname);

                    intent.putExtra("stationId", stationId);

                    intent.putExtra("picture", picture);
                    intent.putExtra("address", station_address.getText().toString());
                    intent.putExtra("gasName", gasName);

                    startActivity(intent);
                } else {
                    startQrCode();
                }

                break;

            case R.id.dao_hang:
                //去高德地图导航
                navigation(getBaseContext(), latitude, longitude, lat, lng);

                break;
            case R.id.yingyezizhi:

                Intent zz = new Intent();
                zz.setClass(getBaseContext(), ZiZhiActivity.class);
                // Passes the qualification value from the last detail load; it is null if none has
                // loaded.
                zz.putExtra("gasQualification", gasQualification);
                startActivity(zz);

                break;

            case R.id.jia_fenxiang:

                // initFenXiang reads the picture over the network on a thread of its own. The
                // dialog is dismissed after the picture download and the share request finish.
                final CustomDialog customDialog = new CustomDialog(this, "正在加载...");
                customDialog.show();
                new Thread(() -> {
                    initFenXiang();
                    runOnUiThread(customDialog::dismiss);
                }).start();

                break;
        }
    }

    /**
     * Posts a favourite removal for stationId. On code 200 it clears the rows that initDetails
     * appends to and reloads the details, which also sets the icon from the new isFavorites. Other
     * codes and failures only show a toast.
     */
    private void initDelete() {
        String url = "https://app.station-service.example/gasStation/api/gasHome/deleteFavorites?" +
                "token=" + token + "&storeId=" + stationId;
        Log.i("加油站收藏删除", "storeId=" + stationId);

        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();

                    // Clearing must come before initDetails, which appends to these lists.
                    GasEntityList.clear();
                    YouHaoEntityList.clear();
                    QiangHaoEntityList.clear();
                    QiangShouEntityList.clear();
                    initDetails();

                } else {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Posts a favourite addition and reloads the details on code 200, as initDelete does. On 403
     * it only opens LogActivity; it does not clear the token or finish activities as showDialogs
     * does.
     */
    private void initShouChang() {
        String url = "https://app.station-service.example/gasStation/api/gasHome/addGasFavorites?" +
                "token=" + token + "&storeId=" + stationId;

        Log.i("收藏加油站", "storeId=" + stationId);

        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();

                    GasEntityList.clear();
                    YouHaoEntityList.clear();
                    QiangHaoEntityList.clear();
                    QiangShouEntityList.clear();
                    initDetails();
                } else if (bean.code == 403) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), LogActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds a bottom share sheet as wide as the screen and cancelable by the user. Tapping the
     * fx_weixin option dismisses it and runs initFenXiang on a new thread, because that method
     * reads the picture over the network.
     */
    private void showSetDeBugDialog() {
        final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.fen_xiang_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCancelable(true);
        bottomDialog.show();
        LinearLayout wx = contentView.findViewById(R.id.fx_weixin);
        LinearLayout pyq = contentView.findViewById(R.id.fx_pengyouquan);
        LinearLayout qqq = contentView.findViewById(R.id.fx_qq);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                new Thread(() -> initFenXiang()).start();


            }
        });
    }

    /**
     * Must run off the main thread. It downloads the station picture, scales it to a 300 by 240
     * thumbnail and sends a mini program message through the WeChat SDK. The message's page path
     * carries the station id and the user's coordinates. A picture that does not decode returns
     * early, and a malformed address or read error ends in the IOException catch; in either case
     * nothing is sent.
     */
    private void initFenXiang() {
        try {
            Log.i("picture------->", "" + picture);
            //跳转小程序
            URL url = new URL(picture);
            Bitmap bmp = BitmapFactory.decodeStream(url.openStream());
            if (bmp == null) {
                return; // not a picture: nothing is shared, as when it can't be read
            }
            // The 300 by 240 copy becomes the message cover; the full-size bitmap is released
            // right after scaling.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 240, true);
            bmp.recycle();

            WxPayBean payBean = new WxPayBean();
            payBean.appid = "YOUR_WECHAT_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(getBaseContext(), payBean.appid, false);
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = "http://app.station-service.example/web/index.html"; // 兼容低版本的网页链接
            miniProgram.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
            miniProgram.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
            // With id "7", latitude 30.5 and longitude 114.3 this gives
            // /pages/gasStation/detail?param={"id":"7","lat":30.5,"lng":114.3}.
            miniProgram.path = "/pages/gasStation/detail?param={\"id\":\"" + id + "\",\"lat\":" + latitude + ",\"lng\":" + longitude + "}";            //小程序页面路径

            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = gasName;                    // 小程序消息title
            msg.description = station_address.getText().toString();               // 小程序消息desc
            msg.thumbData = Bitmap2Bytes(thumbBmp);                      // 小程序消息封面图片

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A transaction that differs by send time lets each request be told apart.
            req.transaction = buildTransaction("miniProgram");
            req.message = msg;
            req.scene = 0;
            api.sendReq(req);

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Appends the current milliseconds to the type. For "miniProgram" at 1000 ms the result is
     * "miniProgram1000"; a null type gives the milliseconds alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }//构建用于标识请求的transaction

//-----------------扫一扫进入

    private static final int REQUEST_CAMERA_PERM = 11003;
    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult; they only need to
     * differ from one another.
     */
    private static final int REQUEST_STORE_PERM = 11004;
    private static final int REQUEST_CODE = 11002;
    /**
     * Raw scanner text, parsed as JSON in initlower.
     */
    String scanResult;


    /**
     * Checks one permission per pass. If either is missing, it requests that one and returns, and
     * the grant callback calls this method again. With neither granted, the trace is: camera
     * requested, granted, re-entered; storage requested, granted, re-entered; then CaptureActivity
     * opens for a result.
     */
    private void startQrCode() {
        // 申请权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请CAMERA权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERM);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请READ_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORE_PERM);
            return;
        }
        Intent intent = new Intent(StationActivity.this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only a result for REQUEST_CODE with RESULT_OK is handled; a cancelled scan does nothing. The
     * code text is read from the qr_scan_result extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            scanResult = bundle.getString("qr_scan_result");
            Log.i("scanResult-------------->", scanResult);
            initlower();
        }
    }

    /**
     * Parses the scanned JSON for gasId, staffName and id. When gasId equals stationId, it opens
     * amount entry with the scanned attendant's id and name. xuanqiangshou keeps whatever was
     * selected before. A code for another station shows the mismatch dialog. Text that is not JSON
     * ends in the catch, and nothing happens.
     */
    private void initlower() {

        try {
            JSONObject jsonObject = new JSONObject(scanResult);

            String gasId = jsonObject.optString("gasId");
            String staffName = jsonObject.optString("staffName");
            String id = jsonObject.optString("id");
            if (stationId.equals(gasId)) {
                // Reuses the incoming intent, as the next button does, so the original extras go
                // along.
                Intent intent = getIntent();
                intent.setClass(this, ShuRuJinEActivity.class);
                intent.putExtra("xuanyoupin", xuanyoupin);
                intent.putExtra("xuanyouhao", xuanyouhao);
                intent.putExtra("xuanqianghao", xuanqianghao);
                intent.putExtra("fuelerId", id);
                intent.putExtra("xuanqiangshou", xuanqiangshou);
                intent.putExtra("xuanqiangshouname", staffName);

                intent.putExtra("stationId", stationId);

                intent.putExtra("picture", picture);
                intent.putExtra("address", station_address.getText().toString());
                intent.putExtra("gasName", gasName);

                startActivity(intent);
            } else {
                    showDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Confirming the mismatch alert dismisses it and closes this activity.
     */
    private void showDialog() {
        MMAlertDialog.showDialog(this, "温馨提示", "此加油员不属于您选择的加油站", null,"确定", false, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();

                    }
                });

    }

    /**
     * A grant calls startQrCode again, which moves on to the next missing permission or opens the
     * scanner. A denial shows a toast with where to enable access. Other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERM:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_STORE_PERM:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * Opens the AMap route page for driving from start to end. The start point is passed as null
     * when either start coordinate is exactly 0, which happens before any fix or extra sets them.
     * The end is always built from endLat and endLng. The navigation options turn on the built-in
     * voice and multiple-route mode, and the drive manager is destroyed when navigation exits.
     */
    public void navigation(Context context, double startLat, double startLng, double endLat, double endLng) {
        Poi start = null;
        if (startLat != 0 && startLng != 0) {
            start = new Poi("起点名称", new LatLng(startLat, startLng), "");
        }
        Poi end = new Poi("终点名称", new LatLng(endLat, endLng), "");

        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        params.setUseInnerVoice(true);
        params.setMultipleRouteNaviMode(true);
        params.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);
        AmapNaviPage.getInstance().showRouteActivity(context, params, null);
    }

    /**
     * Current selections: defaults are set by the list builders, updated by the EventBus handlers,
     * and read by onClick and initlower when starting ShuRuJinEActivity.
     */
    String xuanqiangshou, fuelerId, xuanqiangshouname;
    String xuanyoupin;//油品
    String xuanyouhao;//油号
    String xuanqianghao;//枪号


    /**
     * Stops locating and unregisters from EventBus, pairing with onRecyte and the register call in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
        //解除注册
        EventBus.getDefault().unregister(this);
    }
}
