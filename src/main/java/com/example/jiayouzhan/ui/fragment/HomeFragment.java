/*
 * Shows the home screen: a search entry, a banner carousel, a horizontal row of navigation items
 * and a paged list of gas stations near the user. Loading starts only after location permission is
 * granted and a location fix succeeds; the fix stores the coordinates, resets paging and calls
 * initData and initBiao. initData fetches one station page plus the carousel, and initBiao fetches
 * the navigation items; each request fills a list field that an adapter reads. Pull-to-refresh
 * clears and reloads both lists, and load-more asks for the next page. The launching activity's
 * intent decides whether a forced-update dialog or an activity dialog appears.
 */
package com.example.jiayouzhan.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.BannerImageAdapter;
import com.example.jiayouzhan.adapter.BiaoTiAdapter;
import com.example.jiayouzhan.adapter.GasRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.entity.HomeEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.GongGaoXiangQingActivity;
import com.example.jiayouzhan.ui.activity.JYSSActivity;
import com.example.jiayouzhan.ui.bean.BannerBean;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseFragment;
import com.mumu.dialog.MMAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener { //首页

    private RecyclerView mhome_recyclerview;
    private Banner banner;
    private TextView tv_edittext;
    private RecyclerView home_biao;
    private SmartRefreshLayout home_smartrefreshlayout;
    private GasRecycleAdapter mGasRecyclerAdapter;
    private BiaoTiAdapter biaoTiAdapter;
    private AmapLocationUtil amapLocationUtil;
    /**
     * Coordinates stay 0.0 until the first successful fix, and initData puts whatever they hold
     * into its query, so a pull-to-refresh before any fix queries at 0,0.
     */
    double latitude;
    double longitude;
    private LinearLayout one_lin, two_lin, three_lin, four_lin, fove_lin, six_lin;
    /**
     * Carousel entries, cleared and refilled on each banner response, then rebound by initView.
     */
    private ArrayList<BannerBean> list_path = new ArrayList<>();
    /**
     * Page requested by initData; load-more raises it first and a failed or non-200 response
     * lowers it again, so it never drops below 1.
     */
    int pageNo = 1;//默认一页时
    /**
     * The station adapter is built over this same list, so it must be changed in place and
     * followed by a notify call, not replaced.
     */
    private ArrayList<GasEntity> GasEntityList = new ArrayList<>();
    /**
     * Navigation items read by the adapter built in initNewsRecycler_tow.
     */
    private ArrayList<HomeEntity> arrayList = new ArrayList<>();
    /**
     * Values from the launching activity's intent; each is null when that extra is absent.
     */
    String image;
    String ZJ = "1";
    String activityContent;
    String createTime;
    String version;
    String androidStatus;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.home_fragment, container, false);
        StatusBarUtil.setDarkMode(getActivity());
        mhome_recyclerview = inflate.findViewById(R.id.home_recyclerview);
        home_biao = inflate.findViewById(R.id.home_biao);
        tv_edittext = inflate.findViewById(R.id.tv_edittext);
        tv_edittext.setOnClickListener(this);
        banner = inflate.findViewById(R.id.banner);
        // This local holds the installed version and hides the field, which receives the latest
        // version from the intent below; the dialog checks compare the two.
        String version = getVersion();//获取当前的版本


        //使用 RefreshLayout 下拉刷新
        home_smartrefreshlayout = inflate.findViewById(R.id.home_smartrefreshlayout);
        // Lists are cleared and the adapters notified before the new requests go out, so no stale
        // rows stay shown while the responses are pending.
        home_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                GasEntityList.clear();
                pageNo = 1;//默认一页时
                arrayList.clear();
                if (mGasRecyclerAdapter != null) mGasRecyclerAdapter.notifyDataSetChanged();
                if (biaoTiAdapter != null) biaoTiAdapter.notifyDataSetChanged();
                initData();
                initBiao();
                // The indicator closes as soon as the requests are issued, not when their
                // responses arrive.
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
            }
        });
        //使用 RefreshLayout 加载更多
        home_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before initData reads it; the failure paths in initData undo
                // this step.
                pageNo++;//默认一页时
                initData();
                refreshLayout.finishLoadMore(true);//传入false表示加载失败
            }
        });


        // Data loading waits for this: nothing is fetched until permission is granted and a fix
        // succeeds.
        openAccess();//开启定位
        //接受Activity传递过来的值
        final Intent intent = getActivity().getIntent();
        image = intent.getStringExtra("image");
        ZJ = intent.getStringExtra("ZJ");
        activityContent = intent.getStringExtra("activityContent");
        createTime = intent.getStringExtra("createTime");
        this.version = intent.getStringExtra("version");
        androidStatus = intent.getStringExtra("androidStatus");
        Log.i("qqqqqqqqqqqqqqqqqqqqqqqq", version);
        // With no latest version in the intent, neither dialog shows. Example: androidStatus "2",
        // installed "1.0" and latest "1.1" show the forced-update dialog; with both at "1.1", an
        // activity dialog shows only if ZJ is "1". Any other androidStatus skips the version check
        // and goes straight to the ZJ test.
        if (this.version != null) {
            if ("2".equals(androidStatus)) {//等于2是强制升级
                if (!version.equals(this.version)) {//当前版本不等于最新版本时就进行强制升级弹框
                    showDialogs();
                } else {
                    if ("1".equals(ZJ)) {//弹窗
                        showSetDeBugDialog();
                    }
                }
            } else {//不强制升级时
                if ("1".equals(ZJ)) {//弹窗
                    showSetDeBugDialog();
                }
            }
        }

        return inflate;
    }

    //强制升级弹窗
    private void showDialogs() {
        // Only the confirm button has a listener; it opens the download page and then ends the
        // process.
        MMAlertDialog.showDialog(getContext(), "温馨提示", "App已发布了最新版本，请点击确定去下载最新版本", null, "确定", false, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("http://app.gas-station.example/web/index.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // The process is ended right after the browser intent starts, so the outdated app
                // cannot be used any further.
                System.exit(0);
            }

        });
    }

    //首页导航栏标题
    private void initBiao() {
        String url = "https://app.gas-station.example/gasStation/api/gasenter/getNavigation";
        Log.i("加油站首页导航栏", url);
        // Responses are appended to arrayList, so callers clear it first, as the refresh and
        // location paths do, or items would repeat.
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) { // 返回成功的结果
                if (result.code == 200) {
                    // result.result is serialized back to JSON text so org.json can walk it as an
                    // array of objects.
                    String json = new Gson().toJson(result.result);
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String title = jsonObject.optString("navigationName");
                            String urlpath = jsonObject.optString("iconAddress");
                            // The sort value is stored as the item id; a missing key gives 0.
                            int sort = jsonObject.optInt("sort");

                            HomeEntity gasEntity = new HomeEntity();
                            gasEntity.setImage(urlpath);
                            gasEntity.setName(title);
                            gasEntity.setId(sort);
                            arrayList.add(gasEntity);
                        }
                    } catch (JSONException e) {
                        // A parse error ends the loop early, but the items added so far are still
                        // shown by the call below.
                        e.printStackTrace();
                    }
                    // Runs on every successful response and builds a fresh adapter each time.
                    initNewsRecycler_tow();
                } else
                    Toast.makeText(getContext(), result.message + "", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String result) { // 返回失败的结果
                Toast.makeText(getContext(), "请求失败了。。" + result, Toast.LENGTH_SHORT).show();
                Log.i("sssssssssssss--------------->", result);


            }
        });
    }

    /**
     * Shows the activity image in a centered dialog; tapping the image opens the activity details
     * page, and the close icon dismisses the dialog.
     */
    private void showSetDeBugDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y;
        final View view1 = LayoutInflater.from(getContext()).inflate(R.layout.huodong_dialog, null);
        dialog.setContentView(view1);//将布局设置给Dialog
        ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
        view1.setLayoutParams(layoutParams);

        dialog.getWindow().setGravity(Gravity.CENTER);//获取Window对象，设置Dialog的位置居中
        // Back and outside taps are ignored, so the quxiao icon is the only way to close it.
        dialog.setCancelable(false);

        dialog.show();
        ImageView quxiao = view1.findViewById(R.id.quxiao);
        ImageView huodong_image = view1.findViewById(R.id.huodong_image);
        // The image URL comes from the intent; the placeholder shows while it loads.
        Glide.with(getContext()).load(image).placeholder(R.mipmap.zhanweitu).into(huodong_image);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        huodong_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), GongGaoXiangQingActivity.class);
                // The details screen receives the activity content under the key "webview".
                intent.putExtra("webview", activityContent);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends two independent requests, the station page and the carousel, and the carousel is
     * fetched again on every page, load-more included.
     */
    private void initData() {
        // Example: latitude 30.5, longitude 114.3 and page 2 give
        // "...?lat=30.5&lng=114.3&pageNo=2".
        String url = "https://app.gas-station.example/gasStation/api/gasenter/getGasList?lat=" + latitude + "&lng=" + longitude + "&pageNo=" + pageNo;
        Log.i("首页加油站列表", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) { // 返回成功的结果
                if (result.code == 200) {
                    String json = new Gson().toJson(result.result);
                    try {
                        JSONObject jsonObject1 = new JSONObject(json);
                        String records = jsonObject1.optString("records");
                        JSONArray jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String gasName = jsonObject.optString("gasName");
                            String addr = jsonObject.optString("addr");
                            String address = jsonObject.optString("address");
                            // optDouble returns NaN, not 0, when a key is missing.
                            double money = jsonObject.optDouble("money");
                            double price = jsonObject.optDouble("price");
                            double cutPrice = jsonObject.optDouble("cutPrice");
                            String distance = jsonObject.optString("distance");
                            String id = jsonObject.optString("id");
                            String isNewGas = jsonObject.optString("isNewGas");
                            Double lng = jsonObject.optDouble("lng");//加油站经度
                            Double lat = jsonObject.optDouble("lat");//加油站纬度
                            // Two decimals with at least one integer digit: 7.5 becomes "7.50" and
                            // 0.456 becomes "0.46".
                            DecimalFormat fnum = new DecimalFormat("#0.00");
                            GasEntity gasEntity = new GasEntity();
                            gasEntity.setGasName(gasName);
                            gasEntity.setCNgasPrice("" + fnum.format(price));
                            // The two address parts are joined with no separator.
                            gasEntity.setGasAddress(addr + address);
                            gasEntity.setGasDistance(distance);
                            gasEntity.setJiangGasPrice("" + fnum.format(cutPrice));
                            gasEntity.setGasPrice("" + fnum.format(money));
                            gasEntity.setId(id);
                            gasEntity.setIsNewGas(isNewGas);
                            gasEntity.setLat(lat);
                            gasEntity.setLon(lng);
                            // Each entry also carries the user's position, so the adapter has both
                            // ends of the route.
                            gasEntity.setLongitude(longitude);//用户当前的经度
                            gasEntity.setLatitude(latitude);//用户当前的纬度
                            GasEntityList.add(gasEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The first page builds the adapter; later pages only notify it.
                    initNewsRecycler();
                } else {
                    // Undoes the load-more increment so the next attempt asks for the same page;
                    // the first page stays at 1.
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(getContext(), result.message + "", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String result) { // 返回失败的结果
                if (pageNo > 1) pageNo--;
                Toast.makeText(getContext(), "请求失败了。。" + result, Toast.LENGTH_SHORT).show();
            }
        });
        String urlbanner = "https://app.gas-station.example/gasStation/api/gasenter/getHomeCarousel";
        Log.i("加油站首页轮播图", urlbanner);
        HttpHelper.obtain().get(urlbanner, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) { // 返回成功的结果
                if (result.code == 200) {
                    String json = new Gson().toJson(result.result);
                    // Cleared first, so a repeated carousel fetch replaces the entries instead of
                    // adding to them.
                    list_path.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String title = jsonObject.optString("image");
                            String id = jsonObject.optString("activityId");
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.setImageUrl(title);
                            bannerBean.setImageId(id);
                            list_path.add(bannerBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Rebinds the banner on every successful response.
                    initView();
                } else
                    Toast.makeText(getContext(), result.message + "", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed(String result) { // 返回失败的结果
                Toast.makeText(getContext(), "请求失败了。。" + result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initNewsRecycler() {
        // After the first call only notifies, because the adapter already holds GasEntityList by
        // reference.
        if (mGasRecyclerAdapter != null) { mGasRecyclerAdapter.notifyDataSetChanged(); return; }
        mGasRecyclerAdapter = new GasRecycleAdapter(getActivity(), GasEntityList);
        mhome_recyclerview.setAdapter(mGasRecyclerAdapter);
        // A one-span staggered grid lays items out as a single vertical list.
        mhome_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The divider must be added only once or the spacing would stack.
        if (mhome_recyclerview.getItemDecorationCount() == 0) { //避免重复添加
            mhome_recyclerview.addItemDecoration(new DividerItemDecorations(getActivity(), DividerItemDecorations.VERTICAL));
        }
    }

    private void initNewsRecycler_tow() {
        // Unlike the station list, this replaces the adapter each time; the divider check below
        // keeps spacing from stacking.
        biaoTiAdapter = new BiaoTiAdapter(getActivity(), arrayList);
        home_biao.setAdapter(biaoTiAdapter);
        // One-span horizontal layout, so the navigation items form a single scrolling row.
        home_biao.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        if (home_biao.getItemDecorationCount() == 0) { //避免重复添加
            home_biao.addItemDecoration(new DividerItemDecorations(getActivity(), DividerItemDecorations.VERTICAL));
        }
    }

    private void initView() {
        // list_path is set when the fragment is created and is never reassigned, so this check
        // always passes, even for an empty list.
        if (list_path != null) {
            BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(getActivity(), list_path, "1");
            // Ties the banner's playback to this fragment's lifecycle.
            banner.addBannerLifecycleObserver(this);
            banner.setIndicator(new CircleIndicator(getContext()));
            banner.setBannerRound(0);
            banner.setAdapter(bannerImageAdapter);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_edittext) {
            startActivity(new Intent(getActivity(), JYSSActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 matches the request in openAccess; only the first result is checked, and a
        // denial leaves the screen without data.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAccess();
        }
    }

    //开启定位服务
    private void openAccess() {
        // Fine location is required; without it the request runs and onRequestPermissionsResult
        // calls back here.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //没有权限，申请权限。
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            //有了权限，具体的动作
            if (amapLocationUtil == null) {
                // The helper is created once and reused, so a second call after a grant does not
                // make another one.
                amapLocationUtil = new AmapLocationUtil(getContext());
            }
            // Each call initializes and starts locating again and replaces the listener.
            amapLocationUtil.initLocation();
            amapLocationUtil.startLocation();
            amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
                @Override
                public void onCallBack(double longitude, double latitude, AMapLocation location, boolean
                        isSucdess, String address) {

                    // A successful fix resets paging and reloads both lists around the new
                    // coordinates, so each later fix also refreshes the screen.
                    if (isSucdess) {
                        HomeFragment.this.latitude = latitude;//当前位置经纬度
                        HomeFragment.this.longitude = longitude;//当前位置经纬度
                        GasEntityList.clear();
                        arrayList.clear();
                        if (mGasRecyclerAdapter != null) mGasRecyclerAdapter.notifyDataSetChanged();
                        if (biaoTiAdapter != null) biaoTiAdapter.notifyDataSetChanged();
                        pageNo = 1;//默认一页时
                        initData();
                        initBiao();

                        Log.e("--->", "longitude" + longitude + "\nlatitude" + latitude + "\nisSucdess" + isSucdess + "\naddress" + address);
                        Log.e("--->", location.getProvince() + "\n" + location.getCity() + "\n" + location.getDistrict());
                    } else {
                        // A failed fix starts locating again, with no limit on attempts.
                        amapLocationUtil.startLocation();
                    }

                }

            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
    }
}
