/*
 * Lets the user pick a site near the device's position and hands the choice back over EventBus.
 * onCreate registers for bus events and starts AMap location through AmapLocationUtil. Each
 * successful fix stores the coordinates and calls initData, whose callback turns the siteList
 * records into MyLiveList items, fills list from the first record and rebuilds the adapter. A
 * MyLiveList posted on the default bus is copied into the ZTBean list, which is posted in turn
 * before the screen closes. onDestroy stops location and unregisters, pairing the register call in
 * onCreate.
 */
package com.example.jiayouzhan.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.ZTRecycleAdapter;
import com.example.jiayouzhan.bean.ZTBean;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.MyLiveList;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTDActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ddtx_fanhui;
    private RecyclerView zt_recyclerview;
    private SmartRefreshLayout smartrefreshlayout;
    private String tkyuanyin;
    /**
     * Site items shown by the adapter. initData appends to this list and only pull-to-refresh
     * clears it, so each successful fix adds its results after the earlier ones.
     */
    private ArrayList<MyLiveList> arrayList = new ArrayList<>();
    private ZTRecycleAdapter adapters;
    /**
     * Result posted back on the bus. It first holds the first site of the last response and is
     * overwritten from the selected item in THEventBus.
     */
    ZTBean list=new ZTBean();
    int pageNo=1;
    private AmapLocationUtil amapLocationUtil;
    /**
     * Device position from the last successful fix. Both stay 0.0 until a fix arrives.
     */
    double longitude, latitude;
    /**
     * Overwritten for each record. After a response they hold the last record's coordinates, or
     * NaN where optDouble found no number.
     */
    double lng, lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_z_t_d);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
         ddtx_fanhui = findViewById(R.id.ddtx_fanhui);
        ddtx_fanhui.setOnClickListener(this);

        zt_recyclerview = findViewById(R.id.zt_recyclerview);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first keeps the rebuilt adapter from showing each site twice. The
                // request reuses the last fix, or 0.0 before any.
                arrayList.clear();
                pageNo=1;
                initData();
                refreshLayout.finishRefresh(true);/*传入false表示刷新失败*/
            }
        });
        // 注册
        EventBus.getDefault().register(this);

        onRecyte();
    }
    /**
     * MAIN thread mode delivers the event on the UI thread, so the follow-up post and finish run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void THEventBus(MyLiveList liveList) {
        System.out.println("------>"+liveList);
        // Copies the selected item's title, id, siteType and distance. The distance carries the
        // "KM" suffix that initData appended.
        list.setName(liveList.getTitle());
        list.setId(liveList.getId());
        list.setSiteType(liveList.getSiteType());
        list.setLonLatDistance(liveList.getLonLatDistance());
        EventBus.getDefault().post(list);
        // The ZTBean is posted before finish, so its subscribers get the choice while this screen
        // closes.
        finish();
    }


    /*数据请求*/
    private void initData() {
        // The coordinates come from the fields, so a refresh before the first fix sends
        // lat=0.0&lon=0.0.
        String url = "https://app.fuel-service.example/gasStation/api/order/siteList?lat="+latitude+"&lon="+longitude;
        Log.i("自提点", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean entity) {
                if (entity.code == 200) {
                    String data = new Gson().toJson(entity.result);
                    Log.i("weather-------------->", "" + data);
                    try {
                        // result must serialize to a JSON array here; otherwise the constructor
                        // throws and the catch leaves arrayList unchanged.
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object=(JSONObject)jsonArray.get(i);
                            String lonLatDistance = object.optString("lonLatDistance");
                            String siteId = object.optString("siteId");
                            String siteName = object.optString("siteName");
                            String siteType = object.optString("siteType");
                            String siteAddress = object.optString("siteAddress");
                            String img = object.optString("img");
                            lng = object.optDouble("lng");
                            lat = object.optDouble("lat");

                            MyLiveList myLiveList=new MyLiveList();
                            // The distance string gets "KM" appended, e.g. "2.5" becomes "2.5KM".
                            // The device position is stored on every item next to the site's own
                            // lng and lat.
                            myLiveList.setLonLatDistance(lonLatDistance+"KM");
                            myLiveList.setId(siteId);
                            myLiveList.setTitle(siteName);
                            myLiveList.setSiteType(siteType);
                            myLiveList.setSource(siteAddress);
                            myLiveList.setImg(img);
                            myLiveList.setLon(lng);
                            myLiveList.setLat(lat);
                            myLiveList.setLatitude(latitude);
                            myLiveList.setLongitude(longitude);
                            arrayList.add(myLiveList);
                        }
                        // With an empty array get(0) throws, the catch skips filling list, and
                        // initRecyclerView still shows arrayList. Otherwise list takes the first
                        // record's fields, with the distance left without "KM".
                        JSONObject object1 = (JSONObject) jsonArray.get(0);
                        String lonLatDistance1 = object1.optString("lonLatDistance");
                        String siteId1 = object1.optString("siteId");
                        String siteName1 = object1.optString("siteName");
                        String siteType1 = object1.optString("siteType");
                        list.setName(siteName1);
                        list.setId(siteId1);
                        list.setSiteType(siteType1);
                        list.setLonLatDistance(lonLatDistance1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initRecyclerView();
                } else {
                    Toast.makeText(ZTDActivity.this, "失败:" + entity.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String message) {
                Toast.makeText(ZTDActivity.this, "请求失败了" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*自提点数据*/
    private void initRecyclerView() {
        // A new adapter over the same arrayList is set on each response, replacing the previous
        // one.
        adapters = new ZTRecycleAdapter(ZTDActivity.this, arrayList);
        zt_recyclerview.setAdapter(adapters);
        zt_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        // The RecyclerView keeps its decorations across adapters, so without this check each
        // response would add another divider.
        if (zt_recyclerview.getItemDecorationCount() == 0) {
            zt_recyclerview.addItemDecoration(new DividerItemDecorations(ZTDActivity.this, DividerItemDecorations.VERTICAL));
        }
        adapters.setOnItemClickListener(new ZTRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, MyLiveList testBeen) {


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ddtx_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    /*定位*/
    private void onRecyte() {
        // Created only once, and the same instance is stopped in onDestroy.
        if (amapLocationUtil == null) {
            amapLocationUtil = new AmapLocationUtil(getBaseContext());
        }
        // initLocation runs before startLocation, and the callback listener is attached right
        // after.
        amapLocationUtil.initLocation();
        amapLocationUtil.startLocation();
        amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
            @Override
            public void onCallBack(double longitude, double latitude, AMapLocation amapLocation, boolean isSucdess, String address) {
                // Each successful fix overwrites the coordinates and sends a fresh request whose
                // results are appended to arrayList.
                if (isSucdess) {
                    ZTDActivity.this.latitude = latitude;
                    ZTDActivity.this.longitude = longitude;
                    initData();
                    Log.e("--->", "longitude" + longitude + "\nlatitude" + latitude + "\nisSucdess" + isSucdess + "\naddress" + address);
                    Log.e("--->", amapLocation.getProvince() + "\n" + amapLocation.getCity() + "\n" + amapLocation.getDistrict());
                } else {
                    // A failed fix starts locating again at once and keeps the previous
                    // coordinates.
                    amapLocationUtil.startLocation();
                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
        EventBus.getDefault().unregister(this);
    }
}
