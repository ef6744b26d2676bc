/*
 * Shows an order's goods, totals and points deduction from the JSON in userBean.weather, plus a
 * delivery address fetched from the address list endpoint. onCreateView reads the stored token and
 * registers with EventBus. It then runs initShangPin, which parses the JSON, fills the
 * RecyclerView and reports the payable amount to the host through SendValueListener. Next it runs
 * initData, which loads and shows the first saved address. The points choice lives in isDroe, type
 * and value: clicks flip it and post a BoolsBean, and a BooleanBean from elsewhere sets it, each
 * change resending one reused sendValueBean. AddressBean events replace the shown address.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.DingDanZiTiAdapter;
import com.example.jiayouzhan.bean.BooleanBean;
import com.example.jiayouzhan.bean.BoolsBean;
import com.example.jiayouzhan.bean.SendValueBean;
import com.example.jiayouzhan.bean.UserBean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.DiZhiActivity;
import com.example.jiayouzhan.ui.bean.AddressBean;
import com.example.jiayouzhan.ui.bean.Bean;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement SendValueListener, and the order JSON must arrive through the
 * UserBean constructor or a saved state bundle.
 */
public class ShangPinYouJiFragment extends BaseFragment implements View.OnClickListener {
    private Bean mBean;
    private View view;
    private RecyclerView mddxq_recyclerview;
    private DingDanZiTiAdapter mRvAdapter;
    private LinearLayout ddxq_address,srje_jfdk;
    private TextView sh_address ,ddxq_zongjia,user_name,user_phone,ddxq_zhifu,keyongjifen,dijine,ddxq_youhui;
    private ImageView jf_img;
    String addressname, addressid, token;
    private LinearLayout address_null, address_text;
    /**
     * isDroe holds the state the next points click will apply, not the state on screen: each click
     * or BooleanBean applies it and then inverts it. It starts true.
     */
    private Boolean isDroe = true;
    ArrayList<Bean.DatasBean> datas = new ArrayList<>();
    private SendValueListener myListener;
    UserBean userBean = new UserBean();
    /**
     * pointPrice and totalPayPrice come from the order JSON. value is the amount currently
     * payable: totalPayPrice minus pointPrice while points are used, else totalPayPrice.
     */
    Double pointPrice, totalPayPrice,value;
    BoolsBean boolsBean = new BoolsBean();
    /**
     * type is "1" when points are deducted and "0" when not. It picks the first amount in
     * initShangPin and is sent to the host with every amount.
     */
    String type="1";
    /**
     * One SendValueBean instance is mutated and resent on every change, so the host gets the same
     * object each time with piack and type overwritten.
     */
    SendValueBean sendValueBean =new SendValueBean();
    public ShangPinYouJiFragment() {
    }

    /**
     * Only weather is copied; the other fields of the passed UserBean are not kept.
     */
    public ShangPinYouJiFragment(UserBean userBean) {
        this.userBean.weather = userBean.weather;
    }

