/*
 * Shows a paged list of gas stations near the device, filtered by a distance label, an oil label,
 * a typed name and a price flag. A location fix from AmapLocationUtil stores latitude and
 * longitude and reloads page 1. Pull-to-refresh, the two sort buttons, search and String[] events
 * from EventBus also restart at page 1, while load-more requests the next page and appends to the
 * list. Most reloads run initData to copy any event text into a label, initData_tow to send a
 * request built from the labels, and initNewsRecycler to redraw. The request callback then appends
 * rows to GasEntityList and redraws again.
 */
package com.example.jiayouzhan.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.GasRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.FiltrateBean;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.example.jiayouzhan.view.CustomPartShadowPopupView;
import com.example.jiayouzhan.view.CustomPartShadowPopupView2;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with EventBus from onCreate to onDestroy. Its shared state is GasEntityList, pageNo,
 * the last location and the price flag.
 */
public class BianJieJiaYouActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ss_fanhui;
    private TextView ss_sousuo;
    private TextView xiaoliang_text;
    private LinearLayout juli,youhao;
    private EditText tv_edittext;
    private TextView mtext_jing;
    private RelativeLayout juliyouxian,jigeyouxian,rl_no_contant;
    private ImageView youhao_img;
    private TextView juli_text;
    private RecyclerView shangpin_recyclerview;
    private GasRecycleAdapter mGasRecyclerAdapter;
    private List<FiltrateBean> dictList = new ArrayList<>();
    /**
     * text and text_tow hold the last event's label text and label choice, and initData reads
     * them.
     */
    private String text,text_tow,shuzhi;
    /**
     * This is the one list the adapter is built over. It is only cleared and appended in place,
     * never replaced, so the adapter always sees the current rows.
     */
    private ArrayList<GasEntity> GasEntityList = new ArrayList<>();
    private AmapLocationUtil amapLocationUtil;
    private SmartRefreshLayout home_smartrefreshlayout;
    /**
     * pageNo starts at 1, grows on load-more and steps back when a page request fails.
     */
    int  pageNo = 1;
    /**
     * Both stay 0.0 until the first successful fix, so any request sent before it carries 0.0
     * coordinates.
     */
    double longitude,latitude;
    /**
     * price is null until a sort button is tapped, then becomes "" for distance first or "1" for
     * price first. It is concatenated into the request as text.
     */
    String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bian_jie_jia_you);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        juli = findViewById(R.id.juli);
        juli.setOnClickListener(this);
        ss_fanhui = findViewById(R.id.ss_fanhui);
        ss_fanhui.setOnClickListener(this);
        youhao = findViewById(R.id.youhao);
        youhao.setOnClickListener(this);
        mtext_jing = findViewById(R.id.text_jing);
        youhao_img = findViewById(R.id.youhao_img);
        xiaoliang_text = findViewById(R.id.xiaoliang_text);
        tv_edittext = findViewById(R.id.tv_edittext);
        shangpin_recyclerview = findViewById(R.id.shangpin_recyclerview);
        juli_text = findViewById(R.id.juli_text);
        juliyouxian = findViewById(R.id.juliyouxian);
        juliyouxian.setOnClickListener(this);
        jigeyouxian = findViewById(R.id.jigeyouxian);
        jigeyouxian.setOnClickListener(this);
        ss_sousuo = findViewById(R.id.ss_sousuo);
        ss_sousuo.setOnClickListener(this);
        rl_no_contant = findViewById(R.id.rl_no_contant);

        // The name extra prefills the search field, which initData_tow sends as the name filter.
        String name = getIntent().getStringExtra("name");
        tv_edittext.setText(name);

        EventBus.getDefault().register(this);

        home_smartrefreshlayout = findViewById(R.id.home_smartrefreshlayout);
        home_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                GasEntityList.clear();
                pageNo = 1;
                initData();
                initData_tow();
                initNewsRecycler();
                // finishRefresh is reported right away, before the reply arrives.
                refreshLayout.finishRefresh(true);

            }
        });

        home_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


                // Load-more keeps the current rows and asks for the next page. If that page fails,
                // the callback steps pageNo back: 3 becomes 4 and returns to 3, so the next
                // load-more asks for page 4 again.
                pageNo++;
                initData();
                initData_tow();
                initNewsRecycler();
                refreshLayout.finishLoadMore(true);

            }
        });

        // The first list request goes out at once with whatever coordinates are held. A later
        // successful fix clears the list and reloads page 1.
        onRecyte();
        initData_tow();
        initNewsRecycler();
    }

    private void onRecyte() {

        // The util is created once and reused by later calls.
        if (amapLocationUtil == null) {
            amapLocationUtil = new AmapLocationUtil(getBaseContext());
        }
        amapLocationUtil.initLocation();
        amapLocationUtil.startLocation();
        amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
            @Override
            public void onCallBack(double longitude, double latitude, AMapLocation aMapLocation, boolean isSucdess, String address) {
                // The callback parameters shadow the fields, so the fix is copied onto the
                // activity explicitly before reloading from page 1.
                if (isSucdess) {

                    BianJieJiaYouActivity.this.latitude = latitude;
                    BianJieJiaYouActivity.this.longitude = longitude;
                    GasEntityList.clear();
                    pageNo = 1;
                    initData();
                    initData_tow();
                    initNewsRecycler();
                    Log.e("--->", "longitude" + BianJieJiaYouActivity.this.longitude + "\n" + "latitude" + BianJieJiaYouActivity.this.latitude + "\n" +
                            "isSucdess" + isSucdess + "\n" + "address" + address);

                    Log.e("--->", aMapLocation.getProvince() + "\n" +
                            aMapLocation.getCity() + "\n" +
                            aMapLocation.getDistrict());
                } else {
                    // Each unsuccessful callback starts locating once more.
                    amapLocationUtil.startLocation();
                }
            }
        });

    }

    private void initNewsRecycler() {

        // An empty list shows the rl_no_contant view in place of the rows.
        if (GasEntityList.size() <= 0){
            rl_no_contant.setVisibility(View.VISIBLE);
        }else {
            rl_no_contant.setVisibility(View.GONE);
        }
        // The adapter is built once over the list; later calls only notify it of changes.
        if (mGasRecyclerAdapter == null) {
            mGasRecyclerAdapter = new GasRecycleAdapter(this, GasEntityList);
            shangpin_recyclerview.setAdapter(mGasRecyclerAdapter);
            shangpin_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        } else {
            mGasRecyclerAdapter.notifyDataSetChanged();
        }
        // Checking the count keeps a single divider, because adding one on every call would stack
        // them.
        if (shangpin_recyclerview.getItemDecorationCount() == 0) {
            shangpin_recyclerview.addItemDecoration(new DividerItemDecorations(this, LinearLayout.VERTICAL));
        }

    }

    private void initData_tow() {

        // The request reads its filters from the visible labels, so initData must update them
        // first. A '#' in the oil label becomes %23 because a raw '#' would begin the URL
        // fragment. A distance label such as "5km内" is sent as "5".
        String oli = xiaoliang_text.getText().toString();
        String replace = oli.replace("#", "%23");
        String juli = juli_text.getText().toString().replaceAll("km内","");
        String name = Uri.encode(tv_edittext.getText().toString());

        String url = "https://app.gas-station.example/gasStation/api/gasHome/getList?lat="+
                latitude +"&lng="+ longitude +"&distance="+ juli +"&name="+ name +"&oil="+
                replace +"&price="+ price +"&pageNo="+ pageNo;

        Log.i("二级页面加油站列表",url);
        HttpHelper.obtain().get(url,
                null, new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean result) {

                        if (result.code == 200) {

                            // result.result is turned back into JSON text with Gson and then read
                            // with org.json. The records array holds the stations of this page.
                            String json = new Gson().toJson(result.result);

                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String records = jsonObject.optString("records");
                                JSONArray jsonArray = new JSONArray(records);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject json_shangjia = (JSONObject) jsonArray.get(i);

                                    //加油站名称
                                    String gasName = json_shangjia.optString("gasName");
                                    String addr = json_shangjia.optString("addr");
                                    String address = json_shangjia.optString("address");
                                    // optDouble gives NaN for a missing or non-numeric field.
                                    Double money = json_shangjia.optDouble("money"); //实际加油价格
                                    Double price = json_shangjia.optDouble("price"); //标准加油价格
                                    Double cutPrice = json_shangjia.optDouble("cutPrice");//抹零加油价格
                                    String distance = json_shangjia.optString("distance");
                                    String id = json_shangjia.optString("id");
                                    Double lng = json_shangjia.optDouble("lng");
                                    Double lat = json_shangjia.optDouble("lat");

                                    // Prices are shown with two decimals, so 7.5 becomes "7.50".
                                    // DecimalFormat rounds half-even by default.
                                    DecimalFormat df = new DecimalFormat("#0.00");

                                    GasEntity gasEntity = new GasEntity();
                                    gasEntity.setGasName(gasName);
                                    gasEntity.setCNgasPrice(df.format(price));       //标准加油价格
                                    gasEntity.setGasAddress(addr+address);      //加油站地址
                                    gasEntity.setGasDistance(distance); //距离
                                    gasEntity.setJiangGasPrice(df.format(cutPrice));//抹零价格
                                    gasEntity.setGasPrice(df.format(money)); //实际价格
                                    gasEntity.setLat(lat);
                                    gasEntity.setLon(lng);
                                    // Each row gets the station's own lat and lng plus the device
                                    // coordinates held at parse time.
                                    gasEntity.setLongitude(longitude);
                                    gasEntity.setLatitude(latitude);
                                    gasEntity.setId(id);
                                    // Rows are appended, so load-more grows the list and earlier
                                    // pages stay.
                                    GasEntityList.add(gasEntity);

                                }

                            } catch (JSONException e) {
                                // A parse error stops the loop, but rows added before it stay and
                                // are still shown.
                                e.printStackTrace();
                            }

                            // This redraw shows the appended rows. The redraw made right after
                            // each request only shows the cleared or current list.
                            initNewsRecycler();

                        }else {
                            // A non-200 reply steps a load-more page back, while page 1 stays at
                            // 1.
                            if (pageNo > 1) pageNo--;
                            Toast.makeText(getBaseContext(), "" + result.message, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailed(String message) {
                        if (pageNo > 1) pageNo--;
                        Toast.makeText(getBaseContext(), "请求失败了。。"+message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Delivered on the main thread. The array needs at least two elements: [0] is the label text
     * and [1] chooses the label. This handler redraws the cleared list; the request callback adds
     * the new rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloEventBus(String[] message) {

        System.out.println("------>" + message);

        pageNo = 1;

        text = message[0];
        text_tow = message[1];
        GasEntityList.clear();
        initData();
        initData_tow();
        initNewsRecycler();

    }

    /**
     * Copies the last event text into the distance label when text_tow matches "1", or into the
     * oil label when it matches "2". Before any event both are null and nothing changes. Callers
     * run it before initData_tow, which reads those labels.
     */
    private void initData() {
        if (text_tow == "1"){
            juli_text.setText(text);
        }else if (text_tow == "2"){
            xiaoliang_text.setText(text);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ss_fanhui:
                finish();
                break;
            case R.id.youhao:
                new XPopup.Builder(this)
                        .atView(view)  // 依附于所点击的View
                        .popupPosition(PopupPosition.Bottom)
                        .asCustom(new CustomPartShadowPopupView(this))
                        .show();
                break;
            case R.id.juli:
                new XPopup.Builder(this)
                        .atView(view)  // 依附于所点击的View
                        .popupPosition(PopupPosition.Bottom)
                        .asCustom(new CustomPartShadowPopupView2(this))
                        .show();

                break;
            case R.id.juliyouxian:

                // Distance first sends price as an empty value and price first sends "1". Both
                // restart at page 1 with the current labels.
                price = "";
                GasEntityList.clear();
                pageNo = 1;
                initData();
                initData_tow();
                initNewsRecycler();
                break;
            case R.id.jigeyouxian:
                price = "1";
                GasEntityList.clear();
                pageNo = 1;
                initData();
                initData_tow();
                initNewsRecycler();

                break;
            case R.id.ss_sousuo:
                // Search clears the rows and restarts at page 1.
                GasEntityList.clear();
                pageNo = 1;
                // Search skips initData, so the labels stay as shown and the typed name is read
                // fresh.
                initData_tow();
                initNewsRecycler();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


}
