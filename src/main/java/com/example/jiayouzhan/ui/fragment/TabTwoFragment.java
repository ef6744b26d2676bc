/*
 * Shows a paged list of goods orders for one orderStatus, each entry carrying a shop point value.
 * onCreateView restores orderStatus, reads the saved token, wires pull-to-refresh and load-more,
 * and triggers the first load; every load runs initData, which posts the request and, on code 200,
 * appends one JFDDBean per result entry to arrayList. initNewsRecycler then either builds the
 * adapter over arrayList or notifies the existing one. pageNo and arrayList are shared by the
 * listeners and the callback, reset on refresh and grown on load-more.
 */
package com.example.jiayouzhan.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.JiFenDDRecycleAdapter;
import com.example.jiayouzhan.bean.JFDDBean;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.Bean;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabTwoFragment extends BaseFragment {


    private View view;
    private RecyclerView mel_main_ordercenter;
    private ArrayList<JFDDBean> arrayList = new ArrayList<>();
    private JiFenDDRecycleAdapter jiFenDDRecycleAdapter;
    private Bean mBean;

    /**
     * Sent as the orderStatus query parameter; "0" unless the constructor or restored state sets
     * another value.
     */
    String orderStatus = "0";
    private SmartRefreshLayout smartrefreshlayout;
    String token;

    public TabTwoFragment() {
    }

    /**
     * Android recreates fragments through the no-arg constructor, so this value survives
     * recreation only through the saved "orderStatus" key.
     */
    public TabTwoFragment(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderStatus", orderStatus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored value replaces the constructor's; when the key is absent the current value is
        // kept.
        if (savedInstanceState != null && savedInstanceState.getString("orderStatus") != null) {
            orderStatus = savedInstanceState.getString("orderStatus");
        }
        view = inflater.inflate(R.layout.fragment_tab2, container, false);


        SharedPreferences sharedPreferences = getContext().getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // Empty string when no token was ever stored in the "TestXML" preferences.
        token = sharedPreferences.getString("token", "");


        mel_main_ordercenter = view.findViewById(R.id.el_main_ordercenter);


        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新页面中代码块
                pageNo = 1;
                // Emptied before the request so the reply fills the list from page 1 instead of
                // appending after stale rows.
                arrayList.clear();
                initData();
                refreshLayout.finishRefresh(true);
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载页面中代码块
                pageNo++;
                initData();
                refreshLayout.finishLoadMore(true);
            }
        });


        arrayList.clear();
        initData();


        return view;
    }

    /**
     * One-based page index; refresh resets it to 1 and load-more increments it.
     */
    int pageNo = 1;

    private void initData() {


        String url1 = "https://app.gasstation.example/gasStation/api/integral/good/order/list?token=" + token + "&orderStatus=" + orderStatus + "&pageNo=" + pageNo;
        // the session token is masked in the log output
        Log.i("积分商城商品订单列表", url1.replace("token=" + token, "token=***"));
        // The request goes with a null body, so orderStatus, pageNo and token travel only in the
        // URL's query string.
        HttpHelper.obtain().post(url1, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
            @Override
            public void onSuccess(com.example.jiayouzhan.service.Bean bean1) {
                if (getContext() == null) {
                    return; // left before the answer
                }
                if (bean1.code == 200) {

                    Log.i("onSuccess: ", bean1.result.toString());

                    // Re-encodes the result as JSON text for org.json; a result that is not an
                    // array throws and is caught below.
                    String json = new Gson().toJson(bean1.result);
                    Log.i("weather：", json + "");
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String goodsName = jsonObject.optString("goodsName");
                            String shopPicture = jsonObject.optString("shopPicture");
                            String orderStatusDesc = jsonObject.optString("orderStatusDesc");
                            // This local shadows the field; optInt yields 0 when the key is
                            // missing or not numeric, and the field's filter value is left
                            // unchanged.
                            int orderStatus = jsonObject.optInt("orderStatus");
                            String shopPoint = jsonObject.optString("shopPoint");
                            String id = jsonObject.optString("id");
                            String orderNo = jsonObject.optString("orderNo");
                            JFDDBean jfddBean = new JFDDBean();
                            jfddBean.setJfdd_img(shopPicture);
                            // The point value is shown with a fixed suffix, so "100" becomes
                            // "100积分".
                            jfddBean.setJfdd_jifen(shopPoint + "积分");
                            jfddBean.setJfdd_name(goodsName);
                            jfddBean.setName(orderStatusDesc);
                            jfddBean.setJfdd_id(id);
                            jfddBean.setOrderStatus(orderStatus);
                            jfddBean.setOrderNo(orderNo);
                            arrayList.add(jfddBean);
                        }
                    } catch (JSONException e) {
                        // Parsing stops at the first bad entry, but the entries added before it
                        // stay in arrayList.
                        e.printStackTrace();
                    }

                    // Runs even after a parse error, so whatever rows were parsed are still
                    // displayed.
                    initNewsRecycler();


                } else {
                    // A non-200 reply leaves the list untouched and only shows the server message.
                    Toast.makeText(getContext(), "" + bean1.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (getContext() == null) {
                    return; // left before the answer
                }
                // The request failed before any reply arrived, so the list stays as it was and
                // only the message is shown.
                Toast.makeText(getContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The view's first load puts an adapter over arrayList; later loads only notify it.
     * StaggeredGridLayoutManager(1, 1) gives one vertical column.
     */
    private void initNewsRecycler() {
        if (mel_main_ordercenter.getAdapter() != null) {
            jiFenDDRecycleAdapter.notifyDataSetChanged();
            return;
        }
        // The adapter is handed arrayList itself; refresh and load-more change that list in place
        // rather than replacing it, so later pages only need a notify.
        jiFenDDRecycleAdapter = new JiFenDDRecycleAdapter(getActivity(), arrayList);
        mel_main_ordercenter.setAdapter(jiFenDDRecycleAdapter);
        mel_main_ordercenter.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        // The RecyclerView keeps its decorations, so the divider is added only once.
        if (mel_main_ordercenter.getItemDecorationCount() == 0) {
            mel_main_ordercenter.addItemDecoration(new DividerItemDecorations(getActivity(), DividerItemDecorations.VERTICAL));
        }
    }
}