    /**
     * Android recreates fragments through the no-argument constructor, so the order JSON survives
     * recreation only through this bundle entry, which onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("weather", userBean.weather);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString("weather") != null) {
            userBean.weather = savedInstanceState.getString("weather");
        }
        view = inflater.inflate(R.layout.fragment_shangpin_youji, container, false);
        ddxq_address = view.findViewById(R.id.ddxq_address);
        ddxq_address.setOnClickListener(this);
        sh_address = view.findViewById(R.id.address);
        user_name = view.findViewById(R.id.user_name);
        user_phone = view.findViewById(R.id.user_phone);
        mddxq_recyclerview = view.findViewById(R.id.ddxq_recyclerview);
        jf_img = view.findViewById(R.id.jf_img);
        srje_jfdk = view.findViewById(R.id.srje_jfdk);
        srje_jfdk.setOnClickListener(this);
        ddxq_zongjia = view.findViewById(R.id.ddxq_zongjia);
        ddxq_zhifu =view.findViewById(R.id.ddxq_zhifu);
        keyongjifen = view.findViewById(R.id.keyongjifen);
        dijine =view.findViewById(R.id.dijine);
        ddxq_youhui = view.findViewById(R.id.ddxq_youhui);
        address_null = view.findViewById(R.id.address_null);
        address_text = view.findViewById(R.id.address_text);
        // The token defaults to an empty string when none is stored. It must be read before
        // initData, which puts it in the request URL.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Registration comes before initShangPin and initData, so events posted while they run
        // reach this fragment's subscribers, including the AddressBean that initData posts.
        EventBus.getDefault().register(this);
        // myListener is already set here because onAttach runs before onCreateView, and
        // initShangPin calls it.
        initShangPin();
        initData();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SendValueListener; any other host fails here with
        // ClassCastException.
        myListener = (SendValueListener) getActivity();
    }


    /**
     * Parses userBean.weather into one DatasBean per shop group, each holding one Option per spec,
     * then shows the totals and sends the payable amount to the host. It appends to datas, so
     * callers that rerun it clear datas first.
     */
    private void initShangPin() {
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
            // optDouble gives NaN when the key is missing, and that NaN then carries into value.
            totalPayPrice = jsonObject.optDouble("totalPayPrice");
            // optInt gives 0 when payPoint is missing.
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
                // The options list is attached before it is filled; the group still sees the spec
                // options added below because it holds this same list.
                datasBean.setOptions(options11);
                datasBean.setTitle(shopName);  //设置标题*******
                // The group is added before its specs are parsed, so if the spec array fails to
                // parse, the group stays in datas with whatever options were read so far.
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
                    // Each Option is filled from its spec: name from shopName, num from
                    // shopNumber, canshu from specName, price from shopOldprice as-is, and
                    // dingimage from specImage.
                    Bean.DatasBean.Option option = new Bean.DatasBean.Option();
                    option.setName(价格);
                    option.setNum(数量);
                    option.setCanshu(规格);
                    option.setPrice(价格1);
                    option.setDingimage(标题);
                    options11.add(option);
                }
            }
            // Example: totalPayPrice 100.5 and pointPrice 10 give value 90.5 when type is "1",
            // otherwise 100.5.
            if ("1".equals(type)) {
                value = totalPayPrice-pointPrice;
            } else {
                value = totalPayPrice;
            }
            // The #0.00 pattern always prints two decimals, so 90.5 becomes 90.50. The #0 pattern
            // prints payPoint with no decimals, so 120 stays 120.
            DecimalFormat df   = new DecimalFormat("#0.00");
            DecimalFormat df1   = new DecimalFormat("#0");
            ddxq_zongjia.setText(totalPrice);
            ddxq_zhifu.setText(df.format(value)+"");
            //发送支付金额
            sendValueBean.piack=df.format(value)+"";
            sendValueBean.type=type;
            myListener.sendValue(sendValueBean);
            keyongjifen.setText("可用"+df1.format(payPoint)+"积分");
            // pointPrice is concatenated as a Double, so 10 shows as 10.0.
            dijine.setText("抵扣"+pointPrice+"元");
            ddxq_youhui.setText(discountPrice);
            mBean.setDatas(datas);
            mRvAdapter = new DingDanZiTiAdapter(getContext(), mBean.getDatas());
            mddxq_recyclerview.setAdapter(mRvAdapter);
            mRvAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This also runs after the catch, so when parsing throws partway the list still shows the
        // groups parsed before the error. On success it binds the same list again.
        mBean.setDatas(datas);
        mRvAdapter = new DingDanZiTiAdapter(getContext(), mBean.getDatas());
        mddxq_recyclerview.setAdapter(mRvAdapter);
        mRvAdapter.notifyDataSetChanged();
    }


    /**
     * Fetches the first page of saved addresses and shows the first record, or shows the
     * empty-address layout when the list is empty.
     */
    private void initData() {
        String url = "https://app.gasstation.example/gasStation/api/address/list?token=" + token + "&" + "pageNo=" + "1";
        // the query string carries the token, so only the path is logged
        Log.i("地址查询", url.substring(0, url.indexOf('?')));
        HttpHelper.obtain().get(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
            @Override
            public void onSuccess(com.example.jiayouzhan.service.Bean data) {
                if (data.code == 200) {
                    Log.i("onSuccess: ", data.result.toString());
                    // data.result is re-serialized with Gson so org.json can read its records
                    // array. A missing records key throws; the catch below handles it and leaves
                    // both layouts as they were.
                    String t = new Gson().toJson(data.result);
                    Log.i("weather：", t + "");
                    try {
                        JSONObject jsonObject1 = new JSONObject(t);
                        String weather = jsonObject1.getString("records");
                        JSONArray jsonArray = new JSONArray(weather);
                        if (jsonArray.length() <= 0) {
                            address_null.setVisibility(View.VISIBLE);
                            address_text.setVisibility(View.GONE);
                        } else {
                            address_null.setVisibility(View.GONE);
                            address_text.setVisibility(View.VISIBLE);
                            // Only the first record is used, in the order the server returned.
                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            String 姓名 = jsonObject.optString("consignee");
                            String 地址 = jsonObject.optString("address");
                            String 电话 = jsonObject.optString("consigneePhone");
                            String 默认的 = jsonObject.optString("defaultval");
                            String id = jsonObject.optString("provinceName");
                            String name = jsonObject.optString("cityName");
                            // The locals named type and addressid shadow the fields, so neither
                            // the points type nor the addressid field changes here.
                            String type = jsonObject.optString("areaName");
                            String 邮编 = jsonObject.optString("postcode");
                            String addressid = jsonObject.optString("id");
                            // Example: province A, city B, area C and address 1 Road give "A B C 1
                            // Road".
                            addressname = id + " " + name + " " + type + " " + 地址;
                            AddressBean addressBean = new AddressBean();
                            addressBean.address_id = addressid;
                            // The posted bean carries only address_id. Because this fragment is
                            // registered, its own AddressEventBus receives the bean as well.
                            EventBus.getDefault().post(addressBean);

                            user_name.setText(姓名);
                            user_phone.setText(电话);
                            sh_address.setText(addressname);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), data.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddressEventBus(AddressBean event) {
        // Runs on the main thread, so the view updates below can touch the views directly.
        System.out.println("------>" + event);
        // Takes the address from the event. datas is cleared because initShangPin appends to it,
        // and that call also resends the amount for the current points choice.
        sh_address.setText(event.address_dizhi);
        addressid = event.address_id;
        user_name.setText(event.address_name);
        user_phone.setText(event.address_phone);
        datas.clear();
        initShangPin();
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isEventBus(BooleanBean event) {
        System.out.println("------>" + event);
        // This mirrors a toggle made elsewhere. type is derived from event.isDroe, not from
        // event.type. The screen shows event.heji as-is, while the amount sent to the host is
        // recomputed from this fragment's own prices.
        isDroe = event.isDroe;
        type = event.isDroe ? "1" : "0";
        sendValueBean.type=type;
        ddxq_zhifu.setText(event.heji);
        // As in onClick, isDroe is inverted after being applied, so the next local click applies
        // the opposite state.
        if (isDroe == true) {
            jf_img.setImageResource(R.mipmap.sc_yixuanze);
            DecimalFormat df   = new DecimalFormat("#0.00");
            value = totalPayPrice-pointPrice;
            sendValueBean.piack=df.format(value)+"";
            myListener.sendValue(sendValueBean);
            jf_img.setImageResource(R.mipmap.sc_yixuanze);
            isDroe = false;
        } else {
            jf_img.setImageResource(R.mipmap.ic_uncheck);
            value = totalPayPrice;
            DecimalFormat df   = new DecimalFormat("#0.00");
            sendValueBean.piack =df.format(value)+"";
            myListener.sendValue(sendValueBean);
            jf_img.setImageResource(R.mipmap.ic_uncheck);
            isDroe = true;
        }
    }

    //通过id获取事件对象
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; only the address row and the points row have
        // listeners set in onCreateView.
        switch (v.getId()) {
            case R.id.ddxq_address:
                //传地址的值给下个页面，让他知道是要更换地址
                Intent intent = new Intent();
                intent.setClass(getContext(), DiZhiActivity.class);
                // Only this extra is passed, and no result is requested; AddressEventBus is the
                // handler here that updates the shown address.
                intent.putExtra("dizhigenghaun", "2");
                startActivity(intent);
                break;
            case R.id.srje_jfdk:
                // A click applies the pending state in isDroe: true deducts points with type "1",
                // false pays the full amount with type "0", and then isDroe flips. Example: with
                // totalPayPrice 100.5 and pointPrice 10, successive clicks send 90.50 and then
                // 100.50.
                if (isDroe == true) {//选中了积分抵扣，那么是要抵扣的，是选中状态。
                    jf_img.setImageResource(R.mipmap.sc_yixuanze);
                    if (isDroe == true) {
                        value = totalPayPrice-pointPrice;
                        type="1";
                    } else {
                        value = totalPayPrice;
                        type="0";
                    }
                    DecimalFormat df   = new DecimalFormat("#0.00");
                    ddxq_zhifu.setText(df.format(value)+"");
                    //发送支付金额
                    sendValueBean.piack=df.format(value)+"";
                    sendValueBean.type=type;
                    myListener.sendValue(sendValueBean);
                    // The reused BoolsBean is posted so ShangPinZiTiFragment.isDroeEventBus can
                    // mirror this choice.
                    boolsBean.isDroe = isDroe;
                    boolsBean.type =type;
                    EventBus.getDefault().post(boolsBean);
                    isDroe = false;
                } else {//没有选中的话，就不是抵扣的，就是未选择状态。
                    jf_img.setImageResource(R.mipmap.ic_uncheck);
                    if (isDroe == true) {
                        value = totalPayPrice-pointPrice;
                        type="1";
                    } else {
                        value = totalPayPrice;
                        type="0";
                    }
                    DecimalFormat df   = new DecimalFormat("#0.00");
                    ddxq_zhifu.setText(df.format(value)+"");
                    //发送支付金额
                    sendValueBean.piack=df.format(value)+"";
                    sendValueBean.type=type;
                    myListener.sendValue(sendValueBean);
                    boolsBean.isDroe = isDroe;
                    boolsBean.type =type;
                    EventBus.getDefault().post(boolsBean);
                    isDroe = true;
                }
                break;
        }
    }

    /**
     * Implemented by the host activity. It receives the same reused SendValueBean each time the
     * amount or type changes.
     */
    public interface SendValueListener{
        void sendValue(SendValueBean sendValueBean);
    }

    @Override
    public void onDestroy() {
        // Registration lasts from onCreateView until here, so events are still delivered to the
        // subscribers between the view being destroyed and the fragment being destroyed.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

}
