/*
 * Shows the detail page of an item bought with points, which can only be loaded once the device
 * has a location fix. onCreate reads the item id from the intent and the token from the "TestXML"
 * preferences, then starts locating. A successful fix stores the device coordinates and requests
 * the item detail with them. The response fills the views, a JiFenXinXiBean handed on to the order
 * page, and the banner image list. The device position (latitude/longitude) and the shop position
 * (lat/lon) are both kept so the navigation button can route between them.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.BannerImageAdapter;
import com.example.jiayouzhan.adapter.ShangPinTuPianRecycleAdapter;
import com.example.jiayouzhan.bean.JiFenXinXiBean;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.entity.GoodsEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.BannerBean;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinDuiHuanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView duihaun_fanhui;
    private TextView duihuan_bottom;
    Banner banner;
    //定义一个集合获取图片地址
    private ArrayList<BannerBean> list_path = new ArrayList<>();
    private RecyclerView tp_recycletrview;
    private TextView sp_ziying,jfsp_text,jfsp_jifen,jfsp_kucun;
    private TextView jfsc_name;
    private TextView jfsc_address;
    private TextView gas_juli;
    private LinearLayout dianhua;
    private TextView dao_hang;
    private AmapLocationUtil amapLocationUtil;
    String token;
    private ArrayList<GoodsEntity> arrayList = new ArrayList<>();
    private ShangPinTuPianRecycleAdapter mAdapter;
    /**
     * Device position, written only by the location callback before initData runs.
     */
    double longitude;
    double latitude;
    /**
     * Shop position from the detail response, used as the navigation end point.
     */
    double lat;
    double lon;
    String id;
    String phone;
    private WebView webview;
    /**
     * Collects shop and item fields while the response is parsed, then travels to the order page
     * as the "Bean" extra.
     */
    JiFenXinXiBean jiFenXinXiBean = new JiFenXinXiBean();
    private TextView xq_rmb;
    private TextView xq_yuanjia;
    /**
     * User's point balance from the response, compared with the item's price in points to set the
     * bottom button's label.
     */
    int userPoint;
    String webviews = "";
    /**
     * "1" shows self pickup, "2" shows mail, and any other value shows both; it is also forwarded
     * to the order page.
     */
    String dispatchingType;
    int isDirectly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_pin_dui_huan);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        banner = findViewById(R.id.banner);
        duihaun_fanhui = findViewById(R.id.duihaun_fanhui);
        duihaun_fanhui.setOnClickListener(this);
        duihuan_bottom = findViewById(R.id.duihuan_bottom);
        duihuan_bottom.setOnClickListener(this);
        tp_recycletrview = findViewById(R.id.tp_recycletrview);
        sp_ziying = findViewById(R.id.sp_ziying);
        jfsp_text = findViewById(R.id.jfsp_text);
        jfsp_jifen = findViewById(R.id.jfsp_jifen);
        jfsp_kucun = findViewById(R.id.jfsp_kucun);
        jfsc_name = findViewById(R.id.jfsc_name);
        jfsc_address = findViewById(R.id.jfsc_address);
        gas_juli = findViewById(R.id.gas_juli);
        webview = findViewById(R.id.webview);
        dianhua = findViewById(R.id.dianhua);
        dianhua.setOnClickListener(this);
        dao_hang = findViewById(R.id.dao_hang);
        dao_hang.setOnClickListener(this);
        xq_rmb = findViewById(R.id.xq_rmb);
        xq_yuanjia = findViewById(R.id.xq_yuanjia);
        // Flags are OR-ed with the current ones so existing paint flags are kept while
        // strike-through is added.
        xq_rmb.getPaint().setFlags(xq_rmb.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        xq_yuanjia.getPaint().setFlags(xq_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Intent intent = getIntent();
        id = intent.getStringExtra("shopid");
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML",
                Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        // Only starts locating; the detail request and list setup wait for a successful fix in the
        // callback.
        onRecyte();
    }

    private void initData() {
        //获取积分商品详情
        String urlstaion = "https://app.fuel-station.example/gasStation/api/integral/good/detail?token="+token+"&commodityId="+id+"&lat="+latitude+"&lon="+longitude;
        // The token is masked before logging, so the log shows "token=***".
        Log.i("查询积分商品详情",urlstaion.replace("token="+token, "token=***"));
        HttpHelper.obtain().get(urlstaion, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean t) {
                // 200 parses and shows the item, 403 means the login expired, and any other code
                // only shows the server message.
                if(t.code==200){
                    // The result is turned back into JSON text so org.json's opt* readers can pick
                    // fields, with defaults when a key is missing.
                    String temp = new Gson().toJson(t.result);
                    try {
                        JSONObject jsonObject = new JSONObject(temp);
                        String lonLatDistance = jsonObject.optString("lonLatDistance");
                        isDirectly = jsonObject.optInt("isDirectly");
                        lat = jsonObject.optDouble("latitude");
                        // optDouble gives NaN for a missing key, which then ends up as the string
                        // "NaN" in the bean.
                        lon = jsonObject.optDouble("lontitude");
                        String shopAddress = jsonObject.optString("shopAddress");
                        String franchiseeName = jsonObject.optString("franchiseeName");
                        phone = jsonObject.optString("phone");
                        userPoint = jsonObject.optInt("userPoint");
                        jfsc_address.setText(shopAddress);
                        gas_juli.setText(lonLatDistance);
                        jfsc_name.setText(franchiseeName);
                        jiFenXinXiBean.setLonLatDistance(lonLatDistance);
                        // Coordinates are stored as text, e.g. 120.15 becomes "120.15".
                        jiFenXinXiBean.setLontitude(lon+"");
                        jiFenXinXiBean.setLatitude(lat+"");
                        jiFenXinXiBean.setShopAddress(shopAddress);
                        jiFenXinXiBean.setFranchiseeName(franchiseeName);
                        jiFenXinXiBean.setIsDirectly(isDirectly);
                        //解析商品信息
                        String shopsxx = jsonObject.optString("ShopSKUInfoList");
                        // ShopSKUInfoList is read as one JSON object. If it is not one, a
                        // JSONException skips everything below to the catch, and initView still
                        // runs with whatever images were already added.
                        JSONObject jsonObjectshop = new JSONObject(shopsxx);
                        String shopTitle = jsonObjectshop.optString("shopTitle");
                        int shopPoint = jsonObjectshop.optInt("shopPoint");
                        String balancePrice = jsonObjectshop.optString("balancePrice");
                        String shopNumber = jsonObjectshop.optString("shopNumber");
                        String shopPicture = jsonObjectshop.optString("shopPicture");
                        String spID = jsonObjectshop.optString("id");
                        dispatchingType = jsonObjectshop.optString("dispatchingType");
                        webviews = jsonObjectshop.optString("goodDemo");
                        // The HTML description is rendered with no base URL, so only absolute
                        // resource links in it can load.
                        webview.loadDataWithBaseURL(null, webviews, "text/html",
                                "utf-8", null);
                        // The leading spaces indent the title's first line.
                        jfsp_text.setText("              "+shopTitle);
                        jfsp_jifen.setText(shopPoint+"");
                        xq_yuanjia.setText(balancePrice);
                        jfsp_kucun.setText(shopNumber);
                        jiFenXinXiBean.setShopTitle(shopTitle);
                        jiFenXinXiBean.setShopPoint(shopPoint+"");
                        jiFenXinXiBean.setShopPicture(shopPicture);
                        jiFenXinXiBean.setSpID(spID);

                       if("1".equals(dispatchingType)){
                           sp_ziying.setText("自提");
                       }else if("2".equals(dispatchingType)){
                           sp_ziying.setText("邮寄");
                       }else{
                           sp_ziying.setText("自提/邮寄");
                       }
                       // Example: with 500 points and an item costing 800, the button reads "积分不足"
                       // on grey. At 800 points or more it reads "立即兑换" on blue, which is the only
                       // label onClick acts on.
                       if(userPoint<shopPoint){
                           duihuan_bottom.setText("积分不足");
                           duihuan_bottom.setBackgroundResource(R.color.hui_color);
                       }else {
                           duihuan_bottom.setText("立即兑换");
                           duihuan_bottom.setBackgroundResource(R.color.tian_blue);
                       }
                       //解析轮播图集合
                        String shopPicList = jsonObjectshop.optString("shopPicList");
                        // Each array element is cast to String and wrapped in a BannerBean for the
                        // banner adapter.
                        JSONArray array = new JSONArray(shopPicList);
                        for(int i=0;i<array.length();i++){
                            String temp2 = (String) array.get(i);
                            Log.i("temp-------->",temp2);
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.setImageUrl(temp2);
                            list_path.add(bannerBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the banner is set up even when parsing stopped
                    // partway.
                    initView();
                }else if(t.code == 403){
                   showDialog();
                } else{
                    // Prefixing with "" turns a null message into the text "null" rather than
                    // failing.
                    Toast.makeText(ShangPinDuiHuanActivity.this.getBaseContext(), ""+t.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(ShangPinDuiHuanActivity.this.getBaseContext(), "请求失败了。。"+error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On confirm, the token is removed and written synchronously with commit before all activities
     * finish and the login screen opens, so the login screen sees no stale token.
     */
    private void showDialog() {
        MMAlertDialog.showDialog(ShangPinDuiHuanActivity.this, "温馨提示","您的登录已失效，请重新登录",
                null, "确定",false, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sharedPreferences = getSharedPreferences("TestXML",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.remove("token");
                        edit.commit();
                        finishAllActivity();
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(),LogActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Sets up a single-column vertical list of item pictures.
     */
    private void initRecyclerView() {
        mAdapter = new ShangPinTuPianRecycleAdapter(ShangPinDuiHuanActivity.this, arrayList);
        tp_recycletrview.setAdapter(mAdapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        tp_recycletrview.setLayoutManager(manager);
        // The divider is added only when none exists, so repeated calls from later location fixes
        // do not stack dividers.
        if (tp_recycletrview.getItemDecorationCount() == 0) {
            tp_recycletrview.addItemDecoration(new DividerItemDecorations(ShangPinDuiHuanActivity.this, DividerItemDecorations.VERTICAL));
        }
    }

    /**
     * Attaches the banner to this activity's lifecycle, adds a circle indicator and sets square
     * corners before giving it the image adapter.
     */
    private void initView() {
        if(list_path!=null){
            BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(getBaseContext(),list_path,"");
            banner.addBannerLifecycleObserver(this)
                    .setIndicator(new CircleIndicator(getBaseContext()));
            //设置圆角
            banner.setBannerRound(0);
            banner.setAdapter(bannerImageAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.duihaun_fanhui:
                finish();
                break;
            case R.id.duihuan_bottom:
                // The button's label acts as the state: only "立即兑换", set when points suffice,
                // opens the order form.
                if("立即兑换".equals(duihuan_bottom.getText().toString())){
                    //跳转到订单填写页面
                    Intent intent = new Intent();
                    intent.setClass(this,DingDanTianXieActivity.class);
                    intent.putExtra("Bean",jiFenXinXiBean);
                    intent.putExtra("dispatchingType",dispatchingType);
                    startActivity(intent);
                }
                break;
            case R.id.dianhua:
                callPhone(phone);
                break;
            case R.id.dao_hang:
                // Routes from the device position to the shop position.
                navigation(getBaseContext(),latitude,longitude,lat,lon);
                break;
        }
    }
    /**
     * The helper is created once and reused. A failed fix calls startLocation again, so locating
     * repeats until it succeeds, and each successful fix issues a new detail request.
     */
    private void onRecyte() {
        if(amapLocationUtil==null){
            amapLocationUtil = new AmapLocationUtil(getBaseContext());
        }
        amapLocationUtil.initLocation();
        amapLocationUtil.startLocation();
        amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
            @Override
            public void onCallBack(double longitude, double latitude, AMapLocation aMapLocation ,boolean isSucdess ,String address) {
                if(isSucdess){
                    ShangPinDuiHuanActivity.this.latitude  = latitude;
                    ShangPinDuiHuanActivity.this.longitude= longitude;
                    initData();
                    initRecyclerView();
                    Log.e("--->","longitude"+ShangPinDuiHuanActivity.this.longitude + "\nlatitude" + ShangPinDuiHuanActivity.this.latitude + "\nisSucdess" + isSucdess +
                            "\naddress" + address);
                    Log.e("--->",aMapLocation.getProvince() + "\n" + aMapLocation.getCity() + "\n" + aMapLocation.getDistrict());
                }else{
                    amapLocationUtil.startLocation();
                }
            }
        });
    }
    /**
     * If either device coordinate is exactly 0, no start Poi is passed and start stays null. The
     * end is always the shop. The route page opens in driving mode with built-in voice and several
     * route choices, and the drive manager is destroyed when navigation exits.
     */
    public void navigation(Context mContext , double latitude1, double longitude1,double latitude2, double longitude2){
        Poi start = null;
        if((latitude1 != 0) && (longitude1 != 0)){
            start  = new Poi("起点名称", new LatLng(latitude1, longitude1), "");
        }

        Poi end = new Poi("终点名称", new LatLng(latitude2, longitude2), "");

        AmapNaviParams amapNaviParams = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        amapNaviParams.setUseInnerVoice(true);
        amapNaviParams.setMultipleRouteNaviMode(true);
        amapNaviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);

        AmapNaviPage.getInstance().showRouteActivity(mContext, amapNaviParams, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
    }
}
