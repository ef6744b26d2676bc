/*
 * Shows a commodity's rich-text description in a WebView. It calls the same commodityInfo endpoint
 * as the detail page, with zero coordinates, takes the shopDetails HTML from ShopSKUInfoList and
 * renders it.
 */
package com.example.jiayouzhan.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQingFragment extends BaseFragment {
    String token;
    private WebView webview;
    String id;
    /**
     * The system uses this constructor when it re-creates the fragment; id then comes from the
     * saved state.
     */
    public ShangPinXiangQingFragment() {
    }
    /**
     * @params id 商品id
     */
    public ShangPinXiangQingFragment(String id) {
        this.id = id;
    }
    /**
     * Saves id so a re-created fragment can send the same request again.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString("id") != null) {
            id = savedInstanceState.getString("id");
        }
        View view = inflater.inflate(R.layout.fragment_shang_pin_xiang_qing, container, false);
        SharedPreferences sp = getContext().getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // An empty token is still sent, and the server's reply decides the outcome.
        token = sp.getString("token", "");
        webview = view.findViewById(R.id.webview);
        initData();
        return view;
    }
    private void initData() {

        // The coordinates are sent as 0 because this fragment uses only the description HTML.
        String url = "https://app.example/gasStation/api/recommendShop/commodityInfo?token=" + token+ "&commodityId=" + id + "&lat=0&lon=0";
        Log.i( "商品详情",url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    String str = new Gson().toJson(bean.result);
                    try {
                        JSONObject json = new JSONObject(str);
                        // If ShopSKUInfoList is missing, parsing "" throws, and the WebView stays
                        // blank.
                        String ShopSKUInfoList = json.optString("ShopSKUInfoList");
                        JSONObject obj= new JSONObject(ShopSKUInfoList);
                        String shopDetails = obj.optString("shopDetails");
                        // Loads the HTML with a null base URL, so relative links in it resolve
                        // against about:blank.
                        webview.loadDataWithBaseURL(null,shopDetails, "text/html", "utf-8", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (getContext() != null) {
                    Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String str) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "请求失败了。。" + str, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
