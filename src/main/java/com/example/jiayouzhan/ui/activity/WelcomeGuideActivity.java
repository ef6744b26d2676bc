/*
 * First-run guide: two layouts are inflated into a ViewPager, and a row of dots is kept in step
 * with the current page through currentIndex. The dots and the enter button on the last page share
 * one click handler that tells them apart by tag. Pressing enter starts location if fine-location
 * permission is granted, or requests it otherwise. It then opens MainActivity with the launch
 * extras passed through and clears the first_open flag. Any pause also clears that flag and
 * finishes the screen.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.GuideViewPagerAdapter;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.example.jiayouzhan.utils.SharedPreferencesUtil;
import com.belnelin.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 引导页页面
 *
 * */

public class WelcomeGuideActivity
        extends BaseActivity
        implements View.OnClickListener {
    private GuideViewPagerAdapter adapter;
    private ViewPager viewPager;
    private List<View> views;
    //布局引导页布局文件
    private static final int[] pics = {R.layout.guid_view3, R.layout.guid_view4};
    /**
     * One dot per entry in pics, taken from the children of the ll container in page order.
     */
    private ImageView[] dots;       //底部小圆点
    /**
     * Index of the single enabled dot: initDots enables only dot 0, and setCurDot turns this
     * index's dot off whenever it turns another on.
     */
    private int currentIndex;       //当前页
    private TextView startBtn;
    /**
     * These extras are read only to be forwarded unchanged to MainActivity on entry.
     */
    String activityImg;
    String isActivity;
    String activityContent;
    String createTime;
    String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Intent intent = getIntent();
        activityImg = intent.getStringExtra("image");
        isActivity = intent.getStringExtra("ZJ");
        activityContent = intent.getStringExtra("activityContent");
        createTime = intent.getStringExtra("createTime");
        version = intent.getStringExtra("version");

        views = new ArrayList<View>();
        for (int i = 0; i < pics.length; i++) {
            //将每一个布局文件转换为View
            View view = LayoutInflater.from(this).inflate(pics[i], null);
            // Only the last layout is expected to contain btn_login. Its String tag "enter" is
            // what onClick uses to tell it apart from the Integer-tagged dots.
            if (i == pics.length - 1) {
                startBtn = view.findViewById(R.id.btn_login);
                startBtn.setTag("enter");
                startBtn.setOnClickListener(this);
            }
            //将页面加入
            views.add(view);
        }
        viewPager = findViewById(R.id.vp_guide);
        adapter = new GuideViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // Swipes update the dots through this listener; taps on dots go through onClick.
        viewPager.addOnPageChangeListener(new PageChangeListener());
        initDots();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause, including the one caused by starting MainActivity, marks the guide as seen
        // and finishes the activity, so Back does not return to it.
        SharedPreferencesUtil.setBoolean(this, "first_open", false);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
    }

    private void initDots() {
        LinearLayout ll = findViewById(R.id.ll);
        // ll must hold at least pics.length ImageView children; otherwise getChildAt returns null
        // and the calls below throw.
        dots = new ImageView[pics.length];
        //循环获取点容器中的子元素
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(false);					//默认未选中
            dots[i].setOnClickListener(this);			//给每个点设置按钮监听
            dots[i].setTag(i);							//并设置Tag，为了寻找当前点
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(true);            //设置第一个点为选中
    }

    /**
     * 设置viewpager的当前页面
     *
     * @param position
     */
    private void setCurrentView(int position) {
        //如果页面不在首页到末页之间，直接return
        if (position < 0 || position > pics.length) {
            return;
        }
        // Moving the pager fires onPageSelected, which already calls setCurDot. The second
        // setCurDot call from onClick then returns early because currentIndex already matches.
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前点
     *
     * @param position
     */
    private void setCurDot(int position) {
        //如果页面不在首页到末页之间，直接return
        if (position < 0 || position > pics.length || currentIndex == position) {
            return;
        }
        // Example: with currentIndex 0 and position 1, dot 1 is enabled, dot 0 disabled and
        // currentIndex becomes 1. A repeat call with 1 returns early above.
        dots[position].setEnabled(true);        //将当前点设置为选中状态
        dots[currentIndex].setEnabled(false);	//取消之前点的选中状态
        currentIndex = position;                //当前页面的位置改变
    }


    @Override
    public void onClick(View v) {
        // The enter button's tag is the String "enter", while dots carry Integer tags. equals is
        // false for them, which makes the Integer cast below valid.
        if (v.getTag().equals("enter")) {
            // Location is started or requested just before leaving. The activity finishes right
            // after, and onDestroy stops any running location.
            openAccess();
            enterMainActivity();            //设置页面跳转
        } else {
            int position = (Integer) v.getTag();
            setCurrentView(position);       //设置viewpager当前页面
            setCurDot(position);            //设置底部点状态
        }
    }

    /**
     * 页面跳转方法
     */
    private void enterMainActivity() {
        Intent intent = new Intent(WelcomeGuideActivity.this, MainActivity.class);
        intent.putExtra("image", activityImg);
        intent.putExtra("ZJ", isActivity);
        intent.putExtra("activityContent", activityContent);
        intent.putExtra("createTime", createTime);
        intent.putExtra("version", version);
        // androidStatus is read from this activity's own launch intent at the moment of entry
        // instead of from a stored field.
        intent.putExtra("androidStatus", getIntent().getStringExtra("androidStatus"));
        startActivity(intent);
        SharedPreferencesUtil.setBoolean(WelcomeGuideActivity.this, "first_open", false);
        finish();
    }

    //viewpager的监听事件
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {		//页面选中
            setCurDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

    }

    /**
     * 基本权限管理
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 200;
    /**
     * Filled only by successful location callbacks.
     */
    double longitude;
    double latitude;
    /**
     * Created on the first entry with permission granted, reused after that, and released in
     * onDestroy.
     */
    private AmapLocationUtil amapLocationUtil;

    /**
     * 开启定位权限
     */
    private void openAccess() {
        //高德定位
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)//表示未授权时
        {
            //进行申请
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION}, BASIC_PERMISSION_REQUEST_CODE);
        } else {
            if (amapLocationUtil == null) {
                amapLocationUtil = new AmapLocationUtil(WelcomeGuideActivity.this);
            }
            amapLocationUtil.initLocation();
            amapLocationUtil.startLocation();
            // The listener is attached after startLocation. On success it stores the coordinates
            // and logs them with the province, city and district; on failure it restarts locating.
            amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
                @Override
                public void onCallBack(double longitude, double latitude, AMapLocation aMapLocation, boolean isSucdess, String address) {
                    if (isSucdess) {
                        WelcomeGuideActivity.this.latitude = latitude;
                        WelcomeGuideActivity.this.longitude = longitude;
                        Log.e("--->", "longitude" + WelcomeGuideActivity.this.longitude +
                                "\n" +
                                "latitude" + WelcomeGuideActivity.this.latitude +
                                "\n" +
                                "isSucdess" + isSucdess +
                                "\n" +
                                "address" + address);
                        Log.e("--->",
                                aMapLocation.getProvince() +
                                        "\n" +
                                        aMapLocation.getCity() +
                                        "\n" +
                                        aMapLocation.getDistrict());

                    } else {
                        amapLocationUtil.startLocation();
                    }
                }
            });
        }
    }
}
