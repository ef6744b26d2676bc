/*
 * Shows one commodity's detail screen, and the screen's data loads only after the device gets a
 * location fix. AmapLocationUtil reports the fix, then initData sends the commodity id and the
 * coordinates to commodityInfo, fills the price, shop, delivery and banner views, posts a
 * ShangPinBean on EventBus and hands a ShouCangBean to the host activity through MyListener. The
 * coupon bottom sheet lists store coupons through initDataTow, and a coupon chosen there comes
 * back as a YHQBean event that is claimed through initLingQu, after which the list reloads. The
 * calls depend on each other in order: shopId comes from initData, title comes from initDataTow,
 * and initLingQu needs both. An address picked in DiZhiActivity comes back as an AddressBean
 * event, and the navigation button routes from the device fix to the shop's coordinates.
 */
package com.example.jiayouzhan.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.example.jiayouzhan.adapter.LingYouGuiQuanRecycleAdapter;
import com.example.jiayouzhan.bean.ShangPinBean;
import com.example.jiayouzhan.bean.ShouCangBean;
import com.example.jiayouzhan.bean.YHQBean;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.entity.GongGaoEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.DiZhiActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.PingJiaActivity;
import com.example.jiayouzhan.ui.bean.AddressBean;
import com.example.jiayouzhan.ui.bean.BannerBean;
import com.example.jiayouzhan.ui.dialog.CustomDialog;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.belnelin.common.base.BaseFragment;
import com.mumu.dialog.MMAlertDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commodity detail page that loads its data once the device location is known; the host activity
 * must implement MyListener.
 */
