/*
 * Runs the order-filling screen of the points mall, taking the goods bean and a delivery-mode hint
 * from the launching Intent and the token from the TestXML preferences. initData builds one or two
 * tabs (pickup and mail) from that hint, and initView hands them to a ViewPager. The tab fragments
 * report site, site type and quantity back through sendValue, while the shipping address and note
 * arrive as an AddressBean over EventBus. The pay button opens a confirmation dialog, and only its
 * confirm button reaches initZhiFi, which checks the chosen mode and posts the order.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.JiFenXinXiBean;
import com.example.jiayouzhan.bean.SendValueBean;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.AddressBean;
import com.example.jiayouzhan.ui.fragment.DingDanYouJiFragment;
import com.example.jiayouzhan.ui.fragment.DingDanZiTiFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DingDanTianXieActivity extends BaseActivity implements View.OnClickListener, DingDanZiTiFragment.SendValueListener, DingDanYouJiFragment.SendValueListener {
    
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Kept index-aligned with tabs: position i of each list describes the same page, and
     * TabAdapter reads both by that index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();
    private ImageView ddtx_fanhui;

    private TextView jifen;
    private TextView zhifu;


    String token;
    String addressid;


    /**
     * Replaced in onCreate by the Intent's "Bean" extra; later code reads shopPoint, isDirectly
     * and the goods id from it.
     */
    JiFenXinXiBean jiFenXinXiBean = new JiFenXinXiBean();
    String  reservedInfo;//订单备注
    String dispatchingType = "";   //配送方式（1自提；2邮寄）(必传)
    /**
     * Delivery-mode hint from the Intent: "1" gives only the pickup tab, "2" only the mail tab,
     * and any other value, null included, gives both.
     */
    String  pdType;
    //自提点
    String siteId = "";   //自提点id   （必填）
    /**
     * Quantity as text from a fragment; it stays null until sendValue runs.
     */
    String nums;//商品数量
    /**
     * Raw site type from a fragment; initZhiFi turns it into the whole-number text kept in
     * siry_type.
     */
    String siteType;
    String siry_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_tian_xie);
        //设置浅色状态
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);

        ddtx_fanhui = findViewById(R.id.ddtx_fanhui);
        ddtx_fanhui .setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        //消除滑动到顶部/底部的阴影效果
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        jifen = findViewById(R.id.jifen);
        zhifu  = findViewById(R.id.zhifu);
        zhifu.setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences("TestXML", Activity.MODE_PRIVATE);
        token = sp.getString("token", "");

        Intent intent = getIntent();
        jiFenXinXiBean = (JiFenXinXiBean)intent.getSerializableExtra("Bean");
        pdType = intent.getStringExtra("dispatchingType");


        // Shows the unit point price at first; sendValue later replaces it with unit price times
        // quantity.
        jifen.setText(jiFenXinXiBean.shopPoint);

        //注册事件
        EventBus.getDefault().register(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Matches the tab text against the labels added in initData, so those two strings
                // must stay the same in both places. dispatchingType stays "" until a selection
                // reaches this listener.
                if (tab.getText().equals("自提")){

                    dispatchingType = "1";

                }
                else if (tab.getText().equals("邮寄")){
                    dispatchingType = "2";
                }
                Log.i("dispatchingType",dispatchingType);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("b","b");
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i("c","c");
            }
        });
        // initData must fill tabs and fragments before initView installs the adapter, because
        // getCount and getPageTitle read those lists.
        initData();
        initView();
    }
    private void initView(){
        //设置tab布局模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //将Fragment数据放入Adapter
        PagerAdapter adapter = new TabAdapter(getSupportFragmentManager());
        //viewPager加载Adapter
        viewPager.setAdapter(adapter);

        //TabLayout加载viewPager
        tabLayout.setupWithViewPager(viewPager);
    }
    private void initData(){
        if ("1".equals(pdType)){
            tabs.add("自提");
            fragments.add(new DingDanZiTiFragment(jiFenXinXiBean));
        }
        else if ("2".equals(pdType)){
            tabs.add("邮寄");
            fragments.add(new DingDanYouJiFragment(jiFenXinXiBean));
        }
        else {

            tabs.add("自提");
            tabs.add("邮寄");
            fragments.add(new DingDanZiTiFragment(jiFenXinXiBean));
            fragments.add(new DingDanYouJiFragment(jiFenXinXiBean));
        }
    }

    /**
     * Serves the prebuilt fragments from the shared lists and creates no fragments of its own.
     */
    class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }
    //接收EventBus发送的地址信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddressEventBus(AddressBean addressBean){
        // A null field in the event leaves the earlier value in place, so an event that carries
        // only the note keeps the address id already chosen.
        System.out.println("------>"+addressBean);
        //获取地址id
        if (addressBean.yuliuxinxi != null) {
            reservedInfo = addressBean.yuliuxinxi;
        }
        if (addressBean.address_id != null) {
            addressid = addressBean.address_id;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ddtx_fanhui:
                finish();
                break;
            case R.id.zhifu:
                showDialog();
                break;
        }

    }

    /**
     * The cancel button only closes the dialog. The confirm button closes it and then calls
     * initZhiFi, so no order is sent without confirmation.
     */
    private void showDialog(){
        MMAlertDialog.showDialog(DingDanTianXieActivity.this
                , "您确认消耗"+jiFenXinXiBean.shopPoint+"积分兑换该商品？"
                , null
                , "取消"
                , "确定"
                , false
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initZhiFi();
                    }
                });
    }


    /**
     * Mail orders need a non-empty addressid and pickup orders a non-empty siteId, unless the
     * good is exchanged directly (isDirectly 1, no pick-up site row). When dispatchingType is
     * still empty, neither check applies and the request is sent.
     */
    private void initZhiFi(){
        if ("2".equals(dispatchingType) && (addressid == null)){
            Toast.makeText(getBaseContext(), "请选择收货地址", Toast.LENGTH_SHORT).show();
        }else if ("2".equals(dispatchingType) && ("").equals(addressid)){
            Toast.makeText(getBaseContext(), "请选择收货地址", Toast.LENGTH_SHORT).show();
        }else if ("1".equals(dispatchingType) && (siteId == null) && jiFenXinXiBean.isDirectly != 1){
            Toast.makeText(getBaseContext(), "请选择自提点", Toast.LENGTH_SHORT).show();
        }else if ("1".equals(dispatchingType) && ("").equals(siteId) && jiFenXinXiBean.isDirectly != 1){
            Toast.makeText(getBaseContext(), "请选择自提点", Toast.LENGTH_SHORT).show();
        } else {
            // Without a site type from a fragment, both siteId and the site type parameter are
            // sent empty.
            if (null == siteType){
                siteId = "";
                siry_type = "";
            }else {
                // siteType must parse as a number. For example, "2.0" becomes 2.0, and the "#0"
                // pattern formats it as "2", which drops the decimal part before sending.
                Double aDouble = Double.valueOf(siteType);
                DecimalFormat df = new DecimalFormat("#0");
                String siteType1 = df.format(aDouble);
                siry_type = siteType1+"";
            }
            // Values other than reservedInfo are concatenated without encoding. A null addressid,
            // reservedInfo or nums is sent as the text "null".
            String pm = "https://app.fuel-points.example/gasStation/api/integral/good/order?"
                    + "token=" + token
                    + "&commodityId=" + jiFenXinXiBean.getSpID()
                    + "&addressId=" + addressid
                    + "&reservedInfo=" + Uri.encode(reservedInfo)
                    + "&dispatchingType=" + dispatchingType //配送方式（1自提；2邮寄）(必传)
                    + "&siteId=" + siteId
                    + "&siteType=" + siry_type
                    + "&commodityNumber=" + nums;
            // 日志中隐藏token
            Log.i("积分商城商品下单", pm.replace("token=" + token, "token=***"));
            // The order goes out as a POST with every value in the query string and null as the
            // second argument. On code 200 the order list screen opens, and any other code shows
            // the server's message.
            HttpHelper.obtain().post(pm, null, new HttpCallback<Bean>() {
                @Override
                public void onSuccess(Bean result) {
                    if (result.code == 200) {
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(result.result);
                        Intent intent = new Intent();
                        intent.setClass(DingDanTianXieActivity.this, JiFenDingDanActivity.class);
                        startActivity(intent);


                    } else {
                        Toast.makeText(getBaseContext(), result.message + "", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailed(String error) {
                    Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    @Override
    public void sendValue(SendValueBean config_totalprice) {
        siteId = config_totalprice.id;
        siteType = config_totalprice.siteType;
        nums = config_totalprice.num;


        // Both values must be integer text. For example, nums "3" with shopPoint "50" makes jifen
        // show "150".
        int cangku = Integer.valueOf(nums);
        int jine = Integer.valueOf(jiFenXinXiBean.shopPoint);
        jifen.setText((cangku * jine)+"");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
