/*
 * Renders the order held in userBean.weather with its totals and points deduction, and lets the
 * user pick a site in ZTDActivity and type a note. It passes the payable amount, type and chosen
 * site to the host through SendValueListener. onCreateView registers with EventBus and wires a
 * TextWatcher that posts the note as an AddressBean on every edit. It also hides the site row when
 * finalDire is "1", then runs initData. The points state in isDroe, type and value flips on
 * clicks, which post a BooleanBean, and on BoolsBean events; ZTBean events set the site.
 */
package com.example.jiayouzhan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.DingDanZiTiAdapter;
import com.example.jiayouzhan.bean.BooleanBean;
import com.example.jiayouzhan.bean.BoolsBean;
import com.example.jiayouzhan.bean.SendValueBean;
import com.example.jiayouzhan.bean.UserBean;
import com.example.jiayouzhan.bean.ZTBean;
import com.example.jiayouzhan.ui.activity.ZTDActivity;
import com.example.jiayouzhan.ui.bean.AddressBean;
import com.example.jiayouzhan.ui.bean.Bean;
import com.belnelin.common.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinZiTiFragment extends BaseFragment implements View.OnClickListener {
    private Bean mBean;
    private View view;
    private RecyclerView mddxq_recyclerview;
    private DingDanZiTiAdapter mRvAdapter;
    private TextView shop_name;
    private TextView shop_address;
    private TextView gas_juli, zt_text, ddxq_zongjia, ddxq_zhifu, keyongjifen, dijine, ddxq_youhui;
    private EditText yuliuxinxi;
    private LinearLayout zt_layout, srje_jfdk;
    private ImageView jf_img;
    /**
     * isDroe is the state the next points click will apply, inverted after each use. It starts
     * true, so initData deducts points.
     */
    private Boolean isDroe = true;
    private String type = "1";
    /**
     * value is totalPayPrice minus pointPrice while points are used, otherwise totalPayPrice. Both
     * prices come from the order JSON.
     */
    Double value, totalPayPrice, pointPrice;
    private SendValueListener myListener;
    /**
     * siteType and id hold the last ZTBean's site; they are also copied into sendValueBean.
     */
    String siteType;
    String id;

    UserBean userBean = new UserBean();
    ArrayList<Bean.DatasBean> datas = new ArrayList<>();
    /**
     * Both beans are reused for every post or send, so any field not set in a given call keeps its
     * previous value.
     */
    BooleanBean booleanBean = new BooleanBean();
    SendValueBean sendValueBean = new SendValueBean();

    public ShangPinZiTiFragment() {
    }

    /**
     * Copies weather and finalDire; finalDire decides whether the site row is shown.
     */
    public ShangPinZiTiFragment(UserBean userBean) {
        this.userBean.weather = userBean.weather;
        this.userBean.finalDire = userBean.finalDire;
    }

    /**
     * Fragments are recreated through the no-argument constructor, so both strings survive
     * recreation only through this bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("weather", userBean.weather);
        outState.putString("finalDire", userBean.finalDire);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // finalDire is restored only when weather was saved.
        if (savedInstanceState != null && savedInstanceState.getString("weather") != null) {
            userBean.weather = savedInstanceState.getString("weather");
            userBean.finalDire = savedInstanceState.getString("finalDire");
        }
        view = inflater.inflate(R.layout.fragment_shangpin_ziti, container, false);
        shop_name = view.findViewById(R.id.shop_name);
        shop_address = view.findViewById(R.id.shop_address);
        gas_juli = view.findViewById(R.id.gas_juli);
        yuliuxinxi = view.findViewById(R.id.yuliuxinxi);
        mddxq_recyclerview = view.findViewById(R.id.ddxq_recyclerview);
        jf_img = view.findViewById(R.id.jf_img);
        srje_jfdk = view.findViewById(R.id.srje_jfdk);
        srje_jfdk.setOnClickListener(this);
        zt_layout = view.findViewById(R.id.zt_layout);
        zt_layout.setOnClickListener(this);
        zt_text = view.findViewById(R.id.zt_text);
        ddxq_zongjia = view.findViewById(R.id.ddxq_zongjia);
        ddxq_zhifu = view.findViewById(R.id.ddxq_zhifu);
        keyongjifen = view.findViewById(R.id.keyongjifen);
        dijine = view.findViewById(R.id.dijine);
        ddxq_youhui = view.findViewById(R.id.ddxq_youhui);
        EventBus.getDefault().register(this);
        yuliuxinxi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts a new AddressBean with only yuliuxinxi set, holding the whole
                // current text. Every registered AddressBean subscriber receives it, including
                // ShangPinYouJiFragment.AddressEventBus.
                AddressBean addressBean = new AddressBean();
                addressBean.yuliuxinxi = yuliuxinxi.getText().toString();
                EventBus.getDefault().post(addressBean);
            }
        });
        // A finalDire of "1" hides the site row; any other value, null included, shows it.
        if ("1".equals(userBean.finalDire)) {
            zt_layout.setVisibility(View.GONE);
        } else {
            zt_layout.setVisibility(View.VISIBLE);
        }
        // Runs after registration and after onAttach has set myListener; initData depends on both.
        initData();
        return view;
    }

    /**
     * Parses userBean.weather into one DatasBean per shop group with one Option per spec, shows
     * the totals, sends the amount to the host and posts a BooleanBean. datas is not cleared here,
     * so each call appends again.
     */
    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mddxq_recyclerview.setLayoutManager(manager);
        mddxq_recyclerview.setFocusableInTouchMode(false);
        //填充数据到集合
        mBean = new Bean();//这是新集合，为了将JSONArray转换成ArrayList存放。
        try {
            JSONObject jsonObject = new JSONObject(userBean.weather);
            String weather = jsonObject.optString("data");
            String totalPrice = jsonObject.optString("totalPrice");
            // optDouble gives NaN for a missing key, and that NaN then carries into value.
            totalPayPrice = jsonObject.optDouble("totalPayPrice");
            int payPoint = jsonObject.optInt("payPoint");
            pointPrice = jsonObject.optDouble("pointPrice");
            String discountPrice = jsonObject.optString("discountPrice");
            JSONArray jsonArray = new JSONArray(weather);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                String shopName = jsonObject1.optString("shopName");
                String specList = jsonObject1.optString("specList");
                Bean.DatasBean datasBean = new Bean.DatasBean();
                ArrayList<Bean.DatasBean.Option> options11 = new ArrayList<>();
                // The options list is attached first and filled below; the group holds this same
                // list.
                datasBean.setOptions(options11);
                datasBean.setTitle(shopName);  //设置标题*******
                datas.add(datasBean);
                JSONArray jsonArray2 = new JSONArray(specList);
                for (int l = 0; l < jsonArray2.length(); l++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray2.get(l);
                    String 标题 = jsonObject2.optString("specImage");
                    String 价格 = jsonObject2.optString("shopName");
                    String 规格 = jsonObject2.optString("specName");
                    String id = jsonObject2.optString("id");
                    String 价格1 = jsonObject2.optString("shopOldprice");
                    String 数量 = jsonObject2.optString("shopNumber");
                    Bean.DatasBean.Option option = new Bean.DatasBean.Option();
                    option.setName(价格);
                    option.setNum(数量);
                    option.setCanshu(规格);
                    // Here the price gets a ￥ prefix, so a shopOldprice of 12 is stored as ￥12.
                    option.setPrice("￥" + 价格1);
                    option.setDingimage(标题);
                    options11.add(option);
                }
            }
            // isDroe is true on the first run, so prices of 100.5 and 10 give value 90.5, shown
            // and sent as 90.50.
            if (isDroe == true) {
                value = totalPayPrice - pointPrice;
            } else {
                value = totalPayPrice;
            }
            DecimalFormat df = new DecimalFormat("#0.00");
            DecimalFormat df1 = new DecimalFormat("#0");
            sendValueBean.piack = df.format(value) + "";
            sendValueBean.type = type;
            myListener.sendValue(sendValueBean);
            ddxq_zongjia.setText(totalPrice);
            ddxq_zhifu.setText(df.format(value) + "");
            // payPoint is printed with no decimals, and pointPrice is printed as a Double, so 10
            // appears as 10.0.
            keyongjifen.setText("可用" + df1.format(payPoint) + "积分");
            dijine.setText("抵扣" + pointPrice + "元");
            ddxq_youhui.setText(discountPrice);
            // Posted so that ShangPinYouJiFragment.isEventBus shows heji and mirrors the state.
            // The bean carries isDroe as it was before any flip.
            booleanBean.isDroe = isDroe;
            booleanBean.type = type;
            booleanBean.heji = df.format(value) + "";
            EventBus.getDefault().post(booleanBean);
            mBean.setDatas(datas);
            mRvAdapter = new DingDanZiTiAdapter(getContext(), mBean.getDatas());
            mddxq_recyclerview.setAdapter(mRvAdapter);
            mRvAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A parse error leaves the list unbound and skips both the amount send and the post,
            // since all of them sit inside the try.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SendValueListener; any other host fails here with
        // ClassCastException.
        myListener = (SendValueListener) getActivity();
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void THEventBus(ZTBean event) {
        // Shows the site name, keeps id and siteType, and resends the bean. The bean still holds
        // the latest piack and type, so the host receives the amount and the site together.
        System.out.println("------>" + event);
        zt_text.setText(event.name);
        id = event.id;
        siteType = event.siteType;
        sendValueBean.siteType = event.siteType;
        sendValueBean.id = event.id;
        myListener.sendValue(sendValueBean);
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isDroeEventBus(BoolsBean event) {
        System.out.println("------>" + event);
        // sendValueBean.type follows event.type, but the type field keeps its value until the next
        // click sets it.
        isDroe = event.isDroe;
        sendValueBean.type = event.type;
        // The event's state is applied and then inverted like a click, so the next local click
        // does the opposite. Example: isDroe true with prices 100.5 and 10 shows and sends 90.50.
        if (isDroe == true) {
            jf_img.setImageResource(R.mipmap.sc_yixuanze);
            value = totalPayPrice - pointPrice;
            DecimalFormat df = new DecimalFormat("#0.00");
            sendValueBean.piack = df.format(value) + "";
            myListener.sendValue(sendValueBean);
            ddxq_zhifu.setText(df.format(value) + "");
            isDroe = false;
        } else {
            jf_img.setImageResource(R.mipmap.ic_uncheck);
            value = totalPayPrice;
            DecimalFormat df = new DecimalFormat("#0.00");
            sendValueBean.piack = df.format(value) + "";
            myListener.sendValue(sendValueBean);
            ddxq_zhifu.setText(df.format(value) + "");
            isDroe = true;
        }
    }

    //通过id获取事件对象
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; only the points row and the site row have this
        // listener.
        switch (v.getId()) {
            case R.id.srje_jfdk:
                // A click applies the pending isDroe: true deducts pointPrice with type "1", false
                // charges totalPayPrice with type "0". isDroe then flips so the next click does
                // the opposite.
                if (isDroe == true) {//选中了积分抵扣，那么是要抵扣的，是选中状态。
                    jf_img.setImageResource(R.mipmap.sc_yixuanze);
                    if (isDroe == true) {
                        value = totalPayPrice - pointPrice;
                        type = "1";
                    } else {
                        value = totalPayPrice;
                        type = "0";
                    }
                    DecimalFormat df = new DecimalFormat("#0.00");
                    sendValueBean.piack = df.format(value) + "";
                    sendValueBean.type = type;
                    myListener.sendValue(sendValueBean);
                    ddxq_zhifu.setText(df.format(value) + "");
                    // booleanBean.type is not refreshed here; ShangPinYouJiFragment.isEventBus
                    // derives type from isDroe instead.
                    booleanBean.isDroe = isDroe;
                    booleanBean.heji = df.format(value) + "";
                    EventBus.getDefault().post(booleanBean);
                    isDroe = false;
                } else {
                    jf_img.setImageResource(R.mipmap.ic_uncheck);
                    if (isDroe == true) {
                        value = totalPayPrice - pointPrice;
                        type = "1";
                    } else {
                        value = totalPayPrice;
                        type = "0";
                    }
                    DecimalFormat df = new DecimalFormat("#0.00");
                    sendValueBean.piack = df.format(value) + "";
                    sendValueBean.type = type;
                    myListener.sendValue(sendValueBean);
                    ddxq_zhifu.setText(df.format(value) + "");
                    booleanBean.isDroe = isDroe;
                    booleanBean.heji = df.format(value) + "";
                    EventBus.getDefault().post(booleanBean);
                    isDroe = true;
                }
                break;
            case R.id.zt_layout:
                // Starts the site picker without requesting a result; THEventBus is the handler
                // here that applies a chosen ZTBean site.
                Intent intent = new Intent();
                intent.setClass(getContext(), ZTDActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Implemented by the host activity. It receives the same reused SendValueBean on each amount,
     * type or site change.
     */
    public interface SendValueListener {
        void sendValue(SendValueBean sendValueBean);
    }

    @Override
    public void onDestroy() {
        // Registration lasts from onCreateView until here, so subscribers still receive events
        // after the view is gone and until the fragment is destroyed.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

}
