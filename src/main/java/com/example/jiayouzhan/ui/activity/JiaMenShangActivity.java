/*
 * Lists franchisee shops or self-run shops, depending on the "type" extra, with search,
 * pull-to-refresh and paging. onCreate sets the title and hint from type, wires the listeners,
 * then calls initData followed by initRecyclerView. initData picks the endpoint from type, adds
 * the encoded search text and pageNo, parses the "records" array into JiaMenShangEntity items and
 * calls initRecyclerView again. The refresh and search listeners call the adapter without a null
 * check, so initRecyclerView must have created it first. Tapping a shop opens DianPuActivity with
 * its id; header buttons open MainActivity or ShoppingActivity, or close the screen.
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

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.JiaMenShangRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.JiaMenShangEntity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaMenShangActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView jms_recyclerview;
    /**
     * Passed to the adapter at creation; items are appended here and shown through
     * notifyDataSetChanged.
     */
    private ArrayList<JiaMenShangEntity> ArrayList = new ArrayList<>();
    private JiaMenShangRecycleAdapter mAdapter;
    private ImageView jms_fanhui;
    private EditText sousuo;
    private ImageView hoem_shopping, sp_gwc;
    private SmartRefreshLayout sc_smartrefreshlayout;
    /**
     * Page to request next, starting at 1; load-more raises it and any failed or non-200 request
     * lowers it again, never below 1.
     */
    int pageNo = 1;
    private RelativeLayout rl_no_contant;
    /**
     * Reused for each navigation; every branch assigns a fresh Intent before use.
     */
    Intent intent;
    /**
     * Overwritten for each parsed record, so after a page it holds the id of that page's last
     * record; item clicks read the id from the clicked entity instead.
     */
    String shop_id;
    /**
     * 0 when the extra is absent.
     */
    int type;
    private TextView top_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jia_men_shang);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(JiaMenShangActivity.this);
        StatusBarUtil.setDarkMode(JiaMenShangActivity.this);
        top_text = findViewById(R.id.top_text);
        hoem_shopping = findViewById(R.id.hoem_shopping);
        hoem_shopping.setOnClickListener(this);
        sp_gwc = findViewById(R.id.sp_gwc);
        sp_gwc.setOnClickListener(this);
        rl_no_contant = findViewById(R.id.rl_no_contant);
        jms_fanhui = findViewById(R.id.jms_fanhui);
        jms_fanhui.setOnClickListener(this);
        jms_recyclerview = findViewById(R.id.jms_recyclerview);
        sousuo = findViewById(R.id.sousuo);

        type = getIntent().getIntExtra( "type",0);

        // The default 0 selects the franchisee title and hint; any other value selects the
        // self-run texts.
        if (type==0){

            top_text.setText("加盟商商城列表");
            sousuo.setHint("搜索加盟商商城店铺");
        }else{

            top_text.setText("自营商城列表");
            sousuo.setHint("搜索自营商城店铺");
        }


        sc_smartrefreshlayout = findViewById(R.id.sc_smartrefreshlayout);
        sc_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // mAdapter exists here because onCreate calls initRecyclerView before returning.
                ArrayList.clear();
                mAdapter.notifyDataSetChanged();
                pageNo = 1;
                initData();
                refreshLayout.finishRefresh(true);

            }
        });
        sc_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances even if the previous page was empty; a failed request steps it back.
                pageNo++;
                initData();
                refreshLayout.finishLoadMore(true);
            }
        });

        sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false leaves other
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    ArrayList.clear();
                    mAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    initData();
                    return true;
                }
                return false;
            }
        });



        initData();


        // Creates the adapter and shows the empty-state view before the first response, so the
        // refresh and search listeners can notify it safely.
        initRecyclerView();

    }


    private void initData() {
        // Always replaced below, since one of the two branches runs.
        String url = "";
        String keyword = sousuo.getText().toString();
        // 搜索词需编码后再拼入查询参数
        try {
            // Form encoding: for example "a b" becomes "a+b"; an empty box sends an empty
            // gasFranchiseeName, listing shops without a name filter.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only type 1 selects the self-run endpoint; every other value, including the default 0,
        // queries the franchisee list.
        if (type==1){

             url = "https://app.fuel-station.example/gasStation/api/ShopHomepage/myShopList?gasFranchiseeName="+keyword+"&pageNo="+pageNo;
            Log.i("自营列表",url);
        }else {
             url = "https://app.fuel-station.example/gasStation/api/franchisee/list?gasFranchiseeName="+keyword+"&pageNo="+pageNo;
            Log.i("加盟商列表",url);
        }
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                int code = bean.code;
                if (code==200){
                    Gson gson = new Gson();
                    // result is expected to be an object whose "records" field holds the shop
                    // array.
                    String json = gson.toJson(bean.result);
                    String records= null;

                    // If "records" is missing, getString throws, nothing is added, and
                    // initRecyclerView still runs; the per-shop fields use optString and do not
                    // throw.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        records = jsonObject.getString("records");
                        JSONArray  jsonArray = new JSONArray(records);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject getJSON = (JSONObject) jsonArray.get(i);

                            String gasName = getJSON.optString("gasName");
                            String avgEvaluate = getJSON.optString("avgEvaluate");
                            String picture = getJSON.optString("picture");
                            String goodsNum = getJSON.optString("goodsNum");
                            shop_id = getJSON.optString("id");

                            JiaMenShangEntity entity = new JiaMenShangEntity();
                            entity.setName(gasName);
                            entity.setId(shop_id);
                            entity.setImage(picture);
                            // optString returns the text "null" for a JSON null, which is shown as
                            // zero goods; for example goodsNum 5 gives "共上架5个商品".
                            if ("null".equals(goodsNum)){
                                entity.setSp_num("共上架0个商品");
                            }else {

                                entity.setSp_num("共上架" + goodsNum + "个商品");
                            }

                            entity.setPingfen(avgEvaluate);
                            ArrayList.add(entity);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    initRecyclerView();
                }else{
                    // Undoes the advance made by load-more; on page 1 it stays at 1.
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(getBaseContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailed(String throwable) {
                // Any failed request steps pageNo back, keeping it at 1 on the first page.
                if (pageNo > 1) pageNo--;
                Toast.makeText(getBaseContext(), "请求失败了。。" + throwable, Toast.LENGTH_SHORT).show();

            }
        });
    }
    private void initRecyclerView() {

        // An empty list, such as before the first response or after a search with no matches,
        // shows the empty-state view.
        if (ArrayList.size()<=0){
            rl_no_contant.setVisibility(View.VISIBLE);
        }else{
            rl_no_contant.setVisibility(View.GONE);
        }

        // The adapter and click listener are set up once; later calls only notify it.
        if (mAdapter != null) { mAdapter.notifyDataSetChanged(); return; }
        mAdapter = new JiaMenShangRecycleAdapter(this, ArrayList);
        jms_recyclerview.setAdapter(mAdapter);
        // One span, so shops are shown as a single vertical list.
        RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        jms_recyclerview.setLayoutManager(manager);
        if (jms_recyclerview.getItemDecorationCount()==0){
            jms_recyclerview.addItemDecoration(new DividerItemDecorations(this, LinearLayoutManager.VERTICAL));//添加滑动线
        }

        // Registered only once because later calls return early; each click reads the id of the
        // clicked entity.
        mAdapter.setOnItemClickListener(new JiaMenShangRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, JiaMenShangEntity data) {

                intent=new Intent();
                intent.setClass(JiaMenShangActivity.this, DianPuActivity.class);
                // DianPuActivity receives the shop id under the "shop_id" key.
                intent.putExtra("shop_id",data.id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.hoem_shopping:
                intent=new Intent();
                intent.setClass(JiaMenShangActivity.this,MainActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
                break;
            case R.id.sp_gwc:
                intent = new Intent();
                intent.setClass(JiaMenShangActivity.this,ShoppingActivity.class);
                startActivity(intent);
                break;
            case R.id.jms_fanhui:
                finish();
                break;
        }

    }
}
