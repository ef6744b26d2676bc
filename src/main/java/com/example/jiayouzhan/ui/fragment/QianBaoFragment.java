/*
 * Shows the wallet balance and member points and links to the detail, points, recharge, withdrawal
 * and referral screens. initYongHu reads the token from the "TestXML" preferences on each call. If
 * the token is empty it opens LogActivity; otherwise it fetches the user info and writes money and
 * memberPoints into their text views. It runs when the view is created, on pull-to-refresh and
 * when an EventBus event of type "8" arrives. The last balance fetched is kept in money and handed
 * to the withdrawal screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.TypeBean;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.ChongZhiActivity;
import com.example.jiayouzhan.ui.activity.JiFenMingXiActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.MingXiActivity;
import com.example.jiayouzhan.ui.activity.TiXianActivity;
import com.example.jiayouzhan.ui.activity.TuiJianActivity;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class QianBaoFragment extends BaseFragment implements View.OnClickListener {


    private TextView qb_mingxi;
    private LinearLayout jf_layout;
    private TextView money_text;
    private TextView memberPoints_text;
    /**
     * Last balance read from the server; it is 0.0 until a load succeeds.
     */
    double money;
    private LinearLayout qb_chongzhi,qb_tixian;
    private LinearLayout yqhy_layout, qb_mingxi_tow;
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * Overwritten from preferences at the start of every initYongHu call.
     */
    String token;
    public QianBaoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qian_bao, container, false);
        StatusBarUtil.setDarkMode(getActivity());
        qb_mingxi = view.findViewById(R.id.qb_mingxi);
        qb_mingxi.setOnClickListener(this);
        jf_layout = view.findViewById(R.id.jf_layout);
        jf_layout.setOnClickListener(this);
        qb_chongzhi = view.findViewById(R.id.qb_chongzhi);
        qb_chongzhi.setOnClickListener(this);
        qb_tixian = view.findViewById(R.id.qb_tixian);
        qb_tixian.setOnClickListener(this);
        yqhy_layout = view.findViewById(R.id.yqhy_layout);
        yqhy_layout.setOnClickListener(this);
        qb_mingxi_tow = view.findViewById(R.id.qb_mingxi_tow);
        qb_mingxi_tow.setOnClickListener(this);
        memberPoints_text = view.findViewById(R.id.memberPoints_text);
        money_text = view.findViewById(R.id.money_text);

        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        smartrefreshlayout.setEnableLoadMore(false);
        // The indicator closes as soon as the request is sent, before its answer arrives, and
        // always reports success.
        smartrefreshlayout.setOnRefreshListener(refreshlayout -> {
            initYongHu();
            refreshlayout.finishRefresh(true);//传入false表示刷新失败
        });

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initYongHu();
        return view;
    }

    /**
     * Only events of type "8" reload; other types, or a null type, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void yongHuEventBus(TypeBean homeBean) {
        System.out.println("------>"+homeBean);
        if("8".equals(homeBean.type)){
            initYongHu();
        }
    }

    public void initYongHu(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // Read on every load, so a login made meanwhile counts; an absent key gives "".
        token = sharedPreferences.getString("token","");
        // With no token no request is made and the login screen opens right away, which happens
        // again on each refresh or matching event while logged out.
        if("".equals(token)){

            Intent intent = new Intent();
            intent.setClass(getContext(), LogActivity.class);
            startActivity(intent);
        }else {
            String api = "https://app.station.example/gasStation/api/appUserRelated/getUserInfo";
            String url = api + "?token=" + token;
            // the token is left out of the log
            Log.i("个人信息", api);
            HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                @Override
                public void onSuccess(Bean data) {
                    if (getContext() == null) {
                        return; // left before the answer
                    }
                    if (data.code == 200) {
                        // getDouble and getInt throw when a field is missing or not numeric. If
                        // money parses but memberPoints does not, the money field is updated while
                        // neither text changes.
                        Gson gson = new Gson();
                        String weather = gson.toJson(data.result);
                        try {
                            JSONObject jsonObject = new JSONObject(weather);
                            money = jsonObject.getDouble("money");
                            int memberPoints = jsonObject.getInt("memberPoints");
                            // String concatenation prints the double with a decimal point, so 50
                            // shows as "50.0".
                            String moneyV = money + "";
                            String memberPointsV = memberPoints + "";
                            money_text.setText(moneyV);
                            memberPoints_text.setText(memberPointsV);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if(data.code == 403){
                        // Code 403 shows the server message and then opens the login screen; any
                        // other non-200 code only shows the message.
                        Toast.makeText(getContext(),""+data.message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(getContext(), LogActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getContext(),data.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(String throwable) {
                    if (getContext() == null) {
                        return; // left before the answer
                    }
                    // The toast shows a fixed prefix followed by the string HttpHelper passes in.
                    Toast.makeText(getContext(),"请求失败了。。"+throwable, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // qb_mingxi and qb_mingxi_tow open the same details screen.
        switch (v.getId()) {
            case R.id.qb_mingxi:
                startActivity(new Intent(getActivity(), MingXiActivity.class));
                break;
            case R.id.jf_layout:
                startActivity(new Intent(getActivity(), JiFenMingXiActivity.class));
                break;
            case R.id.qb_chongzhi:
                Intent intent = new Intent();
                intent.setClass(getActivity(),ChongZhiActivity.class);
                startActivity(intent);
                break;
            case R.id.qb_tixian:
                Intent tijian = new Intent();
                tijian.setClass(getActivity(),TiXianActivity.class);
                // The balance goes as a string extra under "money", for example "0.0" before any
                // load has succeeded.
                tijian.putExtra("money",money+"");
                startActivity(tijian);
                break;
            case R.id.yqhy_layout:
                startActivity(new Intent(getContext(), TuiJianActivity.class));
                break;
            case R.id.qb_mingxi_tow:
                startActivity(new Intent(getActivity(), MingXiActivity.class));
                break;
                default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
