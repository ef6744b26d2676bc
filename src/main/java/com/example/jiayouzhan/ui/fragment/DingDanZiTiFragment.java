/*
 * Order form for picking an item up at a location. It shows the store name, address, distance,
 * item title, points and picture from a JiFenXinXiBean, and shows the pickup-point row only when
 * isDirectly is not 1. Each edit of the note field posts a new AddressBean that carries only the
 * note. A ZTBean from the pickup-point picker stores its id and siteType, which are then sent to
 * the host with the current quantity. Registration on the default EventBus runs from onCreateView
 * to onDestroy. The quantity stepper and the BoolsBean sync work as in the mail order form.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.BoolsBean;
import com.example.jiayouzhan.bean.JiFenXinXiBean;
import com.example.jiayouzhan.bean.SendValueBean;
import com.example.jiayouzhan.bean.ZTBean;
import com.example.jiayouzhan.ui.activity.ZTDActivity;
import com.example.jiayouzhan.ui.bean.AddressBean;
import com.belnelin.common.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Self-pickup order form. It reports the chosen pickup point and the quantity to the host activity
 * through SendValueListener.
 */
public class DingDanZiTiFragment extends BaseFragment implements View.OnClickListener {
    private TextView shangpin_name,jifen,shop_name,shop_address,gas_juli;
    private ImageView shangpin_img;
    private View view;
    /**
     * Reassigned with a new Intent on each tap of the pickup row.
     */
    Intent intent;

    private LinearLayout zt_layout;

    private TextView zt_text;
    private EditText yuliuxinxi;
    /**
     * id and siteType hold the values from the last ZTBean received; they stay null until a pickup
     * point is chosen.
     */
    String id;
    String siteType;


    private ImageView iv_edit_subtract;
    private ImageView iv_edit_add;
    private TextView tv_edit_buy_number;

    /**
     * One bean carries siteType, id and num to the host. A quantity change sends whatever siteType
     * and id were set last, which are null before any pickup point is chosen.
     */
    SendValueBean sendValueBean = new SendValueBean();


    JiFenXinXiBean jiFenXinXiBean;

    public DingDanZiTiFragment() {
    }

    /**
     * The bean is saved in onSaveInstanceState because recreation goes through the no-argument
     * constructor.
     */
    public DingDanZiTiFragment(JiFenXinXiBean jiFenXinXiBean){
        this.jiFenXinXiBean = jiFenXinXiBean;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("jiFenXinXiBean", jiFenXinXiBean);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved bean takes priority over the constructor value; one of the two must be present
        // before the views are filled below.
        if (savedInstanceState != null && savedInstanceState.getSerializable("jiFenXinXiBean") != null) {
            jiFenXinXiBean = (JiFenXinXiBean) savedInstanceState.getSerializable("jiFenXinXiBean");
        }
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dingdan_ziti, container, false);

        shop_name = view.findViewById(R.id.shop_name);
        shop_address = view.findViewById(R.id.shop_address);
        gas_juli = view.findViewById(R.id.gas_juli);

        shangpin_name = view.findViewById(R.id.shangpin_name);
        jifen = view.findViewById(R.id.jifen);
        shangpin_img = view.findViewById(R.id.shangpin_img);
        yuliuxinxi = view.findViewById(R.id.yuliuxinxi);

        zt_layout = view.findViewById(R.id.zt_layout);
        zt_layout.setOnClickListener(DingDanZiTiFragment.this);

        iv_edit_subtract = view.findViewById(R.id.iv_edit_subtract);
        iv_edit_subtract.setOnClickListener(DingDanZiTiFragment.this);
        iv_edit_add = view.findViewById(R.id.iv_edit_add);
        iv_edit_add.setOnClickListener(DingDanZiTiFragment.this);
        tv_edit_buy_number = view.findViewById(R.id.tv_edit_buy_number);

        zt_text = view.findViewById(R.id.zt_text);

        shop_name.setText(jiFenXinXiBean.franchiseeName);
        shop_address.setText(jiFenXinXiBean.shopAddress);
        // The distance is displayed exactly as stored; no unit or formatting is added here.
        gas_juli.setText(jiFenXinXiBean.lonLatDistance);

        shangpin_name.setText(jiFenXinXiBean.shopTitle);
        jifen.setText(jiFenXinXiBean.shopPoint);
        // A value of 1 hides the row, so ZTDActivity cannot be opened; any other value keeps the
        // row visible.
        if(jiFenXinXiBean.isDirectly==1){
            //直接兑换，没有自提点
            zt_layout.setVisibility(View.GONE);
        }else{
            zt_layout.setVisibility(View.VISIBLE);
        }
        Glide.with(getContext())
                .load(jiFenXinXiBean.shopPicture)
                .placeholder(R.mipmap.zhanweitu)
                .into(shangpin_img);

        yuliuxinxi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A fresh bean goes out after every edit, including deletions that leave "". Any
                // registered AddressEventBus, such as the one in DingDanYouJiFragment, then
                // receives a bean with only yuliuxinxi set.
                AddressBean addressBean = new AddressBean();
                addressBean.yuliuxinxi = yuliuxinxi.getText().toString();
                EventBus.getDefault().post(addressBean);
            }
        });

        //首先注册
        EventBus.getDefault().register(DingDanZiTiFragment.this);
        return view;
    }

    //EventBus的事件，选择的自提点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void THEventBus(ZTBean ztBean){
        System.out.println("------>"+ztBean);
        // Shows the point name and keeps id and siteType. It then reads the current count from the
        // view, so the host gets all three values together.
        zt_text.setText(ztBean.name);
        id = ztBean.id;
        siteType = ztBean.siteType;

        sendValueBean.siteType = ztBean.siteType;
        sendValueBean.id = ztBean.id;
        sendValueBean.num = tv_edit_buy_number.getText().toString();
        myListener.sendValue(sendValueBean);


    }

    //EventBus的事件，同步购买数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isDroeEventBus(BoolsBean bean){
        System.out.println("------>"+bean);
        // Also receives this fragment's own quantity posts; nums is shown unchanged.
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
        // A new BoolsBean is made per click here, whereas DingDanYouJiFragment reuses a single
        // instance.
        BoolsBean boolsBean = new BoolsBean();
        switch (v.getId()){
            case R.id.zt_layout:
                // Only opens the pickup-point list; the choice comes back through THEventBus.
                intent = new Intent();
                intent.setClass(getContext(), ZTDActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_edit_subtract:
                //传值
                Integer number = Integer.valueOf(tv_edit_buy_number.getText().toString());
                // The count text must parse as an integer. At 1 the count stays and a toast
                // appears; for example 2 becomes "1" and goes to the host with the stored siteType
                // and id.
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
            // No upper bound: for example 5 becomes "6", is sent to the host and is posted on the
            // bus.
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
     * Set in onAttach; THEventBus and both quantity buttons call it without checking for null.
     */
    private SendValueListener myListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery that began with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
