/*
 * Shows the user's profile page. When the view is created it reads token and tel from the
 * "TestXML" preferences, then initYongHu fetches the user info and fills in the name, invitation
 * code, grade, avatar, VIP badge and a progress bar between two send amounts. A 200 answer
 * switches to the logged-in panels and removes the login clicks on my_user and my_huiyuan. Any
 * other code shows the logged-out panels and restores those clicks through isOnCk. The load runs
 * again on pull-to-refresh and when an EventBus event of type "1" arrives, and onClick sends
 * login-only screens to LogActivity while the stored token is empty.
 */
package com.example.jiayouzhan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.MsgEvenBus;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.JiaYouXiangQingActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.PersonalCenterActivity;
import com.example.jiayouzhan.ui.activity.SheZhiActivity;
import com.example.jiayouzhan.ui.activity.WoYaoHeZuoActivity;
import com.example.jiayouzhan.ui.activity.YouHuiQuanActivity;
import com.example.jiayouzhan.ui.activity.ZhiXunActivity;
import com.example.jiayouzhan.utils.DoubleUtils;
import com.example.jiayouzhan.view.CircleImageView;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mmy_jiayou_xiangqing,my_woyaohezuo,my_gonggao,my_jyouhuiquan;
    private LinearLayout up_weidenglu,up_information,my_huiyuan,weidenglu,yidenglu,my_user;
    private View top_view;
    private ProgressBar progressBar;
    private ImageView  vip_image,shezhi;
    private TextView huiyuan,xiayiji,user_name,yaoqingma;
    private CircleImageView user_img;
    private TextView my_xiaofei,min_text,max_text;
    private LinearLayout my_kefu;
    /**
     * Shared by every launch in onClick, so it only ever holds the most recent intent built there.
     */
    Intent intent;
    /**
     * Set from the last 200 answer and passed on to SheZhiActivity; it stays null until one
     * arrives.
     */
    String username;
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * Read once in onCreateView, with "" for an absent key; a login made later is not seen here
     * until the view is created again, and every empty-token check in onClick uses this copy.
     */
    String token,tel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        StatusBarUtil.setTransparentForWindow(getActivity());
        StatusBarUtil.setDarkMode(getActivity());
        mmy_jiayou_xiangqing = view.findViewById(R.id.my_jiayou_xiangqing);
        mmy_jiayou_xiangqing.setOnClickListener(this);
        my_woyaohezuo = view.findViewById(R.id.my_woyaohezuo);
        my_woyaohezuo.setOnClickListener(this);
        shezhi = view.findViewById(R.id.shezhi);
        shezhi.setOnClickListener(this);
        my_gonggao = view.findViewById(R.id.my_gonggao);
        my_gonggao.setOnClickListener(this);
        my_user = view.findViewById(R.id.my_user);
        my_user.setOnClickListener(this);
        my_jyouhuiquan = view.findViewById(R.id.my_jyouhuiquan);
        my_jyouhuiquan.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progress);
        vip_image = view.findViewById(R.id.vip_image);
        huiyuan = view.findViewById(R.id.huiyuan);
        xiayiji = view.findViewById(R.id.xiayiji);
        up_weidenglu = view.findViewById(R.id.up_weidenglu);
        up_information = view.findViewById(R.id.up_information);
        up_information.setOnClickListener(this);
        user_name = view.findViewById(R.id.user_name);
        yaoqingma = view.findViewById(R.id.yaoqingma);
        my_huiyuan = view.findViewById(R.id.my_huiyuan);
        my_huiyuan.setOnClickListener(this);
        weidenglu = view.findViewById(R.id.weidenglu);
        yidenglu = view.findViewById(R.id.yidenglu);
        user_img = view.findViewById(R.id.user_img);
        my_xiaofei = view.findViewById(R.id.my_xiaofei);
        min_text = view.findViewById(R.id.min_text);
        max_text = view.findViewById(R.id.max_text);
        my_kefu = view.findViewById(R.id.my_kefu);
        my_kefu.setOnClickListener(this);

        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        // Only pull-to-refresh is enabled on this layout.
        smartrefreshlayout.setEnableLoadMore(false);
        // finishRefresh runs right after the request is sent, not when its answer arrives, so the
        // indicator always closes at once and reports success.
        smartrefreshlayout.setOnRefreshListener(refreshlayout -> {
            initYongHu();
            refreshlayout.finishRefresh(true);//传入false表示刷新失败
        });

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
         tel = sharedPreferences.getString("tel","");
        Log.i("tel------------>",tel);
        // Runs after token has been read, because the request URL is built from it.
        initYongHu();
        return view;
    }

    /**
     * Delivered on the main thread; only type "1" reloads, and calling equals on the literal means
     * a null type is simply ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void yongHuEventBus(MsgEvenBus homeBean) {
        System.out.println("------>"+homeBean);
        if("1".equals(homeBean.type)){
            initYongHu();
        }
    }

    /**
     * Sends the token as a query parameter. On a 200 answer it turns the result into JSON text
     * with Gson and parses that with JSONObject so fields can be read by name; the opt reads fall
     * back to "", 0 or NaN when a field is missing.
     */
    public void initYongHu(){
        String api = "https://app.station.example/gasStation/api/appUserRelated/getUserInfo";
        String url = api + "?token=" + token;
        // the token is left out of the log
        Log.i("个人信息", api);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                // Every code other than 200 is handled as logged out.
                if (data.code == 200) {
                    Log.i("onSuccess: ", data.result.toString());
                    Gson gson = new Gson();
                    String weather = gson.toJson(data.result);
                    Log.i("weather：", weather + "");

                    try {
                        JSONObject jsonObject = new JSONObject(weather);
                        String nickname = jsonObject.optString("nickname");
                        String invitationCode = jsonObject.optString("invitationCode");
                        String gradeName = jsonObject.optString("gradeName");
                        // fails with JSONException when the field is missing
                        jsonObject.getInt("memberPoints");
                        String headUrl = jsonObject.optString("avatar");
                        int type = jsonObject.optInt("type");
                        int vip = jsonObject.optInt("level");
                        // These three amounts are the lower bound (groundSendAmount), upper bound
                        // (topSendAmount) and current amount (totalMoney) used by the progress
                        // bar.
                        double value = jsonObject.optDouble("topSendAmount");
                        double value1 = jsonObject.optDouble("groundSendAmount");
                        double maxDayOne = jsonObject.optDouble("totalMoney");
                        username =  jsonObject.optString("username");

                        // intValue truncates toward zero instead of rounding; a missing field
                        // gives NaN, whose int value is 0.
                        Double zongE = new Double(value1);
                        int zongEs = zongE.intValue();
                        Double aDouble = new Double(value);
                        int v2 = aDouble.intValue();
                        Double aDouble2 = new Double(maxDayOne);
                        int v3 = aDouble2.intValue();

                        // The bar is shifted so the lower bound sits at zero: with ground 1000,
                        // top 3000 and total 1800, max is 2000 and progress is 800. ProgressBar
                        // clamps any progress outside 0..max.
                        progressBar.setMax(v2-zongEs);
                        Log.i("ssssssss=",""+(v2 - zongEs));
                        progressBar.setProgress(v3-zongEs);
                        Log.i("ddddddddddd=",""+(v3 - zongEs));

                        // Type 0 hides the remaining amount, the upper bound and the next-level
                        // label; every other type shows the remaining amount and the rounded upper
                        // bound.
                        if(type == 0){
                            my_xiaofei.setVisibility(View.GONE);
                            max_text.setVisibility(View.GONE);
                            xiayiji.setVisibility(View.GONE);
                        }else{
                            // The remaining amount comes from DoubleUtils.sub, with topSendAmount
                            // first and totalMoney second.
                            String shengyu = DoubleUtils.sub(value, maxDayOne) + "";

                            // Math.round gives the nearest whole number, so 2999.6 shows as 3000,
                            // and NaN shows as 0.
                            String maxDayOneV = Math.round(value) + "";
                            my_xiaofei.setText(shengyu);
                            max_text.setText(maxDayOneV);

                        }
                        // The bar truncates this lower bound but the label rounds it, so 999.7
                        // shows as 1000 while the bar uses 999.
                        String groundSendAmount = Math.round(value1) + "";
                        min_text.setText(groundSendAmount);

                        huiyuan.setText(gradeName);

                        up_weidenglu.setVisibility(View.GONE);
                        up_information.setVisibility(View.VISIBLE);
                        yidenglu.setVisibility(View.VISIBLE);
                        weidenglu.setVisibility(View.GONE);
                        user_name.setText(nickname);
                        yaoqingma.setText(invitationCode);
                        // Glide needs a live context, so the avatar load is skipped if the
                        // fragment has detached before the answer arrives.
                        if (getContext() != null) {
                            Glide.with(getContext())
                                    .load(headUrl)
                                    .placeholder(R.mipmap.my_touxiang)
                                    .into(user_img);
                        }


                        // While logged in, tapping these rows no longer opens the login screen;
                        // isOnCk puts the listeners back when a later answer is not 200.
                        my_huiyuan.setOnClickListener(null);
                        my_user.setOnClickListener(null);

                        // Levels up to 2 get the basic badge, 3 and 4 get the second one, and 5
                        // and above get the third. The top tier also overwrites the remaining
                        // amount with "0", even when type 0 has hidden that text.
                        if (vip <= 2){
                            vip_image.setImageResource(R.mipmap.huiyuan_img);
                        }else if(vip <= 4){
                            vip_image.setImageResource(R.mipmap.viptong);
                        }else{
                            vip_image.setImageResource(R.mipmap.vipjin);
                            my_xiaofei.setText("0");
                        }

                    } catch (JSONException e) {
                        // A parse error stops the filling partway, so views already set keep their
                        // new values and the rest keep their old ones.
                        e.printStackTrace();
                    }

                } else {
                    up_weidenglu.setVisibility(View.VISIBLE);
                    up_information.setVisibility(View.GONE);
                    yidenglu.setVisibility(View.GONE);
                    weidenglu.setVisibility(View.VISIBLE);

                    // Lets my_user and my_huiyuan lead to login again.
                    isOnCk();

                }
            }

            // A network failure leaves every view as it was.
            @Override
            public void onFailed(String throwable) {

            }
        });
    }

    /**
     * Restores the listeners that a 200 answer removed; onClick sends both views to LogActivity.
     */
    private void isOnCk() {
        my_user.setOnClickListener(this);
        my_huiyuan.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Screens that need a login compare the token read at view creation and open LogActivity
        // when it is empty.
        switch (v.getId()) {
            case R.id.my_woyaohezuo://我要合作
                if("".equals(token)){
                    intent = new Intent();
                    intent.setClass(getContext(), LogActivity.class);
                    getContext().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), WoYaoHeZuoActivity.class));
                }
                break;
            case R.id.my_gonggao://公告资讯
                startActivity(new Intent(getActivity(), ZhiXunActivity.class));
                break;
            case R.id.my_jyouhuiquan://个人优惠券
                if("".equals(token)){
                    intent = new Intent();
                    intent.setClass(getContext(), LogActivity.class);
                    getContext().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), YouHuiQuanActivity.class));
                }
                break;
            case R.id.my_user://登录
                startActivity(new Intent(getActivity(), LogActivity.class));
                break;
            case R.id.my_huiyuan:
                startActivity(new Intent(getActivity(), LogActivity.class));
                break;
            case R.id.my_kefu://客服
                Log.i("tel------------>",tel);
                // tel is the value read from preferences at view creation and may be ""; callPhone
                // is inherited, since this class does not define it.
                callPhone(tel);
                break;
            case R.id.up_information://修改个人信息
                startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
                break;
            case R.id.my_jiayou_xiangqing://加油记录
                if("".equals(token)){
                    intent = new Intent();
                    intent.setClass(getContext(), LogActivity.class);
                    getContext().startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), JiaYouXiangQingActivity.class));
                }

                break;
            case R.id.shezhi://设置
                if("".equals(token)){
                    intent = new Intent();
                    intent.setClass(getContext(), LogActivity.class);
                    getContext().startActivity(intent);
                }else{
                    intent = new Intent(getActivity(), SheZhiActivity.class);
                    Bundle bundle = new Bundle();
                    // username is null if no 200 answer has arrived yet.
                    bundle.putString("username", username);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView, so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
