/*
 * Shows the user's saved addresses, fetched page by page from the server with a token read from
 * the "TestXML" preferences, and lets the user add, select and delete them. Pull-to-refresh and
 * EventBus string events clear the list and reload page 1, while load-more asks for the next page
 * and appends to the same list. Every successful response rebuilds the adapter over the shared
 * addressBeanList. The editor button toggles an edit mode in which the bottom button becomes a
 * delete button, item taps mark addresses and count them in index, and a confirmation dialog sends
 * one delete request per marked address.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.DiZhiRadioAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.AddressBean;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener both for its own buttons and for item taps reported by
 * DiZhiRadioAdapter.
 */
public class DiZhiActivity extends BaseActivity implements View.OnClickListener, DiZhiRadioAdapter.OnItemClickListener {
    /**
     * Page number sent with the next list request, starting at 1; load-more raises it before
     * requesting, and every reset sets it back to 1 together with clearing the list.
     */
    int pageNo = 1;

    LinearLayout mLlMycollectionBottomDialog;

    TextView mBtnDelete,mBtnEditor;

    RecyclerView mRecyclerview;

    private ImageView iv_select_all,mdz_fanhui;

    private RelativeLayout rl_no_contant;


    private DiZhiRadioAdapter mRadioAdapter = null;

    private ArrayList<AddressBean> addressBeanList = new ArrayList<>();
    /**
     * Counter that grows with each page-1 request; responses captured under an older value are
     * ignored, so a reload discards answers to requests made before it.
     */
    private int listGeneration = 0;

    private static final int MYLIVE_MODE_CHECK = 0;//不可编辑
    private static final int MYLIVE_MODE_EDIT = 1;//可编辑
    private int mEditMode = MYLIVE_MODE_CHECK;//标记当前是否可编辑的状态

    private boolean isSelectAll = false;//标记全选


    private boolean editorStatus = false;//标记是否点击了编辑按钮


    /**
     * Number of addresses currently marked for deletion; drives the delete button's state and the
     * dialog text.
     */
    private int index = 0;

    private LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout sc_smartrefreshlayout;

    String  token;



    String  addressname;
    String  addressId;

