/*
 * Shows nearby gas stations on an AMap map and in a pull-up list. On creation the activity seeds
 * its coordinates from LocationUtils and starts continuous location updates, which later overwrite
 * those coordinates. It then requests the first page of stations, builds list entries from the
 * response and drops one marker per station. List rows and marker info windows both lead either to
 * turn-by-turn driving navigation or to StationActivity, carrying the current coordinates. The
 * location client and MapView follow the activity lifecycle: location stops in onStop, restarts in
 * onResume and is destroyed before the map.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.entity.JiaYouZhanEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.LocationUtils;
import com.example.jiayouzhan.view.CircleImageView;
import com.example.jiayouzhan.view.ScrollLayout;
import com.example.jiayouzhan.view.ScrollRecyclerView;
import com.example.jiayouzhan.view.ScrollTextView;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the back button, marker clicks, map clicks and info-window views,
 * so the map callbacks registered in initMap all land in this class.
 */
public class DiTuActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,  AMap.OnMapClickListener {

    private MapView mapView;
    private AMap aMap = null;
    private RelativeLayout top_bj;
    private TextView topname;
    private ImageView fanhui;
    private WebView webview;
    private UiSettings mUiSettings;
    private EditText edittext_phones;
    /**
     * Marker whose info window was last opened, kept so a tap on empty map can close it.
     */
    private Marker clickMaker;

    /**
     * Holds the position of the most recently added marker after inirinads runs.
     */
    LatLng latLng;



    private ScrollLayout mScrollLayout;
    private ScrollRecyclerView mScrollRecyclerView;
    private ScrollTextView mScrollTextView;

    private AMapLocationClient mapLocationClient = null;
    private AMapLocationClientOption mapLocationClientOption = null;

