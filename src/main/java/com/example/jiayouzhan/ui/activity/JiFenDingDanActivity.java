/*
 * Shows the user's points-shop orders in a paged list filtered by one of five status tabs. Each
 * page is loaded over HTTP and its items are appended to arrayList, which the single recycler
 * adapter displays. Tab taps, pull-to-refresh and a confirmed receipt all reset to page 1 and
 * clear the list before calling initData, while load-more only advances pageNo. Every page-1 load
 * bumps listGeneration, and each callback drops its response if the generation it captured is no
 * longer current. TypeBean events received over EventBus either confirm receipt of an order or
 * show its pickup code.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.JiFenDDRecycleAdapter;
import com.example.jiayouzhan.bean.JFDDBean;
import com.example.jiayouzhan.bean.TypeBean;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;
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

//订单展示
public class JiFenDingDanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mfpreturn;
    /**
     * Read once in onCreate from the TestXML preferences, with an empty default, and placed in
     * every request URL.
     */
    String token;
    private TextView quanbu, daizhifu, yifukuan, daishouhuo, daiziti;
    private ImageView xiahua_one, xiahua_two, xiahua_three, xiahua_four, xiahua_five;
    private ArrayList<JFDDBean> arrayList = new ArrayList<>();
    private RecyclerView mel_main_ordercenter;
    /**
     * Status filter sent with each list request, "0" to "4" as set by the five tabs; "0" is the
     * starting tab.
     */
    String orderStatus = "0";
    /**
     * Page of the next list request, starting at 1. Load-more advances it, and a failed later page
     * steps it back.
     */
    int pageNo = 1;
    /**
     * Set from a type "2" event just before initQRDD reads it.
     */
    String id;//确认收货的订单id
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * Set from a type "3" event and shown by showDialog.
     */
    String orderId;//核销码
    private RelativeLayout rl_no_contant;
    private JiFenDDRecycleAdapter jiFenDDRecycleAdapter;
    int tab_id;
    /**
     * Counts page-1 loads. A response is applied only if this still equals the value captured when
     * its request was made.
     */
    private int listGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_ding_dan);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        SharedPreferences preferences = this.getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        mfpreturn = findViewById(R.id.fp_return);
        mfpreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        quanbu = findViewById(R.id.quanbu);
        daizhifu = findViewById(R.id.daizhifu);
        yifukuan = findViewById(R.id.yifukuan);
        daishouhuo = findViewById(R.id.daishouhuo);
        daiziti = findViewById(R.id.daiziti);
        xiahua_one = findViewById(R.id.xiahua_one);
        xiahua_two = findViewById(R.id.xiahua_two);
        xiahua_three = findViewById(R.id.xiahua_three);
        xiahua_four = findViewById(R.id.xiahua_four);
        xiahua_five = findViewById(R.id.xiahua_five);
        rl_no_contant = findViewById(R.id.rl_no_contant);
        //下拉刷新和加载更多
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with an empty list. finishRefresh is called at
                // once, without waiting for the response.
                pageNo = 1;
                arrayList.clear();
                initData();
                refreshLayout.finishRefresh(true);
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested and appended. finishLoadMore is called when the
                // response arrives.
                pageNo++;
                initData();
            }
        });
        // Registered here and unregistered in onDestroy, so AddressEventBus receives events only
        // during that span.
        EventBus.getDefault().register(this);

        mel_main_ordercenter = findViewById(R.id.el_main_ordercenter);
        quanbu.setOnClickListener(this);
        daizhifu.setOnClickListener(this);
        yifukuan.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        daiziti.setOnClickListener(this);
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddressEventBus(TypeBean typeBean) {
        System.out.println("------>" + typeBean);
        // Type "2" confirms receipt of order id, and type "3" shows the order number as the pickup
        // code; any other type is only printed.
        if ("2".equals(typeBean.type)) {
            id = typeBean.id;
            initQRDD();
        } else if ("3".equals(typeBean.type)) {
            orderId = typeBean.orderNo;
            showDialog();
        }
    }

    private void showDialog() {
        // The order number is prefixed with an empty string so a String is passed. The dialog's
        // confirm listener only dismisses it.
        MMAlertDialog.showDialog(this, "您的核销码", "" + orderId, null, "确定", false, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * 订单收货刷新列表
     */
    private void initQRDD() {
        // Confirms receipt with a GET that carries the token and order id in the query string.
        String YOUKA_ATTENTION = "https://server.example/gasStation/api/integral/order/ensure?token=" + token + "&id=" + id;
        Log.i("订单确认收货接口", "integral/order/ensure?id=" + id);
        HttpHelper.obtain().get(YOUKA_ATTENTION, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                // On code 200 the list restarts from page 1 so the order shows its new status;
                // both branches toast the server's message.
                if (bean.code == 200) {
                    pageNo = 1;
                    arrayList.clear();
                    initData();
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 订单列表数据
     */
    private void initData() {
        // The token, orderStatus and pageNo travel in the query string of a POST sent with null
        // params.
        String YOUKA_ATTENTION = "https://server.example/gasStation/api/integral/good/order/list?token=" + token + "&orderStatus=" + orderStatus + "&pageNo=" + pageNo;
        Log.i("积分商城商品订单列表", "integral/good/order/list?orderStatus=" + orderStatus + "&pageNo=" + pageNo);
        // Only a page-1 load starts a new generation. Callers have already cleared arrayList, and
        // notifying the adapter here drops the old rows at once instead of waiting for the
        // response.
        if (pageNo == 1) {
            listGeneration++;
            if (jiFenDDRecycleAdapter != null) {
                jiFenDDRecycleAdapter.notifyDataSetChanged();
            }
        }
        // Captured for the callbacks. Load-more requests share the generation of the page-1 load
        // before them, so their results still apply.
        final int generation = listGeneration;
        HttpHelper.obtain().post(YOUKA_ATTENTION, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                // Example: tab "0" asks for page 2 under generation 3, then a tap on tab "1" makes
                // the generation 4. The late page-2 reply sees 3 != 4 and returns, so tab "0"
                // orders are not appended to tab "1"'s list.
                if (generation != listGeneration) {
                    return;
                }
                if (bean.code == 200) {
                    // Load-more is closed as successful before parsing, whatever the page
                    // contains.
                    smartrefreshlayout.finishLoadMore(true);
                    Log.i("onSuccess: ", bean.result.toString());
                    // The parsed result is serialized back to JSON text and read as an array. A
                    // non-array result throws JSONException, which is only printed, and the
                    // recycler is still refreshed.
                    String weather = new Gson().toJson(bean.result);
                    Log.i("weather：", "" + weather);
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(weather);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject goods = (JSONObject) jsonArray.get(i);
                            // optString gives "" and optInt gives 0 for a missing key, so an
                            // incomplete item is still added.
                            String goodsName = goods.optString("goodsName");//商品名
                            String shopPicture = goods.optString("shopPicture");//图片
                            String orderStatusDesc = goods.optString("orderStatusDesc");//订单状态
                            // This local int shadows the orderStatus field, and id below shadows
                            // the id field; neither field changes here.
                            int orderStatus = goods.optInt("orderStatus");//订单类型
                            String shopPoint = goods.optString("shopPoint");//积分
                            String pickUpCode = goods.optString("pickUpCode");//订单核销码
                            int shoppingNumber = goods.optInt("shoppingNumber");//购买数量
                            String shopTatlePoint = goods.optString("shopTatlePoint");//总积分
                            String id = goods.optString("id");//id
                            String orderNo = goods.optString("orderNo");//订单号

                            JFDDBean jfddBean = new JFDDBean();
                            jfddBean.setJfdd_img(shopPicture);
                            // Points are stored with the 积分 suffix, e.g. "120" becomes "120积分".
                            jfddBean.setJfdd_jifen(shopPoint + "积分");
                            jfddBean.setJfdd_name(goodsName);
                            jfddBean.setName(orderStatusDesc);
                            jfddBean.setJfdd_id(id);
                            jfddBean.setOrderStatus(orderStatus);
                            jfddBean.setOrderNo(orderNo);
                            jfddBean.setPickUpCode(pickUpCode);
                            jfddBean.setShoppingNumber(shoppingNumber);
                            jfddBean.setShopTatlePoint(shopTatlePoint);
                            arrayList.add(jfddBean);
                        }
                        // The check is on the accumulated list, so an empty later page keeps the
                        // earlier items and the empty view stays hidden. This step is skipped if
                        // parsing throws.
                        if (arrayList.size() <= 0) {
                            rl_no_contant.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_contant.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse error, so the recycler reflects whatever arrayList
                    // now holds.
                    initNewsRecycler();
                } else {
                    // The failed page is given back so the next load-more asks for it again. For
                    // example, page 3 fails, pageNo returns to 2, and the next load-more requests
                    // 3; page 1 is never decremented.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    smartrefreshlayout.finishLoadMore(false);
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String error) {
                // Same stale check as onSuccess; a stale failure neither changes pageNo nor closes
                // load-more.
                if (generation != listGeneration) {
                    return;
                }
                if (pageNo > 1) {
                    pageNo--;
                }
                smartrefreshlayout.finishLoadMore(false);
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initNewsRecycler() {

        // The adapter is built once over arrayList; later pages only notify it of the change.
        if (jiFenDDRecycleAdapter != null) {
            jiFenDDRecycleAdapter.notifyDataSetChanged();
            return;
        }
        jiFenDDRecycleAdapter = new JiFenDDRecycleAdapter(this, arrayList);
        mel_main_ordercenter.setAdapter(jiFenDDRecycleAdapter);
        // A staggered grid with one span lays the orders out as a single vertical column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mel_main_ordercenter.setLayoutManager(layoutManager);
        // Added once, together with the adapter.
        if (mel_main_ordercenter.getItemDecorationCount() == 0) {
            mel_main_ordercenter.addItemDecoration(new DividerItemDecorations(JiFenDingDanActivity.this, DividerItemDecorations.VERTICAL));
        }
    }

    @Override
    public void onClick(View v) {
        // All tabs are reset to black with underlines hidden first, so the matching case leaves
        // only the tapped tab highlighted.
        ininads();
        switch (v.getId()) {
            // Each tab sets its status code, resets to page 1 and clears the list before loading;
            // tapping the current tab reloads it the same way.
            case R.id.quanbu:
                quanbu.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_one.setVisibility(View.VISIBLE);
                pageNo = 1;
                orderStatus = "0";
                arrayList.clear();
                initData();
                break;
            case R.id.daizhifu:
                daizhifu.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_two.setVisibility(View.VISIBLE);
                pageNo = 1;
                orderStatus = "1";
                arrayList.clear();
                initData();
                break;
            case R.id.yifukuan:
                yifukuan.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_three.setVisibility(View.VISIBLE);
                pageNo = 1;
                orderStatus = "2";
                arrayList.clear();
                initData();
                break;
            case R.id.daishouhuo:
                daishouhuo.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_four.setVisibility(View.VISIBLE);
                pageNo = 1;
                orderStatus = "3";
                arrayList.clear();
                initData();
                break;
            case R.id.daiziti:
                daiziti.setTextColor(getResources().getColor(R.color.tian_blue));
                xiahua_five.setVisibility(View.VISIBLE);
                pageNo = 1;
                orderStatus = "4";
                arrayList.clear();
                initData();
                break;

        }

    }

    /**
     * 隐藏
     */
    private void ininads() {
        quanbu.setTextColor(getResources().getColor(R.color.black));
        daizhifu.setTextColor(getResources().getColor(R.color.black));
        yifukuan.setTextColor(getResources().getColor(R.color.black));
        daishouhuo.setTextColor(getResources().getColor(R.color.black));
        daiziti.setTextColor(getResources().getColor(R.color.black));
        xiahua_one.setVisibility(View.GONE);
        xiahua_two.setVisibility(View.GONE);
        xiahua_three.setVisibility(View.GONE);
        xiahua_four.setVisibility(View.GONE);
        xiahua_five.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销eventbus注册
        EventBus.getDefault().unregister(this);
    }
}