public class ShangPinFragment extends BaseFragment implements View.OnClickListener {
    private TextView xianjia;
    private TextView mdaoshoujia;
    private TextView shangpin_name;
    private TextView jifen_dikou;
    private TextView peisong_fangshi;
    private TextView guigexuanze;
    private TextView manjian;
    private TextView mhuan_address;
    private TextView gas_juli;
    /**
     * Banner image entries, filled by initData and read by initView; this code appends to it and
     * never clears it.
     */
    private ArrayList<BannerBean> list_path = new ArrayList<>();
    /**
     * Coupon rows shown in the bottom sheet; initDataTow clears and refills the list, and every
     * adapter that initRecyclerView builds shares it.
     */
    private ArrayList<GongGaoEntity> ArrayList = new ArrayList<>();
    private AmapLocationUtil amapLocationUtil;
    /**
     * The device fix from the location callback; both stay 0 until a fix succeeds, and navigation
     * then omits the start point.
     */
    double longitude;
    double latitude;
    /**
     * The shop coordinates from the commodityInfo response; optDouble leaves them NaN when the key
     * is missing.
     */
    double lng;
    double lat;
    /**
     * Set in onAttach by casting the host activity, and called once per successful detail load.
     */
    private MyListener myListener;
    private TextView shop_name;
    private TextView shop_address;
    private TextView youhuijia;
    private TextView xq_yuanjia;
    private LinearLayout lingquan;
    /**
     * The coupon bottom sheet; it is null until showSetDeBugDialog runs, and YhqIDEventBus cancels
     * it.
     */
    Dialog dialog;
    private RelativeLayout rl_no_contant;
    private RecyclerView yhq_recyclerview;
    /**
     * id is the commodity id, taken from the constructor or from saved state; shopId and shopName
     * come from initData, title from initDataTow, and yhqId from a YHQBean event; token is "" when
     * no login is stored.
     */
    String id,yhqId,shopName,shopId,title,userCouponId,token;
    Banner banner;
    private LingYouGuiQuanRecycleAdapter mAdapter;
    private RelativeLayout mxq_pingjia;
    private TextView dao_hang;
    /**
     * Set from AddressBean events; isDirectly and dispatchingType are copied from the detail
     * response and forwarded to the host.
     */
    String addressid;
    String isDirectly;
    String dispatchingType;
    /**
     * The system uses this constructor when it re-creates the fragment, so id then comes only from
     * the saved state.
     */
    public ShangPinFragment() {
    }
    /**
     * @params id 商品id
     */
    public ShangPinFragment(String id) {
        this.id = id;
    }
    /**
     * Saves id so that a re-created fragment, built with the no-arg constructor, can restore it in
     * onCreateView.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Prefers the saved id over the constructor value only when one was saved.
        if (savedInstanceState != null && savedInstanceState.getString("id") != null) {
            id = savedInstanceState.getString("id");
        }
        View view = inflater.inflate(R.layout.fragment_shang_pin, container, false);

        xq_yuanjia = view.findViewById(R.id.xq_yuanjia);

        // An empty token means no login; onClick checks it before the coupon and address actions.
        SharedPreferences sp = getContext().getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        //换地址
        mhuan_address = view.findViewById(R.id.huan_address);
        mhuan_address.setOnClickListener(this);
        //评价
        mxq_pingjia = view.findViewById(R.id.xq_pingjia);
        mxq_pingjia.setOnClickListener(this);

        //满减
        manjian = view.findViewById(R.id.manjian);

        //到手价
        mdaoshoujia = view.findViewById(R.id.daoshoujia);
        //导航
        dao_hang = view.findViewById(R.id.dao_hang);
        dao_hang.setOnClickListener(this);
        //banner
        banner = view.findViewById(R.id.banner);

        //商品名字
        shangpin_name = view.findViewById(R.id.shangpin_name);

        //获取更多优惠券
        lingquan = view.findViewById(R.id.lingquan);
        lingquan.setOnClickListener(this);
        //优惠价
        youhuijia = view.findViewById(R.id.youhuijia);
        //现价
        xianjia = view.findViewById(R.id.xianjia);

        //积分抵扣
        jifen_dikou = view.findViewById(R.id.jifen_dikou);

        //配送方式
        peisong_fangshi = view.findViewById(R.id.peisong_fangshi);

        //店铺名称
        shop_name = view.findViewById(R.id.shop_name);
        //店铺地址
        shop_address = view.findViewById(R.id.shop_address);

        //规格选择
        guigexuanze = view.findViewById(R.id.guigexuanze);

        //距离
        gas_juli = view.findViewById(R.id.gas_juli);
        //定位成功后加载数据
        onRecyte();


        // Subscribes to the YHQBean and AddressBean events handled below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Creates the location helper on first use and starts locating; no request is sent until the
     * callback reports success.
     */
    private void onRecyte() {
        if (amapLocationUtil == null) {
            amapLocationUtil = new AmapLocationUtil(getContext());
        }
        //初始化AMapLocationClientOption对象，设置参数
        amapLocationUtil.initLocation();
        //启动定位
        amapLocationUtil.startLocation();
        //高德地图回调监听
        amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
            @Override
            public void onCallBack(double longitudes, double latitudes, AMapLocation mapLocation, boolean isSucdess, String type) {
                // On success it stores the fix, then starts the detail request; initView at this
                // point binds whatever banner list exists, and initData binds it again once the
                // images arrive.
                if (isSucdess) {
                    latitude = latitudes;
                    longitude = longitudes;
                    initData();
                    initView();
                    Log.e("--->", "longitude" + longitude + "\nlatitude" + latitude +
                            "\nisSucdess" + isSucdess + "\naddress" + type);
                    Log.e("--->", mapLocation.getProvince() + "\n" +
                            mapLocation.getCity() + "\n" + mapLocation.getDistrict());
                } else {
                    // A failed fix restarts locating with no retry limit, so the page stays empty
                    // until a fix succeeds.
                    amapLocationUtil.startLocation();//启动定位
                }
            }
        });
    }

    /**
     * A YHQBean with a null name carries a coupon activity id to claim; one with a name is a
     * picked coupon, so its label is shown and the sheet closes, which needs the sheet to have
     * been opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void YhqIDEventBus(YHQBean bean) {
        System.out.println("------>" + bean);
        if (bean.getName() == null) {
            yhqId = bean.getId();
            initLingQu();
        } else {
            manjian.setText(bean.getName());
            manjian.setVisibility(View.VISIBLE);
            dialog.cancel();
        }
    }
    //地址回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddressEventBus(AddressBean bean) {
        System.out.println("------>" + bean);
        guigexuanze.setText(bean.address_dizhi);
        addressid=bean.address_id;
    }


    /**
     * Claims the coupon yhqId for shopId; it does nothing but print while title is null, that is,
     * until initDataTow has succeeded once.
     */
    private void initLingQu() {
        System.out.println("title------>:" + title);
        if (title == null) {
            System.out.println("title:" + title);
        } else {
            String url = "https://app.example/gasStation/api/shoppingCart/saveStoreCoupons?token=" + token + "&activityId=" + yhqId + "&shopId=" + shopId + "&title=" + title;
            // Masks the token in the log, so "token=abc&activityId=5" is logged as
            // "token=***&activityId=5".
            Log.i( "领取优惠券",url.replace("token=" + token, "token=***"));
            HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                @Override
                public void onSuccess(Bean bean) {
                    if (bean.code == 200) {
                        // The result object is serialized back to JSON text with Gson so that
                        // org.json can parse it.
                        String str = new Gson().toJson(bean.result);
                        try {
                            JSONObject json = new JSONObject(str);
                            userCouponId = json.getString("userCouponId");
                            GongGaoEntity gongGaoEntity = new GongGaoEntity();
                            gongGaoEntity.setClaimId(userCouponId);
                            // Reloads the coupon list so the claimed coupon's state updates in the
                            // open sheet.
                            initDataTow();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Shows the server message even when parsing userCouponId failed.
                        Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                    } else if (bean.code == 403) {
                        Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(getContext(), LogActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailed(String str) {
                    Toast.makeText(getContext(), "请求失败了。。" + str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows a loading dialog and requests the commodity details with the token, the id and the
     * device fix; the dialog is dismissed on every response path.
     */
    private void initData() {
        final CustomDialog dialog = new CustomDialog(getContext(), "正在加载...");
        dialog.show();
        String url = "https://app.example/gasStation/api/recommendShop/commodityInfo?token=" + token+ "&commodityId=" + id + "&lat=" + latitude + "&lon=" + longitude;
        Log.i( "商品详情",url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            // Kept outside the try block so they reach ShouCangBean even when parsing stops
            // partway, in which case they keep "" and 0.
            String collectionId="";
            int collection;
            @Override
            public void onSuccess(Bean bean) {
                dialog.dismiss();
                if (bean.code == 200) {
                    Log.i( "onSuccess: ", bean.result.toString());
                    String str = new Gson().toJson(bean.result);
                    Log.i("weather：", "" + str);
                    try {
                        JSONObject json = new JSONObject(str);
                        // ShopSKUInfoList is a nested object read as JSON text and parsed again
                        // below; if it is missing, optString gives "" and parsing it throws, which
                        // skips all the view updates.
                        String ShopSKUInfoList = json.optString("ShopSKUInfoList");
                        String percentage = json.optString("percentage");
                        String useraddress = json.optString("useraddress");
                        String shopAddress = json.optString("shopAddress");
                        String lonLatDistance = json.optString("lonLatDistance");
                        String imagesList = json.optString("imagesList");
                        lng = json.optDouble("lng");
                        lat = json.optDouble("lat");
                        collection = json.optInt("collection");
                        collectionId = json.optString("collectionId");
                        JSONObject obj= new JSONObject(ShopSKUInfoList);

                        String shopTitle = obj.optString("shopTitle");
                        String shopPicture = obj.optString("shopPicture");
                        dispatchingType = obj.optString("dispatchingType");
                        String shopPayPrice = obj.optString("shopPayPrice");
                        String shopMaxPrice = obj.optString("shopMaxPrice");
                        String pointsDiscountPrice = obj.optString("pointsDiscountPrice");
                        String shopDiscountPrice = obj.optString("shopDiscountPrice");
                        isDirectly=obj.optString("isDirectly");
                        ShangPinBean shangPinBean = new ShangPinBean();
                        shangPinBean.name = shopTitle;
                        shangPinBean.image = shopPicture;
                        // Posts the product name and picture to whatever subscribes to
                        // ShangPinBean.
                        EventBus.getDefault().post(shangPinBean);

                        shopName = obj.optString("shopName");
                        shopId = obj.optString("shopId");
                        // Each element of imagesList must be a JSON string, because the cast below
                        // fails for any other type.
                        JSONArray jsonArray = new JSONArray(imagesList);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BannerBean serverBean = new BannerBean();
                            serverBean.setImageUrl((String) jsonArray.get(i));
                            list_path.add(serverBean);
                        }
                        // Rebinds the banner now that list_path holds the images.
                        initView();

                        SpannableString str1 = XiaoShuDianHouXiao.changTVsize(shopPayPrice);

                        mdaoshoujia.setText(str1);

                        youhuijia.setText(pointsDiscountPrice);

                        shangpin_name.setText(shopTitle);

                        xianjia.setText(shopPayPrice);

                        xq_yuanjia.setText("￥"+shopMaxPrice);
                        // Adds the strike-through flag to the paint's existing flags.
                        xq_yuanjia.getPaint().setFlags (xq_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                        //积分抵扣
                        jifen_dikou.setText("积分最高抵扣" + percentage);

                        //配送方式
                        if("1".equals(dispatchingType)){
                            peisong_fangshi.setText("自提");
                        }else if ("2".equals(dispatchingType)){
                            peisong_fangshi.setText("邮寄");
                        }else {
                            peisong_fangshi.setText("自提/邮寄");
                        }


                        shop_name.setText(shopName);
                        shop_address.setText(shopAddress);

                        // An empty useraddress means no saved address, so a prompt to pick one is
                        // shown instead.
                        if ("".equals(useraddress)) {
                            guigexuanze.setText("地址为空，请选择先选择地址");
                        } else {
                            guigexuanze.setText(useraddress);
                        }
                        gas_juli.setText(lonLatDistance);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ShouCangBean shouCangBean =new ShouCangBean();

                    shouCangBean.value=collection;
                    shouCangBean.collectionId=collectionId;
                    shouCangBean.dispatchingType=dispatchingType;
                    shouCangBean.isDirectly=isDirectly;

                    // Runs after every 200 response, even when parsing failed, so the host always
                    // gets the collection state and delivery flags.
                    myListener.sendValue(shouCangBean);
                } else if (bean.code == 403) {
                    // 403 means the login expired, so a forced re-login dialog is shown.
                    showDialogs();
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String str) {
                dialog.dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "请求失败了。。" + str, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Shows a dialog that cannot be dismissed; confirming it deletes the stored token, finishes
     * all activities and opens the login screen.
     */
    private void showDialogs() {
        MMAlertDialog.showDialog(getContext(), "温馨提示", "您的登录已失效，请重新登录", null,
                "确定", false, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp = getContext().getSharedPreferences("TestXML", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove("token");
                        // commit writes synchronously, so the token is gone before the activities
                        // close.
                        editor.commit();

                        BaseActivity.finishAllActivity();

                        Intent intent = new Intent();
                        intent.setClass(getContext(), LogActivity.class);
                        startActivity(intent);
                    }
                });
    }
    /**
     * The host activity implements this to receive the collection and delivery state of each
     * loaded commodity.
     */
    public interface MyListener {
        void sendValue(ShouCangBean bean);
    }
    /**
     * Casts the host activity to MyListener; a host that does not implement it throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        //当前的acitvity转换成接口类
        myListener = (MyListener) getActivity();
    }
    /**
     * Builds a new banner adapter over the current list_path on every call; the null check always
     * passes because the field is initialized at declaration.
     */
    private void initView() {
        if (list_path != null) {
            BannerImageAdapter adapter = new BannerImageAdapter(getActivity(), list_path, "");
            banner.addBannerLifecycleObserver(this);
            banner.setIndicator(new CircleIndicator(getContext()));
            banner.setBannerRound(0f);
            banner.setAdapter(adapter);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lingquan://  获取更多优惠券
                // Without a token, the coupon sheet is replaced by a prompt to log in and the
                // login screen.
                if ("".equals(token)) {
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LogActivity.class);
                    startActivity(intent);
                } else {
                    showSetDeBugDialog();
                }
                break;
            case R.id.huan_address://  地址
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LogActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), DiZhiActivity.class);
                    // The chosen address returns as an AddressBean event, not as an activity
                    // result.
                    intent.putExtra("dizhigenghaun","2");
                    startActivity(intent);
                }
                break;
            case R.id.xq_pingjia://  评价
                Intent intent = new Intent();
                intent.setClass(getActivity(), PingJiaActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.dao_hang://  导航
                // Routes from the device fix to the shop coordinates.
                navigation(getContext(),latitude,longitude,lat,lng);
                break;
        }
    }
    /**
     * Opens the coupon sheet at the bottom, full screen width and 60% of the height; for example,
     * a 1080×2340 display gives a 1080×1404 sheet.
     */
    private void showSetDeBugDialog() {
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        int height = point.y;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ling_qu_yhq_dialog, null);
        dialog.setContentView(view);
        // Valid only after setContentView: the view is inflated with no parent, so it has layout
        // params only once the dialog window holds it.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (height * 0.6);
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
        yhq_recyclerview = view.findViewById(R.id.yhq_recyclerview);
        ImageView quxiao = view.findViewById(R.id.quxiao);
        rl_no_contant = view.findViewById(R.id.rl_no_contant);
        // The request is asynchronous, so initRecyclerView first shows the list as it stands,
        // which initDataTow has just cleared, and the response redraws it.
        initDataTow();
        initRecyclerView();
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }
    /**
     * Loads the coupons this shop has not yet given out; shopId must be set by initData first, and
     * initRecyclerView needs the sheet's views, so the sheet must have been shown.
     */
    private void initDataTow() {
        // Cleared before the request, so the list stays empty until the response arrives, and it
        // stays empty if the request fails.
        ArrayList.clear();
        String url = "https://app.example/gasStation/api/shoppingCart/storeCoupons?shopId=" + shopId + "&token=" + token;
        Log.i( "商城优惠券",url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    String str = new Gson().toJson(bean.result);
                    try {
                        JSONObject json = new JSONObject(str);
                        // getString throws when notReceived or title is missing, which skips the
                        // loop, but the empty list is still shown.
                        String notReceived = json.getString("notReceived");
                        // Stored for initLingQu, which refuses to claim until it is set.
                        title = json.getString("title");
                        JSONArray jsonArray = new JSONArray(notReceived);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String money = object.optString("money");
                            String bigMoney = object.optString("bigMoney");
                            String endTime = object.optString("endTime");
                            String id = object.optString("id");
                            String claimStatus = object.optString("claimStatus");
                            String robPercentage = object.optString("robPercentage");
                            String claimId = object.optString("claimId");
                            GongGaoEntity gongGaoEntity = new GongGaoEntity();
                            // For example, bigMoney "100" gives the label "满100可用", and
                            // robPercentage "30%" gives "已抢30%".
                            gongGaoEntity.setName("满" + bigMoney + "可用");
                            gongGaoEntity.setBigMoney(bigMoney);
                            gongGaoEntity.setXiaoxi(title);
                            gongGaoEntity.setTiem(endTime);
                            gongGaoEntity.setClaimStatus(claimStatus);
                            gongGaoEntity.setClaimId(claimId);
                            gongGaoEntity.setJiage(money);
                            gongGaoEntity.setYiqiang("已抢" + robPercentage);
                            gongGaoEntity.setId(id);
                            ArrayList.add(gongGaoEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initRecyclerView();
                } else {
                    Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String str) {
                Toast.makeText(getContext(), "请求失败了。。" + str, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Shows the placeholder when the list is empty and binds a new adapter in a single-column
     * vertical layout on each call.
     */
    private void initRecyclerView() {
        if (ArrayList.size() > 0) {
            rl_no_contant.setVisibility(View.GONE);
        } else {
            rl_no_contant.setVisibility(View.VISIBLE);
        }
        mAdapter = new LingYouGuiQuanRecycleAdapter(getContext(), ArrayList);
        yhq_recyclerview.setAdapter(mAdapter);
        //创建布局管理
        yhq_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //设置分隔线
        if (yhq_recyclerview.getItemDecorationCount() == 0) {
            yhq_recyclerview.addItemDecoration(new DividerItemDecorations(getContext(), DividerItemDecoration.VERTICAL));
        }
    }
    /**
     *  导航
     * @param context
     * @param startLat 起点纬度
     * @param startLng 起点经度
     * @param endLat 终点纬度
     * @param endLng 终点经度
     */
    public void navigation(Context context, double startLat, double startLng, double endLat, double endLng) {
        Poi start = null;
        // A 0 in either start coordinate counts as "no fix", so start stays null and only the
        // destination is given.
        if (startLat != 0 && startLng != 0) {
            start = new Poi("起点名称", new LatLng(startLat, startLng), "");
        }
        Poi end = new Poi("终点名称", new LatLng(endLat, endLng), "");
        AmapNaviParams amapNaviParams = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        amapNaviParams.setUseInnerVoice(true);
        amapNaviParams.setMultipleRouteNaviMode(true);
        // Releases the drive manager instance when navigation ends.
        amapNaviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);
        AmapNaviPage.getInstance().showRouteActivity(context, amapNaviParams, null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
        //解除注册
        EventBus.getDefault().unregister(this);
    }
}
