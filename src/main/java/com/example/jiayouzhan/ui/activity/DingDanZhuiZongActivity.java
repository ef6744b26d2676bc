/*
 * Fetches one shipment and fills a header and a list. onCreate binds the views, reads the token
 * from the "TestXML" preferences and the orderId extra, then initData sends a GET through
 * HttpHelper. HttpCallback<Bean> parses the answer. On code 200 the Gson-parsed result is turned
 * back into JSON and read as ExpressBean, and show copies its entries into the list that
 * EntryAdapter reads. Any other code shows the server's message, and a failed request shows the
 * failure text, leaving the screen as it was.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnelin.common.base.BaseActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.ExpressBean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * 查看物流 (order tracking). It asks the server for the shipment of the order given as "orderId"
 * (with none, the user's latest) with the stored token and shows it as an ExpressBean: carrier,
 * waybill number, state and the dated tracking entries, newest first as the server lists them.
 */
public class DingDanZhuiZongActivity extends BaseActivity implements View.OnClickListener {
    private ImageView zz_fanhui;
    private TextView zz_com, zz_nu, zz_state, zz_empty;
    private RecyclerView zz_recyclerview;
    /**
     * Shared with EntryAdapter; it is cleared and refilled in place rather than replaced, so the
     * adapter keeps reading the same list.
     */
    private final ArrayList<ExpressBean.DataBean> entries = new ArrayList<>();
    private final EntryAdapter adapter = new EntryAdapter();
    String token, orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_zhui_zong);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        zz_fanhui = findViewById(R.id.zz_fanhui);
        zz_fanhui.setOnClickListener(this);
        zz_com = findViewById(R.id.zz_com);
        zz_nu = findViewById(R.id.zz_nu);
        zz_state = findViewById(R.id.zz_state);
        zz_empty = findViewById(R.id.zz_empty);
        zz_recyclerview = findViewById(R.id.zz_recyclerview);
        zz_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        zz_recyclerview.setAdapter(adapter);
        // A missing token reads as "", and the request still goes out with an empty token
        // parameter.
        SharedPreferences sp = getSharedPreferences("TestXML", MODE_PRIVATE);
        token = sp.getString("token", "");
        orderId = getIntent().getStringExtra("orderId");
        initData();
    }

    private void initData() {
        // orderId is appended only when the extra was given; for example, token abc and orderId 88
        // give ...logistics?token=abc&orderId=88. HttpHelper then percent-encodes spaces and
        // non-ASCII bytes.
        String url = "https://app.example/gasStation/api/order/logistics?token=" + token + (orderId == null ? "" : "&orderId=" + orderId);
        // The logged URL has the token value replaced by ***.
        Log.i("查看物流", url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {
                if (result.code == 200) {
                    Gson gson = new Gson();
                    ExpressBean express = null;
                    try {
                        // After the first parse the result is a Gson map, so it is written back to
                        // JSON and read as ExpressBean; a JsonSyntaxException leaves express null.
                        express = gson.fromJson(gson.toJson(result.result), ExpressBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // show(null) still clears the list and shows the empty text, and the header
                    // keeps its earlier text.
                    show(express);
                } else {
                    Toast.makeText(getBaseContext(), "" + result.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void show(ExpressBean express) {
        // Clearing first keeps a second call from appending to the earlier entries.
        entries.clear();
        if (express != null) {
            // message carries the carrier's name; com is its short code, used when no name came.
            zz_com.setText("物流公司：" + (TextUtils.isEmpty(express.message) ? nonNull(express.com) : express.message));
            zz_nu.setText("运单编号：" + nonNull(express.nu));
            zz_state.setText(stateText(express.state));
            if (express.data != null) {
                entries.addAll(express.data);
            }
        }
        // The empty text shows whenever no entry is left, whether express was null or its data
        // was.
        zz_empty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** state: 0 在途, 1 揽件, 2 疑难, 3 签收, 4 退签, 5 同城派送. */
    private static String stateText(String state) {
        // The parsed number indexes this array; for example, "3" gives 已签收 and " 5 " after trim
        // gives 派送中.
        String[] names = {"运输中", "已揽件", "疑难件", "已签收", "已退签", "派送中"};
        try {
            // A null state, text that is not a number, or a number outside 0 to 5 each throw a
            // RuntimeException and fall through to the fallback text.
            return names[Integer.parseInt(state.trim())];
        } catch (RuntimeException e) {
            return "暂无物流状态";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zz_fanhui:
                finish();
                break;
        }
    }

    /** One row per tracking entry; the newest (first) one is highlighted. */
    private class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed so the layout's params apply.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zhui_zong_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ExpressBean.DataBean entry = entries.get(position);
            holder.context.setText(entry.context);
            holder.time.setText(entry.time);
            // The colour is set on every bind, both ways, because holders are recycled and a
            // reused first row would otherwise stay blue.
            holder.context.setTextColor(Color.parseColor(position == 0 ? "#1E88E5" : "#666666"));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            /**
             * These hold the tracking text and its time from the item layout.
             */
            TextView context, time;

            Holder(View itemView) {
                super(itemView);
                context = itemView.findViewById(R.id.zz_item_context);
                time = itemView.findViewById(R.id.zz_item_time);
            }
        }
    }
}