    /**
     * Seeded from LocationUtils in onCreate and replaced by each successful location callback. The
     * station request uses whatever values are present when it is built, while list and
     * info-window clicks read them at click time.
     */
    double latitude;
    double longitude;
    /**
     * Page number sent to the station endpoint; nothing shown here changes it from 1.
     */
    int pageNo = 1;
    /**
     * Collects every marker position so the camera can fit them all. It is a field, so points
     * added by later calls would stack on earlier ones.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_di_tu);

    StatusBarUtil.setTransparentForWindow(this);
    StatusBarUtil.setLightMode(this);

    // Must run before the next two lines, which copy its static coordinates as the starting
    // position for the first station request.
    LocationUtils.initLocation(getBaseContext());

    latitude = LocationUtils.latitude;
    longitude = LocationUtils.longitude;

    top_bj=findViewById(R.id.top_bj);
    top_bj.setBackgroundResource(R.mipmap.jiayouzhan_bj);
    topname=findViewById(R.id.top_name);
    topname.setText("加油站地图");
    topname.setTextColor(getResources().getColor(R.color.white));
    fanhui=findViewById(R.id.fanhui);
    fanhui.setImageResource(R.mipmap.fanhui_white);
    fanhui.setOnClickListener(this);
    edittext_phones=findViewById(R.id.edittext_phones);

    mapView = findViewById(R.id.map);
    // MapView needs its own onCreate with the saved state before getMap is used in initMap.
    mapView.onCreate(savedInstanceState);

    //启动定位
    startLocation();
    // Continuous high-accuracy mode with a 2000 ms interval, the same interval the blue-dot style
    // in initMap uses.
    mapLocationClientOption = new AMapLocationClientOption();
    //指定定位模式高精度
    mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    //指定定位间隔
    mapLocationClientOption.setInterval(2000);
    //允许模拟软件定位
    mapLocationClientOption.setMockEnable(true);
    mapLocationClient = new AMapLocationClient(this);
    mapLocationClient.setLocationListener(locationListener);
    // 为客户端设置定位属性
    mapLocationClient.setLocationOption(mapLocationClientOption);
    mapLocationClient.startLocation();

    // initView issues the station request, and initMap assigns aMap, which the response handler's
    // marker pass reads.
    initView();
    //初始化地图
    initMap();
}

    private void initView() {
        mScrollLayout = findViewById(R.id.scroll_layout);
        mScrollRecyclerView = findViewById(R.id.scroll_list);
        mScrollTextView = findViewById(R.id.scroll_bottom);

        // 初始化recyclerView数据
        initRecyclerViewData();
        // 初始化点击事件
        initClick();
        //设置背景透明
        mScrollLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    private void initRecyclerViewData() {
        // Built from the seeded coordinates and the current search text, which is URI-encoded so
        // spaces or Chinese characters stay inside the name parameter. For example, a search for
        // "中石化" at lat 30.5, lng 114.3 yields
        // lat=30.5&lng=114.3&name=%E4%B8%AD%E7%9F%B3%E5%8C%96&pageNo=1&pageSize=20.
        String url="https://app.gasmap.example/gasStation/api/gasenter/getGasList?"+ "lat="+latitude+"&lng="+longitude+
                "&name="+Uri.encode(edittext_phones.getText().toString())+"&pageNo="+pageNo+"&pageSize=20";
        Log.i("首页加油站列表",url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code==200) {
                    String name, juli, image,id,address,addr;
                    double lng, lat;
                    Gson gson=new Gson();
                    // bean.result is re-serialised to JSON text so org.json can read its "records"
                    // array, whose elements are the station objects.
                    String s2 = gson.toJson(bean.result);
                    try {
                        JSONObject jsonObject1 = new JSONObject(s2);
                        String  records=jsonObject1.optString("records");
                        JSONArray jsonArray=new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject=(JSONObject) jsonArray.get(i);
                            name = jsonObject.optString("gasName");
                            juli = jsonObject.optString("distance");
                            image = jsonObject.optString("picture");
                            // optDouble yields NaN when lng or lat is missing, and optString
                            // yields an empty string for absent text fields.
                            lng = jsonObject.optDouble("lng");
                            lat = jsonObject.optDouble("lat");
                            id = jsonObject.optString("id");
                            addr = jsonObject.optString("addr");
                            address = jsonObject.optString("address");
                            JiaYouZhanEntity jiaYouZhanEntity=new JiaYouZhanEntity();
                            jiaYouZhanEntity.setName(name);
                            // The raw distance is wrapped in display text; a distance of "2.3"
                            // becomes "距您2.3公里".
                            jiaYouZhanEntity.setJuli("距您"+juli+"公里");
                            jiaYouZhanEntity.setLat(lat);
                            jiaYouZhanEntity.setLng(lng);
                            jiaYouZhanEntity.setImage(image);
                            jiaYouZhanEntity.setId(id);
                            // The two address parts are joined with no separator. For example,
                            // "武汉市" plus "光谷大道1号" gives "武汉市光谷大道1号".
                            jiaYouZhanEntity.setAddress(addr+address);
                            list.add(jiaYouZhanEntity);
                        }
                    }catch (JSONException e){
                        // A malformed record stops the loop, but entries parsed before it stay in
                        // the list and are still shown and marked below.
                        e.printStackTrace();
                    }
                    mScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                    // The adapter gets the activity's own list instance, so later changes to list
                    // are what it displays.
                    MyAdapter myAdapter = new MyAdapter(getBaseContext(),list);
                    mScrollRecyclerView.setAdapter(myAdapter);

                    //加载地图覆盖层
                    inirinads();

                }else {
                    Toast.makeText(getBaseContext(), ""+bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(getBaseContext(), "请求失败了。。"+message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Adds one non-draggable red-pin marker per list entry, titled with the station name and
     * carrying its address as snippet. It then animates the camera to the bounds of all collected
     * points with 10 px padding.
     */
    private void inirinads() {

        for (int i=0;i<list.size();i++){

            // Turning the double into a string and parsing it back gives the same value. As a
            // result, marker positions equal the entity coordinates exactly, which the info-window
            // click in render relies on.
            latLng=new LatLng(Double.parseDouble(""+list.get(i).lat),Double.parseDouble(""+list.get(i).lng));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(list.get(i).name);
            markerOptions.snippet(list.get(i).address);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(this.getResources(),R.mipmap.dingwei_red)));
            markerOptions.draggable(false);
            aMap.addMarker(markerOptions);
            boundsBuilder.include(latLng);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 10));

    }

    private void initClick() {
        // scrollLayout的监听器，记录滚动的各个阶段
        mScrollLayout.setOnScrollChangedListener(new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onScrollChange(int status) {
                scrollLayouChange(status);
            }

            @Override
            public void onScrollProgress(int progress) {
                // progress is used directly as the alpha of a black backdrop, so it darkens the
                // screen as the panel is dragged; Color.argb expects it in 0–255.
                mScrollLayout.setBackgroundColor(Color.argb(progress, 0, 0, 0));
            }
        });
        //顶部布局的点击事件
        mScrollTextView.setOnTextViewListener(new ScrollTextView.OnTextViewListener() {
            @Override
            public void onClick(View view) {
                // Tapping the bottom text asks the scroll layout to switch to state 0.
                mScrollLayout.toggle(0);
            }
        });
    }
    // 滚动条滚动状态记录
    private void scrollLayouChange(int status) {
        // 状态为2时显示底部文字
        if (status == 2) {
            // Only status 2 reveals the bottom text; every other status hides it.
            mScrollTextView.setVisibility(View.VISIBLE);
        } else {
            mScrollTextView.setVisibility(View.GONE);
        }
    }

    ArrayList<JiaYouZhanEntity> list=new ArrayList<>();
    /**
     * Binds station entities to item_recyclerview rows, each with an image, name, distance text
     * and two action areas.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
        private Context mContext;
        private ArrayList<JiaYouZhanEntity> mList;
        private LayoutInflater mInflater;

        public MyAdapter(Context mContext, ArrayList<JiaYouZhanEntity> mList) {
            this.mContext = mContext;
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_recyclerview,parent,false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            final JiaYouZhanEntity data=mList.get(position);
            holder.jyz_name.setText(data.name);
            holder.jyz_juli.setText(data.juli);
            // Glide loads the picture URL from the response and shows the placeholder until it
            // arrives, or when loading fails.
            Glide.with(getBaseContext())
                    .load(data.image)
                    .placeholder(R.mipmap.zhanweitu)
                    .into(holder.image);
            //导航
            holder.daohang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // latitude and longitude are read from the activity at click time, so
                    // navigation starts from the newest location fix rather than the one used for
                    // the request.
                    navigation(getBaseContext(),latitude,longitude,data.lat,data.lng);
                }
            });
            //进入加油站详情
            holder.jiayou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setClass(getBaseContext(), StationActivity.class);
                    // StationActivity receives the station id plus the user's current coordinates
                    // as extras.
                    intent.putExtra("stationId",data.id);
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitude);
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return mList.size();
        }
       public class MyViewHolder extends RecyclerView.ViewHolder{
            private CircleImageView image;
            private TextView jyz_name;
            private TextView jyz_juli;
            private LinearLayout daohang;
            private LinearLayout jiayou;
            public MyViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                jyz_name=itemView.findViewById(R.id.jyz_name);
                jyz_juli=itemView.findViewById(R.id.jyz_juli);
                jiayou=itemView.findViewById(R.id.jiayou) ;
                daohang=itemView.findViewById(R.id.daohang) ;
            }
        }
    }


    /**
     * Opens AMap's route page for driving from the start point to the end point. A start is built
     * only when both start coordinates are non-zero; with startLat 0 or startLng 0, start is
     * passed as null.
     */
    public void navigation(Context context, double startLat, double startLng, double endLat,double endLng) {

        Poi start = null;
        if (startLat != 0 && startLng != 0) {
            start = new Poi("起点名称", new LatLng(startLat, startLng), "");
        }
        Poi end = new Poi("终点名称", new LatLng(endLat, endLng), "");

        // The null argument is the via-point slot, so the route has no intermediate stop.
        AmapNaviParams naviParams = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        //开启语音播报
        naviParams.setUseInnerVoice(true);
        //开启多路径模式
        naviParams.setMultipleRouteNaviMode(true);
        // Asks the navigation SDK to release its drive manager when the navigation page closes.
        naviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);

        AmapNaviPage.getInstance().showRouteActivity(context, naviParams, null);
    }


    /*
     * 停止定位
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != mapLocationClient) {
            // Only pauses updates; onResume starts them again while the client is still non-null.
            mapLocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation(){
        if (null != mapLocationClient) {
            mapLocationClient.onDestroy();
            // Clearing the reference makes the null checks in onStop and onResume skip the
            // destroyed client.
            mapLocationClient = null;
        }
    }
    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        // The location client is torn down before the activity and its MapView.
        destroyLocation();
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initMap() {
        if(aMap==null){
            // getMap is called once, and the same AMap instance serves markers, listeners and
            // camera moves afterwards.
            aMap=mapView.getMap();
        }
        MyLocationStyle myLocationStyle;

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        //将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。

        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);

        //设置一些amap的属性
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));

        //设置Marker的监听
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);
        mUiSettings=aMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setScaleControlsEnabled(true);
    }
    // Marker 里面的信息窗口
    View infoWindow = null;

    //marker点击事件 弹框实现
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Stored so onMapClick can hide this marker's window later.
        clickMaker=marker;
        marker.showInfoWindow();
        // Returning true tells the map the click is fully handled, so only the info window shown
        // above appears.
        return true;
    }
    //自定义窗口
    @Override
    public View getInfoWindow(Marker marker) {
        // The view is inflated on first use only, then kept in infoWindow.
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(this).inflate(
                    R.layout.item_infowindow, null);
        }
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Fills the info window with the marker's title and snippet and wires its body to open that
     * station's details.
     */
    private void render(final Marker marker, View view) {

        TextView titleUi = ((TextView) view.findViewById(R.id.info_window_title));
        TextView snippetUi = ((TextView) view.findViewById(R.id.info_window_content));
        LinearLayout tanchaungLayout=((LinearLayout)view.findViewById(R.id.tanchaung));
        titleUi.setText(marker.getTitle());
        snippetUi.setText(marker.getSnippet());
        tanchaungLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=null;
                //判断marker的位置与列表中加油站的位置相符，进入详情
                for (int i=0;i<list.size();i++){
                    // Finds the station by exact coordinate equality with the marker. When several
                    // entries share a position, the last one wins; with no match, id stays null
                    // and StationActivity still starts with a null stationId.
                    if (marker.getPosition().latitude==list.get(i).lat && marker.getPosition().longitude==list.get(i).lng){
                        id=list.get(i).id;
                    }
                }
                Intent intent =new Intent();
                intent.setClass(DiTuActivity.this,StationActivity.class);
                intent.putExtra("stationId",id);
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                startActivity(intent);
            }
        });
    }
    //地图点击时隐藏信息窗口
    @Override
    public void onMapClick(LatLng latLng) {

        // Hides only the last clicked marker's window, and only while it is showing.
        if (clickMaker!=null && clickMaker.isInfoWindowShown()){
            clickMaker.hideInfoWindow();
        }
    }


    /**
     * 定位结果回调
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Reacts only to non-null results with error code 0. Of everything it reads, only the
        // coordinates are kept, for later navigation and detail clicks; the address just appears
        // in the log.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    latitude = (amapLocation.getLatitude());//获取纬度
                    longitude = (amapLocation.getLongitude());//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    String address= amapLocation.getAddress();

                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    amapLocation.getCity();//城市信息
                    amapLocation.getDistrict();//城区信息
                    amapLocation.getStreet();//街道信息
                    amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                    amapLocation.getFloor();//获取当前室内定位的楼层
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    // The formatted time is computed but not stored anywhere.
                    df.format(date);

                    // This log and the error log below are the listener's only output besides the
                    // two coordinate fields.
                    Log.e("TAG","纬度："+latitude+"   经度："+longitude +"  地址："+address);
                } else {
                    //定位失败:
                    //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                    Log.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };




    /**
     * 权限申请
     */
    private void startLocation() {
        //没有权限,则申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks only for coarse location, and only on API 23 and above; request code 1 is
            // checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1){
            // An empty result array is treated as a denial, the same as an explicit refusal.
            if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "禁止了定位权限", Toast.LENGTH_SHORT).show();
            }
        }
        // The super call is made whatever the request code, so BaseActivity or fragments still see
        // every result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, and it closes the activity.
        if (v.getId()==R.id.fanhui){
            finish();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (null != mapLocationClient) {
            // Restarts the updates paused in onStop; after onDestroy has cleared the client, this
            // is skipped.
            mapLocationClient.startLocation();
        }

    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Lets MapView store its own state in the bundle it later receives in onCreate.
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null leaves the whole window to getInfoWindow, which always supplies a view.
        return null;
    }
}
