/*
 * Order form for an item that is sent to a postal address. It shows the item's title, points and
 * picture from a JiFenXinXiBean, and fills the address block from the first record of the
 * address-list endpoint. The fragment registers on the default EventBus in onCreateView and
 * unregisters in onDestroy. While registered, AddressBean events replace the shown address and
 * BoolsBean events keep the quantity in step with other subscribers. The quantity buttons report
 * each new count both to the host activity, through the SendValueListener cast in onAttach, and as
 * a BoolsBean on the bus. So the host must implement that interface before any click arrives.
 */
package com.example.jiayouzhan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.BoolsBean;
import com.example.jiayouzhan.bean.JiFenXinXiBean;
import com.example.jiayouzhan.bean.SendValueBean;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.DiZhiActivity;
import com.example.jiayouzhan.ui.bean.AddressBean;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanYouJiFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout address_null,address_text;
    private TextView shangpin_name;
    private TextView jifen;
    private ImageView shangpin_img;
    private TextView sh_address;
    private TextView user_name;
    private TextView user_phone;
    /**
     * Read from the "TestXML" preferences in onCreateView and sent as a query parameter; it is
     * empty when no token was saved.
     */
    String token;
    /**
     * Changes only when AddressEventBus receives an AddressBean, including the one initData posts
     * for the first record.
     */
    String addressid;
    private ImageView iv_edit_subtract;
    private ImageView iv_edit_add;
    private TextView tv_edit_buy_number;
    /**
     * One instance is reused and posted again on each quantity change, so subscribers all receive
     * the same object.
     */
    BoolsBean boolsBean = new BoolsBean();
    /**
     * Reused across clicks; only num is set here before the bean goes to the host.
     */
    SendValueBean sendValueBean = new SendValueBean();
    private View view;
    private LinearLayout ddxq_address;
    String addressname;


    /**
     * Comes from the one-argument constructor or from saved state; onCreateView reads it, so one
     * of those two paths must have set it.
     */
    JiFenXinXiBean jiFenXinXiBean;

    public DingDanYouJiFragment() {
    }

    /**
     * When Android recreates a fragment it uses the no-argument constructor, so
     * onSaveInstanceState stores this bean to survive recreation.
     */
    public DingDanYouJiFragment(JiFenXinXiBean jiFenXinXiBean){
        this.jiFenXinXiBean = jiFenXinXiBean;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("jiFenXinXiBean", jiFenXinXiBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation the saved bean replaces the field; on a first creation the constructor
        // value is used.
        if (savedInstanceState != null && savedInstanceState.getSerializable("jiFenXinXiBean") != null) {
            jiFenXinXiBean = (JiFenXinXiBean) savedInstanceState.getSerializable("jiFenXinXiBean");
        }
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dingdan_youji, container, false);
        ddxq_address = view.findViewById(R.id.ddxq_address);
        shangpin_name = view.findViewById(R.id.shangpin_name);
        jifen = view.findViewById(R.id.jifen);
        shangpin_img = view.findViewById(R.id.shangpin_img);

        ddxq_address.setOnClickListener(DingDanYouJiFragment.this);
        sh_address = view.findViewById(R.id.address);
        user_name = view.findViewById(R.id.user_name);
        user_phone = view.findViewById(R.id.user_phone);

        iv_edit_subtract = view.findViewById(R.id.iv_edit_subtract);
        iv_edit_subtract.setOnClickListener(DingDanYouJiFragment.this);
        iv_edit_add = view.findViewById(R.id.iv_edit_add);
        iv_edit_add.setOnClickListener(DingDanYouJiFragment.this);
        tv_edit_buy_number = view.findViewById(R.id.tv_edit_buy_number);

        address_null = view.findViewById(R.id.address_null);
        address_text = view.findViewById(R.id.address_text);


        shangpin_name.setText(jiFenXinXiBean.shopTitle);
        jifen.setText(jiFenXinXiBean.shopPoint);
        Glide.with(getContext())
                .load(jiFenXinXiBean.shopPicture)
                .placeholder(R.mipmap.zhanweitu)
                .into(shangpin_img);

        //读取保存的token
        token = getContext().getSharedPreferences("TestXML", Context.MODE_PRIVATE).getString ("token", "");
        //首先注册
        EventBus.getDefault().register(DingDanYouJiFragment.this);

        // Runs after registration, so the AddressBean that initData posts can also reach this
        // fragment's own AddressEventBus.
        initData();
        return view;
    }

    //初始化数据
    private void initData() {
        // Requests only page 1 and appends the token unencoded.
        String url =  "https://app.backend.example/gasStation/api/address/list?token="+token+"&pageNo="+1;
        Log.i("地址查询", "address/list?pageNo="+1);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                // A code other than 200 shows the server message instead; a null message appears
                // as the text "null".
                if (data.code == 200){
                    Log.i("onSuccess: ", data.result.toString());
                    // The result is turned back into JSON text with Gson and parsed with org.json
                    // to reach "records". getString throws when that key is missing, and the catch
                    // below then leaves the views unchanged.
                    String json = new Gson().toJson(data.result);
                    Log.i("weather：", "" + json);
                    try {
                        JSONObject weather = new JSONObject(json);
                        String records = weather.getString("records");
                        JSONArray jsonArray = new JSONArray(records);

                        // An empty list shows the no-address placeholder and hides the address
                        // block.
                        if (jsonArray.length() <= 0){
                            address_null.setVisibility(View.VISIBLE);
                            address_text.setVisibility(View.GONE);

                        }else{
                            // The first record on the page becomes the shown address whatever its
                            // defaultval.
                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            String consignee = jsonObject.optString("consignee");//收货人
                            String address = jsonObject.optString("address");
                            String consigneePhone = jsonObject.optString("consigneePhone");//收货人手机号
                            String defaultval = jsonObject.optString("defaultval");//默认
                            String provinceName = jsonObject.optString("provinceName");//省
                            String cityName = jsonObject.optString("cityName");//市
                            String areaName = jsonObject.optString("areaName");//区
                            String postcode = jsonObject.optString("postcode");//邮编
                            String id = jsonObject.optString("id");
                            // optString returns "" for a missing key. Example: provinceName "A",
                            // cityName "B", areaName "C", address "No. 1" gives "A B C No. 1"; a
                            // missing cityName gives "A  C No. 1" with a double space.
                            addressname = provinceName+" "+cityName+" "+areaName+" "+address;

                            //设置省、市、区、地址，初始化为默认地址，利用eventbus
                            AddressBean addressBean = new AddressBean();
                            addressBean.address_id = id;
                            // Only address_id is filled on this new bean. The three setText calls
                            // below write the name, phone and address from the JSON themselves.
                            EventBus.getDefault().post(addressBean);

                            user_name.setText(consignee);
                            user_phone.setText(consigneePhone);
                            sh_address.setText(addressname);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    // The empty-string prefix turns a null message into the text "null" rather
                    // than failing.
                    Toast.makeText(getContext(), ""+data.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String errorMsg) {
                // A failed request only shows a toast; the address views keep their layout
                // defaults.
                Toast.makeText(getContext(), "请求失败了。。"+errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //EventBus的事件，选择的地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddressEventBus(AddressBean addressBean){
        // Every AddressBean on the default bus arrives here, including the note-only beans
        // DingDanZiTiFragment posts as its text changes. Each event overwrites the three views and
        // addressid with whatever it carries.
        System.out.println("------>"+addressBean);
        sh_address.setText(addressBean.address_dizhi);
        addressid = addressBean.address_id;
        user_name.setText(addressBean.address_name);
        user_phone.setText(addressBean.address_phone);
    }

    //EventBus的事件，同步购买数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isDroeEventBus(BoolsBean bean){
        System.out.println("------>"+bean);
        // Also receives the BoolsBean this fragment posts itself, so the count is written twice
        // with the same value; nums is displayed as given.
        tv_edit_buy_number.setText(bean.nums);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SendValueListener, or this cast throws ClassCastException on
        // attach.
        myListener = (SendValueListener) getActivity();
    }

    @Override
    public void onClick(View v) {
        String s;
        switch (v.getId()){
            // startActivity reads no result here, so the selected address can only come back as an
            // event handled by AddressEventBus.
            case R.id.ddxq_address:
                Intent intent = new Intent();
                intent.setClass(getContext(), DiZhiActivity.class);
                intent.putExtra("dizhigenghaun","2");
                startActivity(intent);
                break;
            case R.id.iv_edit_subtract:
                //传值
                Integer number = Integer.valueOf(tv_edit_buy_number.getText().toString());
                // The count text must parse as an integer or Integer.valueOf throws. The minimum
                // is 1: for example 3 becomes "2" and is sent to the host and posted, while at 1
                // only the toast appears.
                if(number>1){
                    s = "" + Integer.valueOf(number - 1).intValue();
                    tv_edit_buy_number.setText(s);
                    sendValueBean.num = s;
                    myListener.sendValue(sendValueBean);

                    boolsBean.nums = s;
                    EventBus.getDefault().post(boolsBean);

                }else{
                    Toast.makeText(getContext(),"商品不能再减少了",Toast.LENGTH_LONG).show();
                }
                break;
            // The add button has no upper limit: for example 3 becomes "4", and it is reported the
            // same way as a decrement.
            case R.id.iv_edit_add:
                //传值
                String  sm = "" + Integer.valueOf(Integer.valueOf(tv_edit_buy_number.getText().toString()).intValue()+1).intValue();
                tv_edit_buy_number.setText(sm);
                sendValueBean.num = sm;
                myListener.sendValue(sendValueBean);

                boolsBean.nums = sm;
                EventBus.getDefault().post(boolsBean);
                break;
        }
    }

    //回调方法
    public interface SendValueListener {
        void sendValue(SendValueBean sendValueBean);
    }

    /**
     * Assigned in onAttach; every quantity change calls it, and so does THEventBus in the pickup
     * fragment.
     */
    private SendValueListener myListener;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; once this runs, no bus event reaches this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