    /**
     * Replaced in onCreate by the "dizhigenghaun" intent extra, which is null when the launching
     * intent lacks it, and handed unchanged to the adapter.
     */
    String  dizhipanduan ="1";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);

        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        SharedPreferences pref = getSharedPreferences("TestXML", MODE_PRIVATE);

        // With no stored token this is an empty string, and it is still placed into every request
        // URL.
        token = pref.getString("token", "");

        // getIntent is reused later when opening AddAddressActivity, so this extra travels on to
        // that screen too.
        dizhipanduan = getIntent().getStringExtra("dizhigenghaun");
        mdz_fanhui = findViewById(R.id.dz_fanhui);
        mRecyclerview = findViewById(R.id.dz_recyclerview);
        mBtnDelete = findViewById(R.id.add_dz);
        mBtnEditor = findViewById(R.id.btn_editor);
        rl_no_contant = findViewById(R.id.rl_no_contant);

        sc_smartrefreshlayout = findViewById(R.id.sc_smartrefreshlayout);
        sc_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh clears the list before requesting page 1, so the new page replaces
                // the old rows instead of being appended.
                addressBeanList.clear();
                pageNo = 1;
                initData();
                initListener();
                // The spinner is stopped immediately, before the network response arrives, so it
                // does not reflect whether the reload succeeded.
                refreshlayout.finishRefresh(true);
            }
        });
        sc_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No clear here: the next page's records are appended to the existing list when
                // they arrive.
                pageNo++;
                initData();
                initListener();
                refreshlayout.finishLoadMore(true);
            }
        });


        // Registration is paired with the unregister call in onDestroy so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);

        initData();


        initListener();

        mdz_fanhui.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddressEventBus(String message) {
        System.out.println("------>"+message);
        addressBeanList.clear();
        pageNo = 1;
        initData();
        initListener();
    }


    private void initData() {
        // Example: token "abc" and pageNo 2 give a URL ending in "?token=abc&pageNo=2".
        String url = "https://app.fuel-demo.example/gasStation/api/address/list?token="+token+"&pageNo="+pageNo;
        Log.i("地址查询", "pageNo=" + pageNo);
        if (pageNo == 1) {
            // Only page-1 requests start a new generation, so load-more responses stay valid
            // unless a reload was started after them.
            listGeneration++;
        }
        final int generation = listGeneration;
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {

                if (bean.code == 200) {
                    // Example: a page-1 request captures generation 3; the user pulls to refresh,
                    // raising it to 4; when the first response arrives its 3 no longer matches and
                    // it is dropped.
                    if (generation != listGeneration) {
                        return;
                    }
                    Log.i("onSuccess: ", bean.result.toString());

                    // The typed result is turned back into JSON text so that its "records" array
                    // can be read with org.json.
                    String weather = new Gson().toJson(bean.result);
                    Log.i("weather：", weather+"");

                    try {
                        JSONObject json = new JSONObject(weather);
                        String records = json.optString("records");

                        // If "records" is absent, optString yields "" and this constructor throws
                        // JSONException, which is caught below; the list then keeps its earlier
                        // rows and is still shown.
                        JSONArray jsonObject = new JSONArray(records);
                        for (int i = 0; i < jsonObject.length(); i++) {
                            JSONObject post = (JSONObject) jsonObject.get(i);
                            String checker = post.optString("consignee");
                            String address = post.optString("address");
                            String phone = post.optString("consigneePhone");
                            String defaultval = post.optString("defaultval");

                            String sheng = post.optString("provinceName");
                            String shi = post.optString("cityName");
                            String qu = post.optString("areaName");
                            String postcode = post.optString("postcode");
                            String Id = post.optString("id");

                            // These two fields are overwritten on each pass, so after the loop
                            // they hold the last record's values.
                            addressname=sheng+" "+shi+" "+qu+" "+address;
                            addressId=Id;



                            AddressBean bean1 = new AddressBean();
                            bean1.setAddress_name(checker);
                            // Example: provinceName "Guangdong", cityName "Shenzhen", areaName
                            // "Nanshan", address "No. 1 Road" give "Guangdong Shenzhen Nanshan No.
                            // 1 Road"; missing fields become empty strings, leaving extra spaces.
                            bean1.setAddress_dizhi(sheng+" "+shi+" "+qu+" "+address);
                            bean1.setAddress_phone(phone);
                            bean1.setAddress_defaultval(defaultval);
                            bean1.setAddress_id(Id);
                            bean1.setAddress(sheng+" "+shi+" "+qu);
                            bean1.setSheng(sheng);
                            bean1.setShi(shi);
                            bean1.setQu(qu);
                            bean1.setAddress_xd(address);
                            bean1.setPostcode(postcode);
                            addressBeanList.add(bean1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after a parse failure as well, so the empty-state view and list reflect
                    // whatever the list holds.
                    initRecyclerview();

                } else if (bean.code == 403) {
                    // A 403 code shows the server message and then opens LogActivity; this screen
                    // stays open underneath.
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), LogActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailed(String message) {
                //请求失败业务流程
                Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initRecyclerview() {
        // The empty-state layout is shown exactly when the list has no rows, for example after a
        // reload returns no records.
        if (addressBeanList.size() <= 0) {
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            rl_no_contant.setVisibility(View.GONE);
        }

        // A new adapter is built over the same shared list on every successful response, so
        // previous selection state held by the old adapter is not carried over.
        mRadioAdapter = new DiZhiRadioAdapter(this, addressBeanList,dizhipanduan);
        mRadioAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mRadioAdapter);

        //给RecycleView设置成网格，并且是竖向
        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        //1.先判断是否有分割线
        if (mRecyclerview.getItemDecorationCount() == 0) {
            //表示当前RecycleView控件一定没有设置分割线
            //然后再调用的RecycleView控件的方法去设置分割线
            mRecyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecoration.VERTICAL));
        }
    }


    /**
     * For the 删除 label, a nonzero count enables the button with the blue background and zero
     * disables it with the lighter one; for any other label the button is simply re-enabled.
     */
    private void setBtnBackground(int index) {
        if (mBtnDelete.getText() == "删除") {
            if (index != 0) {
                mBtnDelete.setBackgroundResource(R.drawable.radius_blue);
                mBtnDelete.setEnabled(true);
            } else {
                mBtnDelete.setBackgroundResource(R.drawable.radius_blue_qian);
                mBtnDelete.setEnabled(false);
            }
        } else {
            mBtnDelete.setEnabled(true);
        }
    }


    /**
     * Called again after every reload; setOnClickListener replaces the previous listener rather
     * than adding another.
     */
    private void initListener() {
        mBtnDelete.setOnClickListener(this);
        mBtnEditor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_dz:
                // With the 删除 label the button deletes the marked addresses; otherwise it opens
                // the add-address screen.
                if (mBtnDelete.getText() == "删除") {
                    deleteVideo();
                } else {
                    // The activity's own launching intent is retargeted and started, so all its
                    // extras are passed along.
                    Intent intent = getIntent();
                    intent.setClass(this, AddAddressActivity.class);
                    startActivity(intent);


                }
                break;
            case R.id.btn_editor:
                isSelectAll = false;//点击编辑按钮，设置全选为false;
                updataEditMode();
                break;

            case R.id.dz_fanhui:
                finish();
                break;
        }
    }


    /**
     * 删除地址
     */
    private void deleteVideo() {
        // With nothing marked, the click only disables the button and no dialog appears.
        if (index == 0) {
            mBtnDelete.setEnabled(false);
        } else {
            // The dialog must be shown before its window exists, which is why setContentView and
            // the view lookups come after show().
            final AlertDialog builder = new AlertDialog.Builder(this).create();
            builder.show();
            if (builder.getWindow() == null) return;
            builder.getWindow().setContentView(R.layout.pop_user);
            TextView tv_msg = builder.findViewById(R.id.tv_msg);
            Button btn_cancle = builder.findViewById(R.id.btn_cancle);
            Button btn_sure = builder.findViewById(R.id.btn_sure);
            if (tv_msg != null && btn_cancle != null && btn_sure != null) {
                // Example: index 1 asks about "该地址", while index 3 inserts the count, giving
                // "是否删除这3个地址？".
                if (index == 1) {
                    tv_msg.setText("是否删除该地址？");
                } else {
                    tv_msg.setText("是否删除这" + index + "个地址？");
                }
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //遍历全部数据
                        for (int i = mRadioAdapter.getMyLiveList().size(); i > 0; i--) {
                            //判断数据中isselect参数是true还是false，为true则是选中，我们要删除掉，没有被选中的全部显示
                            AddressBean mloAddressBean = mRadioAdapter.getMyLiveList().get(i - 1);
                            // Each selected address is deleted with its own request. Every
                            // successful response clears the list and reloads page 1; only the
                            // last reload's page is kept.
                            if (mloAddressBean.isSelect()) {
                                // Each marked address is sent alone in the ids parameter, so three
                                // marked addresses produce three separate requests.
                                String url = "https://app.fuel-demo.example/gasStation/api/address/delByIds?token="+token+"&ids="+mloAddressBean.address_id;
                                Log.i("地址删除", "ids=" + mloAddressBean.address_id);
                                HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                                    @Override
                                    public void onSuccess(Bean bean) {

                                        if (bean.code == 200) {


                                            addressBeanList.clear();
                                            pageNo = 1;
                                            // The reload uses page 1, which starts a new
                                            // generation and so discards any earlier list response
                                            // still in flight.
                                            initData();

                                        } else {
                                            Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();

                                        }


                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        //请求失败业务流程
                                        Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();

                                    }
                                });
                                // Counts down per request sent; the count is then forced to 0
                                // below regardless of how the requests end.
                                index--;
                            }
                        }
                        // The count and button are reset at once, while the list itself only
                        // changes when a delete response triggers the reload.
                        index = 0;//删除后重置index = 0
                        setBtnBackground(index);
                        //当点击删除后，根据选项列表是否有其他数据来控制底部删除选项是不是可用
                        // This screen has no separate bottom bar (the field stays null); with
                        // index 0 the delete button above is already disabled.
                        if (mRadioAdapter.getMyLiveList().size() == 0 && mLlMycollectionBottomDialog != null) {
                            mLlMycollectionBottomDialog.setVisibility(View.GONE);
                        }
                        mRadioAdapter.notifyDataSetChanged();
                        builder.dismiss();

                    }
                });
            }
        }
    }

    /**
     * 更新编辑模式
     */
    private void updataEditMode() {
        // Each call flips between the two modes, so repeated taps on the editor button alternate.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            mBtnEditor.setText("取消");
            mBtnDelete.setText("删除");
            mBtnDelete.setBackgroundResource(R.drawable.radius_blue_qian);
            editorStatus = true;//点击编辑后，将标记设置为TRUE
            // Both branches call clearAll; in edit mode this applies the delete-label rule to the
            // current count, so the button starts disabled when nothing is marked.
            clearAll();
        } else {
            mBtnEditor.setText("编辑");
            mBtnDelete.setText("添加新地址");
            mBtnDelete.setBackgroundResource(R.drawable.radius_blue);
            editorStatus = false;//点击取消后，将标记设置为FALSE
            clearAll();
        }


        // The adapter exists only after the first successful list response, so a toggle before
        // that only changes the buttons.
        if (mRadioAdapter != null) {
            mRadioAdapter.setEditMode(mEditMode);
        }
    }


    //清除全选标记并刷新删除按钮状态
    private void clearAll() {
        // Only resets the select-all flag; the marked items and index are left as they are.
        isSelectAll = false;
        setBtnBackground(index);
    }






    /**
     * Item被点击
     * 该接口提供自定义跳转情况下使用
     *
     * @param position
     * @param mAddressBeanList
     * @param newAddress
     */
    @Override
    public void onItemClickListener(int position, ArrayList<AddressBean> mAddressBeanList, final int newAddress) {
        if (editorStatus) {//如果是编辑状态，就走这部，否则不会走这一部分，所以点击后可以跳转到自己写的页面上。
            // Tapping toggles the item's mark: marking adds one to index and sets the select-all
            // flag when the count reaches the list size, while unmarking subtracts one and clears
            // the flag.
            AddressBean mloAddressBean = mAddressBeanList.get(position);
            boolean select = mloAddressBean.isSelect();
            if (!select) {
                index = index + 1;
                mloAddressBean.setSelect(true);
                if (index == mAddressBeanList.size()) {
                    isSelectAll = true;
                }
            } else {
                mloAddressBean.setSelect(false);
                index = index - 1;
                isSelectAll = false;
            }
            //根据选中个数更新删除按钮
            setBtnBackground(index);
            //数据变化，及时刷新
            mRadioAdapter.notifyDataSetChanged();
        }

        // When the adapter reports 2 for newAddress the screen closes, in either mode.
        if (newAddress == 2) {

                finish();

            }
        }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the bus would keep delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
