/*
 * Lists goods from the integral shop endpoint in a two-column grid, filtered by the text in the
 * search box. initData URL-encodes that text, requests the current page and appends one NewsEntity
 * per item, then initNewsRecycler updates the empty-state view and the adapter. Pull-to-refresh
 * and the keyboard search action both clear the list, raise refreshGen and restart at page 1,
 * while load-more moves to the next page. The activity is registered on the default EventBus from
 * onCreate until onDestroy, and a TypeBean of type "4" opens LogActivity.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.JiFenRecycleAdapter;
import com.example.jiayouzhan.bean.TypeBean;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.NewsEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiFenShangChengActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView jfsc_recyclerview;
    private JiFenRecycleAdapter mNewsRecyclerAdapter;
    private RelativeLayout rl_no_contant;
    private SmartRefreshLayout smartrefreshlayout;
    EditText sou_editText;
    private ImageView jfsc_fanhui;
    /**
     * Passed to the adapter at creation; items are appended here and shown through
     * notifyDataSetChanged.
     */
    private ArrayList<NewsEntity> NewsEntityList = new ArrayList<>();
    int pageNo = 1;
    /**
     * Generation counter shared with the request callbacks; refresh and search raise it so that
     * responses to earlier requests are ignored.
     */
    private int refreshGen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_shang_cheng);
        StatusBarUtils.setRootViewFitsSystemWindows(JiFenShangChengActivity.this, true);

        jfsc_fanhui = findViewById(R.id.jfsc_fanhui);
        jfsc_fanhui.setOnClickListener(this);
        jfsc_recyclerview = findViewById(R.id.jfsc_recyclerview);
        sou_editText = findViewById(R.id.sou_editText);
        rl_no_contant = findViewById(R.id.rl_no_contant);
        smartrefreshlayout = findViewById(R.id.home_smartrefreshlayout);

        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The adapter is used without a null check; it exists because onCreate calls
                // initNewsRecycler before returning.
                NewsEntityList.clear();
                mNewsRecyclerAdapter.notifyDataSetChanged();
                refreshGen++;
                pageNo = 1;
                initData();
                refreshLayout.finishRefresh(true);

            }
        });
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances even if the previous page was empty; a failed or non-200 request steps
                // it back.
                pageNo++;
                initData();
                refreshLayout.finishLoadMore(true);
            }
        });

        sou_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false leaves other
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // A new search discards earlier results and restarts at page 1 with the
                    // current box text.
                    NewsEntityList.clear();
                    mNewsRecyclerAdapter.notifyDataSetChanged();
                    refreshGen++;
                    pageNo = 1;
                    initData();
                    return true;
                }
                return false;
            }
        });


        // Registered here and unregistered in onDestroy, so the subscriber below receives events
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        initData();
        // Called directly, before any response, so the adapter and layout manager exist and the
        // empty-state view shows until data arrives; the refresh and search listeners depend on
        // this.
        initNewsRecycler();
    }

    /**
     * Delivered on the main thread; any type other than "4" only prints the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TypeBeanEventBus(TypeBean data) {
        System.out.println("------>" + data);

        if ("4".equals(data.type)) {


            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LogActivity.class);
            startActivity(intent);
        }
    }


    private void initData() {
        String keyword = sou_editText.getText().toString();
        // 搜索词需编码后再拼入查询参数
        try {
            // Form encoding: for example "a b" becomes "a+b" and non-ASCII characters become %XX
            // escapes of their UTF-8 bytes; an empty box sends an empty shopTitle.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this path is not expected; if it ran, the raw
            // text would be used.
            e.printStackTrace();
        }
        String url = "https://app.fuel-station.example/gasStation/api/integral/good/list?shopTitle="+keyword+"&pageNo="+pageNo;
        Log.i("查询积分商城",url);
        final int gen = refreshGen;
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                // A response to a request made before the latest refresh or search is dropped
                // whole.
                if (gen != refreshGen) {
                    return;
                }
                int code = bean.code;
                if (code==200){
                    Gson gson = new Gson();
                    // Here result is expected to be the goods array itself, not an object holding
                    // "records".
                    String json = gson.toJson(bean.result);
                    try {


                         // If result is not an array, JSONException is caught below, nothing is
                         // added, and initNewsRecycler still runs.
                         JSONArray  jsonArray = new JSONArray(json);

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject getJSON = (JSONObject) jsonArray.get(j);

                                // optString yields "" for a missing key instead of throwing, so an
                                // incomplete item is still listed with blank fields.
                                String shopTitle = getJSON.optString("shopTitle");
                                String shopPicture = getJSON.optString("shopPicture");
                                String shopPoint = getJSON.optString("shopPoint");
                                String id = getJSON.optString("id");

                                NewsEntity entity = new NewsEntity();
                                entity.setNewsName(shopTitle);
                                entity.setId(id);
                                entity.setJifen(shopPoint);
                                entity.setImgPath(shopPicture);
                                NewsEntityList.add(entity);

                            }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    initNewsRecycler();
                }else{
                    // Undoes the advance made by load-more; on page 1 it stays at 1.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailed(String throwable) {
                // Only a current-generation failure adjusts pageNo, since refresh or search has
                // already reset it to 1.
                if (gen == refreshGen && pageNo > 1) {
                    pageNo--;
                }
                Toast.makeText(getBaseContext(), "请求失败了。。" + throwable, Toast.LENGTH_SHORT).show();

            }
        });
    }
    private void initNewsRecycler() {

        if (NewsEntityList.size()<=0){
            rl_no_contant.setVisibility(View.VISIBLE);
        }else{
            rl_no_contant.setVisibility(View.GONE);
        }

        if (mNewsRecyclerAdapter == null) {
            mNewsRecyclerAdapter = new JiFenRecycleAdapter(this, NewsEntityList);
            jfsc_recyclerview.setAdapter(mNewsRecyclerAdapter);
            // Two vertical spans, so goods are laid out across two columns.
            RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            jfsc_recyclerview.setLayoutManager(manager);
        } else {
            mNewsRecyclerAdapter.notifyDataSetChanged();
        }
        // The count check keeps each later call from stacking another divider.
        if (jfsc_recyclerview.getItemDecorationCount()==0){
            jfsc_recyclerview.addItemDecoration(new DividerItemDecorations(this, LinearLayoutManager.VERTICAL));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.jfsc_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default EventBus would keep holding and calling the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
