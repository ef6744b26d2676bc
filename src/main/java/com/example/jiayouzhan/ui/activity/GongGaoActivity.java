/*
 * Shows a paged list of announcements for the category passed in the "type" intent extra, fetched
 * from a news endpoint. onCreate wires pull-to-refresh and load-more to initData, which requests
 * the current page, appends the parsed records to the shared list and then calls initRecyclerView
 * to show either the list or an empty placeholder. pageNo is state shared across these callbacks.
 * Refresh resets it to 1 after clearing the list, and load-more raises it before the request. A
 * failed or non-200 response steps it back, so the next load-more asks for the same page again.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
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
import com.example.jiayouzhan.adapter.GongGaoRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.GongGaoEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */
public class GongGaoActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView gg_recyclerview;
    private GongGaoRecycleAdapter mAdapter;
    /**
     * One list holds the rows of every page loaded so far, and the adapter is built over it,
     * so a refresh has to clear it before page 1 is fetched again.
     */
    private ArrayList<GongGaoEntity> ArrayList = new ArrayList<>();
    private ImageView gg_fanhui;
    private RelativeLayout rl_no_contant;
    private TextView top_text;
    private SmartRefreshLayout sc_smartrefreshlayout;
    /**
     * Read once from the intent. If the extra is missing it is null, no title is set, and string
     * concatenation puts the text "null" into the query.
     */
    String type;
    /**
     * 1-based page index sent with every request; only the refresh and load-more listeners and the
     * failure paths of initData change it.
     */
    int pageNo=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_gao);
        StatusBarUtils.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTransparentForWindow(this);
        //设置状态栏深色浅色切换
        StatusBarUtil.setDarkMode(this);
        gg_fanhui=findViewById(R.id.gg_fanhui);
        gg_fanhui.setOnClickListener(this);
        gg_recyclerview=findViewById(R.id.gg_recyclerview);
        gg_recyclerview.setOnClickListener(this);
        top_text=findViewById(R.id.top_text);
        rl_no_contant=findViewById(R.id.rl_no_contant);
        sc_smartrefreshlayout=findViewById(R.id.sc_smartrefreshlayout);
        sc_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                ArrayList.clear();
                // mAdapter stays null until the first successful response, so it can only be
                // notified once it exists. Notifying right after the clear keeps the view from
                // drawing rows the list no longer holds.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                pageNo=1;
                // The request runs asynchronously; its response ends the refresh animation.
                initData();
            }
        });
        sc_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载
                pageNo=pageNo+1;
                initData();

            }
        });
        Intent intent = getIntent();
        type=intent.getStringExtra("type");
        // Picks the header text for types "1" to "4"; any other value leaves the layout's own
        // text.
        if("1".equals(type)){
            top_text.setText("系统通知");
        }else if("2".equals(type)){
            top_text.setText("平台公告");
        }else if("3".equals(type)){
            top_text.setText("媒体报道");
        }else if("4".equals(type)){
            top_text.setText("行业资讯");
        }
        // First load, for page 1 of the chosen type.
        initData();
    }

    /**
     * Builds the URL from type and pageNo and sends a GET. On code 200 it appends one
     * GongGaoEntity per record to the shared list and refreshes the view. Any other code or a
     * failed call ends both refresh animations as failed and shows a toast.
     */
    private void initData() {
        //获取通知
        String   url="https://api.fuel-app.example/gasStation/api/gasenter/getNews?type="+type+"&pageNo="+pageNo;
        Log.i("资讯消息", url);

        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean response) {
                if (response.code == 200) { //请求成功
                    // The type of result is not fixed here, so it is turned back into a JSON
                    // string with Gson so that org.json can walk it.
                    String gsonString = new Gson().toJson(response.result);
                    try {
                        JSONObject jsonObject=new JSONObject(gsonString);
                        // optString gives an empty string when "records" is absent, and new
                        // JSONArray then throws JSONException. That is caught below, so no rows
                        // are added but the view update still runs.
                        String records =jsonObject.optString("records");
                        JSONArray array = new JSONArray(records);
                        // If parsing throws partway through the array, the rows already added stay
                        // in the list.
                        for(int i=0;i<array.length();i++){
                            JSONObject object1 = (JSONObject) array.get(i);
                            String xiaoxi=object1.optString("announcementType_dictText");
                            String tiem=object1.optString("createTime");
                            String name=object1.optString("title");
                            String webview=object1.optString("announcementContent");
                            GongGaoEntity gongGaoEntity = new GongGaoEntity();
                            gongGaoEntity.setName(name);
                            gongGaoEntity.setXiaoxi(xiaoxi);
                            gongGaoEntity.setTiem(tiem);
                            gongGaoEntity.setWebview(webview);
                            ArrayList.add(gongGaoEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //初始化适配器
                    initRecyclerView();
                    // Both calls are made because one handler serves refresh and load-more; each
                    // call ends only the animation that is running.
                    sc_smartrefreshlayout.finishRefresh(true);//传入false表示刷新失败
                    sc_smartrefreshlayout.finishLoadMore(true);//传入false表示加载失败
                }else {
                    // The guard keeps pageNo at 1 or more, so a failed first load or refresh stays
                    // on page 1.
                    if (pageNo > 1) pageNo = pageNo - 1;
                    sc_smartrefreshlayout.finishRefresh(false);
                    sc_smartrefreshlayout.finishLoadMore(false);
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null to the toast.
                    Toast.makeText(getBaseContext(), ""+response.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String msg) {
                if (pageNo > 1) pageNo = pageNo - 1;
                sc_smartrefreshlayout.finishRefresh(false);
                sc_smartrefreshlayout.finishLoadMore(false);
                Toast.makeText(getBaseContext(), "请求失败了。。"+msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs after each successful response, whatever page it was for, and brings the view in line
     * with the shared list.
     */
    private void initRecyclerView() {
        // Placeholder shows whenever the list is empty, for example when a refresh returns no
        // records.
        if(ArrayList.size()<=0){
            rl_no_contant.setVisibility(View.VISIBLE);
        }else {
            rl_no_contant.setVisibility(View.GONE);
        }
        // Runs after every successful response; the adapter is created once over the full list
        // and notified of changes afterwards.
        if (mAdapter == null) {
            mAdapter = new GongGaoRecycleAdapter(this, ArrayList);
            gg_recyclerview.setAdapter(mAdapter);
            // A staggered grid with one span lays the rows out as a single vertical column.
            gg_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Without this check, each response would add another divider decoration and the lines
        // would stack.
        if (gg_recyclerview.getItemDecorationCount() == 0) {
            gg_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back view finishes the screen; clicks from any other view fall through without
        // effect.
        switch (v.getId()){
            case R.id.gg_fanhui:
                finish();
                break;
        }
    }
}
