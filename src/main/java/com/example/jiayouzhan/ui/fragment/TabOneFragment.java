/*
 * Shows a paged list of orders fetched for one type value and lets the user pull to reload or
 * scroll up to fetch the next page. onCreateView restores type, reads the saved token, wires the
 * refresh and load-more listeners and starts the first load; both listeners go through initData as
 * well. The listeners, initData and the async callback all share pageNo and datas: the listeners
 * reset or advance them before a request, and the callback appends parsed entries to datas and
 * refreshes the RecyclerView adapter.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.AllDingDanAdapter;
import com.example.jiayouzhan.adapter.TabOneRecycleAdapter;
import com.example.jiayouzhan.entity.TabOneEntity;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.bean.Bean;
import com.example.jiayouzhan.utils.MyLinearLayoutManager;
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

public class TabOneFragment extends BaseFragment {

    private View view;
    private RecyclerView mel_main_ordercenter;
    private TabOneRecycleAdapter mTabOneRecyclerAdapter;

    private ArrayList<TabOneEntity> TabOneEntityList = new ArrayList<>();
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * One-based page index sent as the pageNo query parameter; refresh puts it back to 1 and each
     * load-more adds one.
     */
    int pageNo = 1;
    /**
     * Sent as the type query parameter and written onto every parsed entry; it stays empty unless
     * the constructor or restored state sets it.
     */
    String type = "";
    private AllDingDanAdapter mRvAdapter;
    private Bean mBean;


    public TabOneFragment() {
    }

    /**
     * Android recreates fragments with the no-arg constructor, so a value passed here survives
     * recreation only through onSaveInstanceState and the restore step in onCreateView.
     */
    public TabOneFragment(String type) {
        this.type = type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same "type" key in onCreateView.
        outState.putString("type", type);
    }

    /**
     * Accumulates every page loaded since the last refresh; the adapter is built from it through
     * mBean, and refresh clears it.
     */
    ArrayList<Bean.DatasBean> datas = new ArrayList<>();
    /**
     * Read once per view creation; it is the empty string when nothing was stored under "token".
     */
    String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored value wins over the constructor's; the null check keeps the current value
        // when the key was never saved.
        if (savedInstanceState != null && savedInstanceState.getString("type") != null) {
            type = savedInstanceState.getString("type");
        }
        view = inflater.inflate(R.layout.fragment_tab1, container, false);
        mel_main_ordercenter = view.findViewById(R.id.el_main_ordercenter);

        SharedPreferences sharedPreferences7 = getContext().getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPreferences7.getString("token", "");


        smartrefreshlayout = view.findViewById(R.id.smartrefreshlayout);
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新页面中代码块
                pageNo = 1;
                // Clearing before the request makes the reply fill the list from page 1 instead of
                // appending after the old rows.
                datas.clear();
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
        // Clears any entries left from an earlier view of this fragment before the first page is
        // requested.
        datas.clear();
        initData();

        return view;
    }

    /**
     * Requests one page for the current token, pageNo and type. On code 200 it appends the parsed
     * orders to datas and shows the whole list.
     */
    private void initData() {


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        // Sets a layout manager only once, so later pages keep the existing one and its scroll
        // state.
        if (mel_main_ordercenter.getLayoutManager() == null) {
            mel_main_ordercenter.setLayoutManager(new MyLinearLayoutManager(getContext()));
        }
        mel_main_ordercenter.setFocusableInTouchMode(true);

        mBean = new Bean();
        // Parameters are joined as plain text, so with pageNo 2 and type "1" the query ends in
        // "&pageNo=2&type=1".
        String url1 = "https://app.gasstation.example/gasStation/api/order/getOrder?token=" + token + "&pageNo=" + pageNo + "&type=" + type;
        // the session token is masked in the log output
        Log.i("查询订单", url1.replace("token=" + token, "token=***"));
        HttpHelper.obtain().get(url1, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
            @Override
            public void onSuccess(com.example.jiayouzhan.service.Bean bean1) {
                if (getContext() == null) {
                    return; // left before the answer
                }
                if (bean1.code == 200) {
                    // The result is turned back into JSON text so org.json can walk it; anything
                    // but a top-level array throws the JSONException caught below.
                    String json = new Gson().toJson(bean1.result);
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // optString gives an empty string for a missing key, so absent fields
                            // become blank values instead of failing the parse.
                            String shopName = jsonObject.optString("shopName");
                            String totalPrice = jsonObject.optString("totalPrice");
                            String orderList = jsonObject.optString("orderList");
                            String orderStatus = jsonObject.optString("orderStatus");
                            String orderType = jsonObject.optString("orderType");
                            String orderId = jsonObject.optString("orderId");

                            Bean.DatasBean datas1 = new Bean.DatasBean();
                            ArrayList<Bean.DatasBean.Option> options = new ArrayList<>();
                            // The list is attached while still empty; the inner loop fills this
                            // same object, so the entry ends up holding all its items.
                            datas1.setOptions(options);
                            datas1.setTitle(shopName);
                            datas1.setType(type);
                            datas1.setShifu(totalPrice);
                            datas1.setOrderType(orderType);
                            datas1.setOrderStatus(orderStatus);
                            datas1.setOrderId(orderId);

                            // The entry is added before its items are parsed, so it stays in the
                            // list even if parsing its orderList throws.
                            datas.add(datas1);

                            // If orderList is not an array, the JSONException ends this page's
                            // loop and the adapter is not notified.
                            JSONArray jsonArray2 = new JSONArray(orderList);
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject OptionObject = (JSONObject) jsonArray2.get(j);
                                String orderImage = OptionObject.optString("orderImage");

                                String order = OptionObject.optString("order");
                                // optString returns a nested object's JSON text, so "order" is
                                // parsed again here whether it arrives as an object or as an
                                // encoded string.
                                JSONObject jsonObject1 = new JSONObject(order);

                                String commodityName = jsonObject1.optString("commodityName");
                                String specName = jsonObject1.optString("specName");
                                String id = jsonObject1.optString("id");
                                String originalPrice = jsonObject1.optString("originalPrice");
                                String shoppingNumber = jsonObject1.optString("shoppingNumber");

                                // Maps commodityName to name, shoppingNumber to num, specName to
                                // canshu and originalPrice to price.
                                Bean.DatasBean.Option juanli_option = new Bean.DatasBean.Option();
                                juanli_option.setName(commodityName);
                                juanli_option.setNum(shoppingNumber);
                                juanli_option.setCanshu(specName);
                                juanli_option.setPrice(originalPrice);
                                options.add(juanli_option);
                            }


                        }
                        mBean.setDatas(datas);

                        // The view's first page builds the adapter over datas; later pages only
                        // notify it.
                        if (mel_main_ordercenter.getAdapter() == null) {
                            mRvAdapter = new AllDingDanAdapter(getContext(), mBean.getDatas());
                            mel_main_ordercenter.setAdapter(mRvAdapter);
                        }
                        mRvAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This sits outside the try, so the server message is shown on every code-200
                    // reply, including one whose parsing failed.
                    Toast.makeText(getContext(), "" + bean1.message, Toast.LENGTH_SHORT).show();
                } else {
                    // On a non-200 code the list is left as it was and only the server message is
                    // shown.
                    Toast.makeText(getContext(), "" + bean1.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (getContext() == null) {
                    return; // left before the answer
                }
                Toast.makeText(getContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
