/*
 * Shows one points-shop order: it reads the order id from the launching intent and a token from
 * private preferences, gets a location fix, then fetches the order and fills the screen. The
 * device position (`latitude`/`longitude`) must be set before the fetch, because it goes into the
 * query. The fetch stores the station position (`lat`/`lng`) and the pickup code, which the
 * navigation button and the code dialog later read. The main button either shows the pickup code
 * or confirms receipt; a successful confirmation fetches the order again so the screen redraws for
 * the new status.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class JFXQActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ddxq_fanhui;
    private TextView ddxq_zhuangtai;
    private TextView shop_name;
    private TextView address_text;
    private TextView gas_juli;
    private TextView dao_hang;//导航
    private TextView zhuangtai,shuliang_tow;
    private TextView tv_name;
    private TextView jifen;
    private TextView gongji;
    private TextView dd_bianhao;
    private TextView dd_time;
    private TextView chakanwuliu;
    private TextView queren;
    private LinearLayout user_address,ddxq_address,ddxq_bottom,zt_address;
    private TextView user_name;
    private TextView user_phone;
    private TextView address;
    private CustomRoundAngleImageView iv_image;
    private AmapLocationUtil amapLocationUtil;
    /**
     * `orderNo` and `token` are set once in onCreate and reused by both the order query and the
     * confirm request; `pickUpCode` is only filled after an order response has been parsed.
     */
    String orderNo,token,pickUpCode;
    /**
     * `lat`/`lng` are the station position taken from the order response; `latitude`/`longitude`
     * are the device fix. All four stay 0 until set, which navigation() treats as "no start
     * point".
     */
    double lat,lng,latitude,longitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j_f_x_q);
        StatusBarUtil.setTransparentForWindow(JFXQActivity.this);
        StatusBarUtil.setDarkMode(JFXQActivity.this);
        ddxq_fanhui= findViewById(R.id.ddxq_fanhui);
        ddxq_fanhui.setOnClickListener(this);
        ddxq_zhuangtai= findViewById(R.id.ddxq_zhuangtai);
        shop_name= findViewById(R.id.shop_name);
        address_text= findViewById(R.id.address_text);
        gas_juli= findViewById(R.id.gas_juli);
        dao_hang= findViewById(R.id.dao_hang);

        dao_hang.setOnClickListener(this);
        iv_image=findViewById(R.id.iv_image);
        tv_name=findViewById(R.id.tv_name);
        jifen=findViewById(R.id.jifen);
        gongji=findViewById(R.id.gongji);
        dd_bianhao=findViewById(R.id.dd_bianhao);

        dd_time=findViewById(R.id.dd_time);
        chakanwuliu=findViewById(R.id.chakanwuliu);
        queren=findViewById(R.id.queren);
        queren.setOnClickListener(this);

        user_address=findViewById(R.id.user_address);
        zt_address=findViewById(R.id.zt_address);
        user_name=findViewById(R.id.user_name);
        address=findViewById(R.id.address);
        user_phone=findViewById(R.id.user_phone);
        shuliang_tow=findViewById(R.id.shuliang_tow);
        ddxq_address= findViewById(R.id.ddxq_address);


        ddxq_bottom=findViewById(R.id.ddxq_bottom);
        zhuangtai=findViewById(R.id.zhuangtai);

        Intent intent=getIntent();

        // The id must come from the caller under the key `jfdd_id`; it identifies the order in
        // both server requests.
        orderNo=intent.getStringExtra("jfdd_id");
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML", Activity.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Data is not loaded here directly: openAccess() leads to initData() either from a
        // successful fix or from the location-permission result.
        openAccess();

    }

    /**
     * Runs after a successful location fix, so latitude and longitude hold the device
     * position used in lat/lon, or without a fix (both 0) when location permission is denied.
     * It runs again after a confirm-receipt succeeds.
     */
    private void initData() {
        // The device latitude goes into `lat=` and the longitude into `lon=`. For example, a fix
        // at 31.2, 121.5 ends the URL with `&lat=31.2&lon=121.5`, and with no fix it ends with
        // `&lat=0.0&lon=0.0`.
        String url = "https://api.fuelshop.example/gasStation/api/integral/queryById?token=" + token+"&id="+orderNo+ "&lat=" + latitude + "&lon=" + longitude;
        // The logged copy has the token masked; the request itself still carries the real token.
        Log.i("通过id查询订单信息", url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

            @Override
            public void onSuccess(Bean data) {
                // Only code 200 is parsed; any other code just shows the server message and leaves
                // the views as they were.
                if (data.code == 200) {
                    Log.i("onSuccess: ", data.result.toString());
                    Gson gson = new Gson();
                    // The result is turned back into JSON text so org.json can read fields by
                    // name. The optX getters return defaults for missing keys (`""` for strings,
                    // `0` for ints, `NaN` for doubles), so a missing `orderStatus` reads as 0 and
                    // falls to the last branch.
                    String json = gson.toJson(data.result);
                    Log.i("weather：", json + "");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        //商品名称
                        String shopTitle = jsonObject.optString("shopTitle");
                        //加油站地址
                        String shopAddress = jsonObject.optString("shopAddress");
                        //状态
                        String orderStatusName = jsonObject.optString("orderStatusName");
                        //加油站名称
                        String gasName = jsonObject.optString("gasName");
                        //纬度
                        lat = jsonObject.optDouble("latitude");
                        //经度
                        lng = jsonObject.optDouble("lontitude");
                        //本单消费
                        String shopPoint = jsonObject.optString("shopPoint");
                        //共计
                        String shopTatlePoint = jsonObject.optString("shopTatlePoint");
                        //订单号
                        String orderNumber = jsonObject.optString("orderNo");
                        //收货类型
                        String isDispatchingType = jsonObject.optString("isDispatchingType");
                        //下单时间
                        String orderedTime = jsonObject.optString("orderedTime");
                        //距离
                        String lonLatDistance = jsonObject.optString("lonLatDistance");
                        //图片
                        String goodsPic = jsonObject.optString("goodsPic");
                        //订单状态
                        int orderStatus = jsonObject.optInt("orderStatus");
                        String useraddress = jsonObject.optString("useraddress");
                        String nickName = jsonObject.optString("nickName");
                        String telPhone = jsonObject.optString("telPhone");
                        int shoppingNumber = jsonObject.optInt("shoppingNumber");
                        // Kept in a field because showDialog() displays it later, outside this
                        // callback.
                        pickUpCode=jsonObject.optString("pickUpCode");
                        dd_bianhao.setText(orderNumber);
                        shop_name.setText(gasName);
                        // The count is turned into text first, since setText with an int would be
                        // taken as a resource id.
                        shuliang_tow.setText(shoppingNumber+"");
                        address_text.setText(shopAddress);
                        gas_juli.setText(lonLatDistance);
                        dd_time.setText(orderedTime);
                        gongji.setText("共计：" + shopTatlePoint+"积分");
                        tv_name.setText(shopTitle);
                        jifen.setText(shopPoint+"积分");
                        user_phone.setText(telPhone);
                        user_name.setText(nickName);
                        address.setText(useraddress);
                            // The placeholder image stays in place while the picture loads.
                            Glide.with(getBaseContext())
                                .load(goodsPic) // 图片的地址
                                .placeholder(R.mipmap.zhanweitu)
                                .into(iv_image);
                        // Each status branch changes only some views, so views a branch leaves
                        // alone keep their earlier state. Status 3 shows the pickup section and
                        // relabels the button so onClick opens the code dialog. Status 4 hides the
                        // bottom bar and picks the section by `isDispatchingType` ("1" means the
                        // pickup section). Status 1 hides the bar. Status 2 leaves the bar and
                        // button label unchanged, so a tap sends the confirm request.
                        if (orderStatus == 3) {
                            user_address.setVisibility(View.GONE);
                            zt_address.setVisibility(View.VISIBLE);
                            ddxq_zhuangtai.setText("待自提");
                            zhuangtai.setText("请凭单号到地自取");
                            ddxq_bottom.setVisibility(View.VISIBLE);
                            queren.setText("查看核销码");
                        } else if (orderStatus == 4) {
                            ddxq_bottom.setVisibility(View.GONE);
                                ddxq_zhuangtai.setText("已完成");
                            if("1".equals(isDispatchingType)){
                                user_address.setVisibility(View.GONE);
                                zt_address.setVisibility(View.VISIBLE);
                            }else{
                                user_address.setVisibility(View.VISIBLE);
                                zt_address.setVisibility(View.GONE);
                            }
                        }else if (orderStatus == 1) {

                                ddxq_bottom.setVisibility(View.GONE);
                            user_address.setVisibility(View.VISIBLE);
                            zt_address.setVisibility(View.GONE);
                                ddxq_zhuangtai.setText("待发货");
                        }else if (orderStatus == 2) {

                            user_address.setVisibility(View.VISIBLE);
                            zt_address.setVisibility(View.GONE);
                            ddxq_zhuangtai.setText("待收货");
                        } else {
                            user_address.setVisibility(View.VISIBLE);
                            zt_address.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // On a parse error the method stops part way, and views set before the
                        // failing line keep their new values.
                        e.printStackTrace();
                    }
                } else {

                    // Adding the message to an empty string gives a String even when `message` is
                    // null, in which case the toast shows the text null.
                    Toast.makeText(getBaseContext(), "" + data.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String msg) {
                // A failed request is only reported; nothing retries it.
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ddxq_fanhui:
                 finish();
                break;
            case R.id.queren:
                // The button label works as the state flag: only status 3 sets this label, and any
                // other label sends the confirm-receipt request.
                if("查看核销码".equals(queren.getText().toString())){
                    showDialog();
                }else{
                    initQRDD();
                }
                break;
            case R.id.dao_hang:
                // The device position is the start and the station is the end. Before a fix, the
                // start values are 0, so navigation() omits the start point.
                navigation(getBaseContext(),latitude,longitude,lat,lng);
                break;


        }

    }

    private void showDialog() {
        // The dialog shows whatever code the last order response held; its only button just closes
        // it.
        MMAlertDialog.showDialog(JFXQActivity.this, "您的核销码", "" + pickUpCode, null, "确定", false, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

    }

    private void initQRDD() {
        // This is the confirm-receipt request for the same order id and token as the order query.
        String url = "https://api.fuelshop.example/gasStation/api/integral/order/ensure?token="+token+"&id="+orderNo;
        Log.i("订单确认收货接口", url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

            @Override
            public void onSuccess(Bean data) {
                if (data.code == 200) {
                    // Fetching again redraws the screen for the new status, using the last known
                    // device position.
                    initData();
                } else {
                    Toast.makeText(getBaseContext(), "" + data.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
//    定位
    private void openAccess() {
        String[] PERMISSIONS_STORAGE = {

                "android.permission.READ_EXTERNAL_STORAGE",

                "android.permission.WRITE_EXTERNAL_STORAGE"};

        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // 授权结果在 onRequestPermissionsResult 中处理
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);

        } else {

            // The helper is created once and reused, since openAccess() runs a second time after
            // the permission is granted.
            if (amapLocationUtil == null) {

                amapLocationUtil = new AmapLocationUtil(getBaseContext());
            }

            //初始化定位

            amapLocationUtil.initLocation();

            //开始定位

            amapLocationUtil.startLocation();

            //定位成功回调信息，设置相关消息

            amapLocationUtil.setOnCallBackListener((longitude, latitude, aMapLocation, isSucdess, address) -> {

                // The lambda parameters hide the fields of the same name, so the fields are
                // written through `JFXQActivity.this`. Every successful callback triggers a fresh
                // order fetch.
                if (isSucdess) {
                    JFXQActivity.this.latitude=latitude;
                    JFXQActivity.this.longitude=longitude;
                    initData();
                    Log.e("--->","longitude"+JFXQActivity.this.longitude+"\nlatitude"+JFXQActivity.this.latitude+"\nisSucdess"+isSucdess+"\naddress"+address);

                    Log.e("--->",aMapLocation.getProvince()+"\n"+aMapLocation.getCity()+"\n"+aMapLocation.getDistrict());

                } else {

                    // A failed fix starts locating again with no retry limit, so the order is not
                    // fetched until a fix succeeds.
                    amapLocationUtil.startLocation();

                }

            });

        }

        //读写存储权限

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // This storage request is independent of location and runs on API levels above
            // `LOLLIPOP`, that is, 22 and up.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 202);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 定位权限授予后再开始定位
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // With the permission now granted, the check in openAccess() passes and locating
            // starts.
            openAccess();
        } else if (requestCode == 200) {
            // If location is denied or the result array is empty, the order loads without a fix
            // and the query sends 0.0 for both coordinates.
            initData();
        }
    }

    /**
     * Coordinates are in degrees. A start with either value exactly 0 is dropped. For example, (0,
     * 116) gives a null start, while the end point is always built.
     */
    public void navigation(Context context, double startLat, double startLng, double endLat, double endLng) {
        Poi start = null;
        if (startLat != 0 && startLng != 0) {
            start = new Poi("起点名称", new LatLng(startLat, startLng), "");
        }
        // The end point is built from whatever `lat`/`lng` hold. They are 0 before an order loads,
        // or NaN if the response lacked them.
        Poi end = new Poi("终点名称", new LatLng(endLat, endLng), "");
        // The driving route has no waypoint, because the middle argument is null.
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        //使用内置语音播报
        params.setUseInnerVoice(true);
        //true表示多路径算路
        params.setMultipleRouteNaviMode(true);
        //true表示退出导航页面后自动销毁SDK内核
        params.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);

        // The route page is opened with the context passed in, which here is the base context
        // rather than the activity.
        AmapNaviPage.getInstance().showRouteActivity(context, params, null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
    }
}
