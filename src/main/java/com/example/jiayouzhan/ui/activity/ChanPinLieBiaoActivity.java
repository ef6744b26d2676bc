/*
 * Shows a searchable, sortable, paged product list and lets the user add a chosen spec of a
 * product to the shopping cart. initData fetches one page from the search endpoint using the
 * search text, sort type and recommend status, appends the parsed rows to arrayList, and
 * initNewsRecycler shows them or the empty view. A ShopBean event selects a product and opens a
 * bottom dialog whose initGuiGe loads that product's specs; a YouHao event then selects a spec by
 * index, and initLiebiao redraws its image, stock and price. The cart request sends the stored
 * token, and a 403 reply clears the token and sends the user to log in.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.ChanPinLiBiaoRecycleAdapter;
import com.example.jiayouzhan.adapter.GuiGeRecycleAdapter;
import com.example.jiayouzhan.bean.ShopBean;
import com.example.jiayouzhan.bean.YouHao;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.entity.GuanZhuDianEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;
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

public class ChanPinLieBiaoActivity extends BaseActivity implements View.OnClickListener {


    private ImageView  ss_fanhui;
    private RecyclerView shangpin_recyclerview;
    private RelativeLayout jiage,tuijian,xiaoliang;
    private RelativeLayout rl_no_contant;
    //价格字段
    private TextView jiage_text,xiaoliang_text,tuijian_text;
    private ImageView jiage_up_img,jiage_down_img;
    private TextView ss_sousuo;
    private EditText tv_edittext;
    /**
     * Rows shown by the list adapter. The list is only cleared or appended to, never replaced,
     * because the adapter is built once from it and afterwards only notified.
     */
    private ArrayList<GuanZhuDianEntity> arrayList = new ArrayList<>();
    private ChanPinLiBiaoRecycleAdapter mAdapter;
    private SmartRefreshLayout smartrefreshlayout;
    Intent intent;
    Boolean jiage_pan = true;
    /**
     * 1-based page of search results. Load-more raises it before the request, and a failed request
     * lowers it again, never below 1.
     */
    int pageNo = 1;
    /**
     * Sort key sent as the type query parameter: 0 for the tuijian tab, 1 for xiaoliang and 2 for
     * jiage, as set in onClick.
     */
    int type = 0;
    /**
     * Overwritten for every item parsed in initData, so after a page loads it holds the last
     * item's id.
     */
    String id;
    /**
     * Also overwritten for each parsed item, then reset from the matching row when a ShopBean
     * event arrives. The cart request sends it.
     */
    String shopId;
    RecyclerView recyclerView_tow;
    private CustomRoundAngleImageView dh_image;
    private TextView du_kucun;
    private TextView dh_prick;
    private TextView jiafendi;
    private ImageView iv_edit_subtract,iv_edit_add;
    private TextView tv_edit_buy_number;
    // 购物车
    String token;
    /**
     * Product id from the latest ShopBean event. Both the spec query and the cart request use it.
     */
    String sp_id;
    private GuiGeRecycleAdapter guiGeRecycleAdapter;
    private ArrayList<GasEntity> GasEntityList = new ArrayList<>();
    //用于判断规格的集合
    JSONArray arr_guige;
    /**
     * Index into arr_guige of the spec whose details are shown. It is 0 after specs load, then
     * whatever a YouHao event carries.
     */
    int tery = 0;
    //规格选中返回的规格id和积分抵现
    String SpecId;
    String pointsDiscountPrice;
    /**
     * Sent as recommendStatus on every search request.
     */
    String recommendStatus = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chan_pin_lie_biao);
        StatusBarUtils.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        SharedPreferences sp = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // An empty token, which is also the default when none is stored, makes the cart button
        // open the login screen instead of calling the server.
        token = sp.getString("token", "");
        ss_fanhui = findViewById(R.id.ss_fanhui);
        ss_fanhui.setOnClickListener(this);
        shangpin_recyclerview = findViewById(R.id.shangpin_recyclerview);
        jiage = findViewById(R.id.jiage);
        jiage.setOnClickListener(this);

        //价格字段
        jiage_text = findViewById(R.id.jiage_text);
        xiaoliang_text = findViewById(R.id.xiaoliang_text);
        tuijian_text = findViewById(R.id.tuijian_text);
        jiage_up_img = findViewById(R.id.jiage_up_img);
        jiage_down_img = findViewById(R.id.jiage_down_img);
        tuijian = findViewById(R.id.tuijian);
        tuijian.setOnClickListener(this);
        xiaoliang = findViewById(R.id.xiaoliang);
        xiaoliang.setOnClickListener(this);
        rl_no_contant = findViewById(R.id.rl_no_contant);
        ss_sousuo = findViewById(R.id.ss_sousuo);
        ss_sousuo.setOnClickListener(this);
        Intent intent = getIntent();
        String setSousuoName = intent.getStringExtra("setSousuoName");
        //接收上一层页面是否有传递进来的推荐状态，没有则重置为0
        recommendStatus = intent.getStringExtra("recommendStatus");
        if(recommendStatus == null){
            recommendStatus = "0";
        }
        tv_edittext = findViewById(R.id.tv_edittext);
        // The caller's search text becomes the first query, because initData reads the title from
        // this field.
        tv_edittext.setText(setSousuoName);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        //刷新事件
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh starts over from page 1 with an empty list. The refresh
                // indicator is closed when the response arrives.
                arrayList.clear();
                pageNo=1;
                initData();
                initNewsRecycler();
            }
        });
        //加载更多事件
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request. If it fails, initData lowers it back, so
                // the next load-more asks for the same page again: page 3 fails, pageNo drops to
                // 2, and the next try asks for 3.
                ++pageNo;
                initData();
                // Runs before the response arrives, so it only refreshes the adapter and the
                // empty-view state. The response handler calls it again once rows are appended.
                initNewsRecycler();

            }
        });
        // Must be registered before any ShopBean or YouHao event is posted. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initNewsRecycler();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShopEventBus(ShopBean shopBean){
        System.out.println("------>" + shopBean);
        sp_id = shopBean.id;
        // The shop id comes from the row whose id matches. If several rows match, the last one
        // wins; if none match, shopId keeps its earlier value.
        for (GuanZhuDianEntity e : arrayList) {
            if (e.dianpu_id.equals(sp_id)) {
                shopId = e.dianpu_shopid;
            }
        }
        // Opening the dialog also starts the spec request for sp_id.
        showDialogGuiGe();
    }
    //选择规格事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void youpinEventBus(YouHao youHao){
        System.out.println("------>" + youHao);
        // The index selects which entry of arr_guige initLiebiao shows. SpecId and
        // pointsDiscountPrice go into the cart request.
        tery = youHao.getYouhao();
        SpecId = youHao.getSpecId();
        pointsDiscountPrice = youHao.getPointsDiscountPrice();
        initLiebiao();
    }
    /**
     * Requests one page of results. On success it appends rows and refreshes the list; on failure
     * it restores pageNo and shows the error.
     */
    private void initData() {
        // Uri.encode escapes the search text so spaces or '&' in it cannot break the query string.
        // Page, sort type and recommend status are appended as they are.
        String url = "https://app.gas-station.example/gasStation/api/recommendShop/getSearch?pageNo="+pageNo+"&title="+Uri.encode(tv_edittext.getText().toString())+"&type="+type+"&recommendStatus="+recommendStatus; //接口地址
        Log.i("搜索",url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean rs) {
                if (rs.code == 200) {
                    // rs.result is turned back into JSON text with Gson, then parsed with org.json
                    // as an array of product objects.
                    String toJson = new Gson().toJson(rs.result);
                    try {
                        JSONArray arr = new JSONArray(toJson);

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject it = (JSONObject) arr.get(i);
                            String shopTitle = it.optString("shopTitle");
                            String shopPicture = it.optString("shopPicture");
                            String shopPayPrice = it.optString("shopPayPrice");
                            String shopMaxPrice = it.optString("shopMaxPrice");
                            String highPraiseRate = it.optString("highPraiseRate");
                            int evaluateNumber = it.optInt("evaluateNumber");
                            String pointsDiscountPrice = it.optString("pointsDiscountPrice");
                            id = it.optString("id");
                            shopId = it.optString("shopId");
                            GuanZhuDianEntity Guanzhudianentity = new GuanZhuDianEntity();
                            Guanzhudianentity.setDianpu_name(shopTitle);
                            Guanzhudianentity.setDianpu_num(shopPayPrice);
                            Guanzhudianentity.setDianpu_haopinglv(highPraiseRate);
                            Guanzhudianentity.setDianpu_pingjia_num(evaluateNumber+"");
                            Guanzhudianentity.setDianpu_img(shopPicture);
                            Guanzhudianentity.setDianpu_pointsDiscountPrice(pointsDiscountPrice);
                            // Only the max price gets the ￥ sign here; the pay price is stored
                            // exactly as the server sent it.
                            Guanzhudianentity.setDianpu_shopMaxPrice("￥"+shopMaxPrice);
                            Guanzhudianentity.setDianpu_id(id);
                            Guanzhudianentity.setDianpu_shopid(shopId);
                            arrayList.add(Guanzhudianentity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initNewsRecycler();
                    // Both indicators are closed because this callback cannot tell whether a
                    // refresh or a load-more started it.
                    smartrefreshlayout.finishRefresh(true);
                    smartrefreshlayout.finishLoadMore(true);
                } else {
                    // Undoes the load-more increment so the failed page is requested again; page 1
                    // is never lowered.
                    if (pageNo > 1) pageNo--;
                    smartrefreshlayout.finishRefresh(false);
                    smartrefreshlayout.finishLoadMore(false);
                    Toast.makeText(getBaseContext(), "" + rs.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (pageNo > 1) pageNo--;
                smartrefreshlayout.finishRefresh(false);
                smartrefreshlayout.finishLoadMore(false);
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /*商品列表适配器*/
    private void initNewsRecycler() {
        // An empty list, as right after a clear and before the response, shows the no-content
        // view.
        if(arrayList.size() <= 0){
            rl_no_contant.setVisibility(View.VISIBLE);
        }else{
            rl_no_contant.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mAdapter = new ChanPinLiBiaoRecycleAdapter(ChanPinLieBiaoActivity.this,arrayList,1);

        shangpin_recyclerview.setAdapter(mAdapter);
        // A single-column vertical staggered grid, so the rows stack as a plain list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        shangpin_recyclerview.setLayoutManager(manager);
        // The adapter and layout manager are set on the first call only; later calls notify the
        // adapter. This check stops a second divider from being stacked.
        if (shangpin_recyclerview.getItemDecorationCount() == 0) {
            shangpin_recyclerview.addItemDecoration(new DividerItemDecorations(getBaseContext(), DividerItemDecorations.VERTICAL));
        }
        mAdapter.setOnItemClickListener(new ChanPinLiBiaoRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, GuanZhuDianEntity position_dianpu_bean) {
            }
        });
    }
    @Override
    public void onClick(View view) {
        // All tabs are reset first so that only the tapped one is bold afterwards. The back and
        // search buttons also go through this reset.
        reseblack();
        switch (view.getId()){
            case R.id.ss_fanhui:
                finish();
                break;
            case R.id.ss_sousuo:
                // Search keeps the current sort type and restarts from page 1 with the new text.
                pageNo = 1;
                arrayList.clear();
                initData();
                initNewsRecycler();
                break;
            //销量
            case R.id.xiaoliang:
                pageNo = 1;
                type = 1;
                arrayList.clear();
                xiaoliang_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                initData();
                initNewsRecycler();
                break;
            //价格
            case R.id.jiage:
                pageNo = 1;
                type = 2;
                arrayList.clear();
                jiage_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                initData();
                initNewsRecycler();
                break;
            case R.id.tuijian:
                pageNo = 1;
                type = 0;
                arrayList.clear();
                tuijian_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                initData();
                initNewsRecycler();

                break;

        }
    }

    //重置排序栏的字体和箭头图标
    private void reseblack() {
        jiage_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        xiaoliang_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tuijian_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        jiage_up_img.setImageResource(R.mipmap.shang_hui);
        jiage_down_img.setImageResource(R.mipmap.xia_hui);
    }

    //规格弹出框
    private void showDialogGuiGe(){
        // Bottom dialog for choosing a spec and a quantity for product sp_id. A fresh layout is
        // inflated each time it opens.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int x = point.x;
        int y = point.y;
        View inflate = LayoutInflater.from(this).inflate(R.layout.gui_ge_dialog, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // Full screen width and 70% of the screen height; for example, 1080×1920 gives 1080×1344.
        layoutParams.width = x;
        layoutParams.height = (int) (y * 0.7);
        inflate.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
        ImageView quxiao = inflate.findViewById(R.id.quxiao);
        TextView phone_querengoumai = inflate.findViewById(R.id.phone_querengoumai);
        phone_querengoumai.setText("加入购物车");
        // These views are kept in fields so that initLiebiao and intitRecycle can update this
        // dialog when the spec response or a YouHao event arrives later.
        recyclerView_tow = inflate.findViewById(R.id.recyclerView);
        dh_image = inflate.findViewById(R.id.dh_image);
        du_kucun = inflate.findViewById(R.id.du_kucun);
        dh_prick = inflate.findViewById(R.id.dh_prick);
        jiafendi = inflate.findViewById(R.id.jiafendi);
        iv_edit_subtract = inflate.findViewById(R.id.iv_edit_subtract);
        iv_edit_add = inflate.findViewById(R.id.iv_edit_add);
        tv_edit_buy_number = inflate.findViewById(R.id.tv_edit_buy_number);
        // Loads specs for sp_id. The summary views stay empty until the response arrives.
        initGuiGe();
        phone_querengoumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if("".equals(token)){
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(),LogActivity.class);
                    startActivity(intent);
                } else {
                    // The quantity is read from the counter at tap time. SpecId and
                    // pointsDiscountPrice hold the first spec by default, or the one from the
                    // latest YouHao event.
                    String url = "https://app.gas-station.example/gasStation/api/shoppingCart/savegetShoppingCart?token="+token+"&commodityId="+sp_id+"&shopId="+shopId+"&specId="+SpecId+"&pointPrice="+pointsDiscountPrice+"&shopNumber="+tv_edit_buy_number.getText().toString(); //接口地址
                    Log.i("购物车添加",url);
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                        @Override
                        public void onSuccess(Bean rs) {
                            if (rs.code == 200) {
                                Toast.makeText(getBaseContext(), "" + rs.message, Toast.LENGTH_SHORT).show();
                                // The dialog closes only on success, so the user can retry after
                                // an error.
                                dialog.dismiss();
                            } else if (rs.code == 403) {
                                showDialogs();
                            } else {
                                Toast.makeText(getBaseContext(), "" + rs.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        iv_edit_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the counter text. The count never goes below 1; tapping at 1 only shows a
                // toast.
                Integer integer = new Integer(tv_edit_buy_number.getText().toString()).intValue();
                if(integer > 1){
                    Integer integer1 = integer-1;
                    String s = integer1 + "";
                    tv_edit_buy_number.setText(s);
                }else{
                    Toast.makeText(getBaseContext(), "商品不能再减少了", Toast.LENGTH_LONG).show();
                }
            }
        });
        iv_edit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toString = tv_edit_buy_number.getText().toString();
                // No upper limit is checked; each tap adds one.
                Integer integer = new Integer(toString).intValue();
                Integer integer1 = integer + 1;
                String s = integer1+"";
                tv_edit_buy_number.setText(s);
            }
        });
    }

    /**
     * Asks the user to log in again after the server rejects the token.
     */
    private void showDialogs() {
        MMAlertDialog.showDialog(this, "温馨提示", "您的登录已失效，请重新登录", null, "确定", false,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the stored token is removed with commit, which writes before
                        // the next line runs. Every activity tracked by BaseActivity is then
                        // closed and the login screen opened.
                        SharedPreferences sp = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove("token");
                        editor.commit();
                        BaseActivity.finishAllActivity();
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), LogActivity.class);
                        startActivity(intent);
                    }
                });

    }

    private void initGuiGe() {
        // Clears the previous product's specs and selection before the request, so nothing from
        // the last dialog is reused.
        GasEntityList.clear();
        SpecId = null;
        pointsDiscountPrice = null;
        String url = "https://app.gas-station.example/gasStation/api/recommendShop/shopInfoSKU?commodityId="+sp_id; //接口地址
        Log.i("查询规格",url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean rs) {
                if (rs.code == 200) {
                    Log.i("onSuccess: ",rs.result.toString());
                    String js = new Gson().toJson(rs.result);
                    Log.i("weather：", "" + js);
                    try {
                        JSONObject jsonObject = new JSONObject(js);
                        // ShopSKUInfoList is read as text and parsed twice: arr builds the list
                        // entries, and arr_guige is kept for initLiebiao's lookups by index.
                        String arrRecord = jsonObject.optString("ShopSKUInfoList");
                        JSONArray arr = new JSONArray(arrRecord);

                        arr_guige = new JSONArray(arrRecord);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject it = (JSONObject) arr.get(i);
                            String specName = it.optString("specName");
                            String id = it.optString("id");
                            String pointsDiscountPrice = it.optString("pointsDiscountPrice");
                            GasEntity gasEntity = new GasEntity();
                            gasEntity.setGasName(specName);
                            gasEntity.setId(id);
                            gasEntity.setPointsDiscountPrice(pointsDiscountPrice);
                            GasEntityList.add(gasEntity);
                        }
                        //取出所有传来的数据的第一个
                        JSONObject it = (JSONObject) arr.get(0);
                        SpecId = it.optString("id");
                        pointsDiscountPrice = it.optString("pointsDiscountPrice");
                        tery = 0;
                        initLiebiao();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse error, building the spec list from whatever entries
                    // were added.
                    intitRecycle();
                } else {
                    Toast.makeText(getBaseContext(), "" + rs.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the dialog's summary views from the spec at index tery in arr_guige.
     */
    private void initLiebiao() {
        JSONObject it;
        try {
            // tery must be a valid index of arr_guige. An out-of-range index throws JSONException,
            // which is caught below and leaves the views unchanged.
            it = (JSONObject) arr_guige.get(tery);
            String specImage = it.optString("specImage");
            String shopNumber = it.optString("shopNumber");
            String pointsDiscountPrice = it.optString("pointsDiscountPrice");
            String shopPayPrice = it.optString("shopPayPrice");
            // The placeholder image shows while the spec image loads.
            Glide.with(getBaseContext()).load(specImage).placeholder(R.mipmap.zhanweitu).into(dh_image);
            // Stock is shown with the 件 suffix; for example, 12 becomes 12件.
            du_kucun.setText(shopNumber+"件");
            SpannableString spannableString = XiaoShuDianHouXiao.changTVsize(shopPayPrice);
            dh_prick.setText(spannableString);
            jiafendi.setText("/积分最高可抵￥"+pointsDiscountPrice);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void intitRecycle() {
        // A new adapter is built each time specs load, over the same GasEntityList.
        guiGeRecycleAdapter = new GuiGeRecycleAdapter(this, GasEntityList);
        recyclerView_tow.setAdapter(guiGeRecycleAdapter);
        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        recyclerView_tow.setLayoutManager(autoLineFeedLayoutManager);
        // The check keeps a reused RecyclerView from getting a second divider.
        if(recyclerView_tow.getItemDecorationCount() == 0){
            recyclerView_tow.addItemDecoration(new DividerItemDecorations(this,DividerItemDecorations.VERTICAL));
        }
    }


    /* 不要忘记注销
     * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus stops delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
