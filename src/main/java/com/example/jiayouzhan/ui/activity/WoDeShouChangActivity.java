/*
 * Shows the signed-in user's collected products in a paged list with pull-to-refresh and
 * load-more, and lets the user select items in an edit mode and delete them in one request. A
 * bottom dialog picks a spec and quantity for one product and adds it to the shopping cart. Each
 * page is fetched with the token from shared preferences, parsed into mList and shown through one
 * adapter; a refresh or a successful delete clears mList and reloads from page 1. The dialog is
 * driven by two EventBus events on the main thread: ShopBean opens it for a product id, and YouHao
 * switches the spec shown in it. The selection count in index, the isSelectAll flag and each
 * item's select flag must be kept in step by onClick, selectAllMain, onItemClickListener and
 * deleteVideo.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.GuiGeRecycleAdapter;
import com.example.jiayouzhan.adapter.WoDeShouChangAdapter;
import com.example.jiayouzhan.bean.ShopBean;
import com.example.jiayouzhan.bean.YouHao;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.MyLiveList;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.AnimationUtil;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles clicks on its own buttons and item clicks from the collection adapter. It
 * receives the dialog events only while it is registered with EventBus, from onCreate until
 * onDestroy.
 */
public class WoDeShouChangActivity extends BaseActivity implements View.OnClickListener, WoDeShouChangAdapter.OnItemClickListener {

    private ImageView msc_fanhui;
    RecyclerView mRecyclerview;
    /**
     * Items parsed from every loaded page, appended in page order. The list is handed to the
     * adapter when the adapter is first created, and each later change is followed by
     * notifyDataSetChanged.
     */
    private List<MyLiveList> mList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private WoDeShouChangAdapter mRadioAdapter;
    private static final int MYLIVE_MODE_CHECK = 0;//选择模式
    private static final int MYLIVE_MODE_EDIT = 1;//编辑模式
    /**
     * The mode is flipped only by updataEditMode and then passed on to the adapter.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    TextView mTvSelectNum;
    private LinearLayout sc_kuohao;
    LinearLayout mBtnDelete;//删除
    TextView mSelectAll;//全选
    LinearLayout mLlMycollectionBottomDialog;
    TextView mBtnEditor;//编辑
    private RelativeLayout rl_no_contant;//无商品订单显示
    private ImageView iv_select_all;
    /**
     * Set when every item is selected, either through selectAllMain or by tapping items one by
     * one; it decides whether the next select-all tap selects or clears.
     */
    private boolean isSelectAll = false;//是否全选
    /**
     * Mirrors mEditMode == MYLIVE_MODE_EDIT; onItemClickListener ignores taps while it is false.
     */
    private boolean editorStatus = false;//是否是编辑状态


    /**
     * Should equal the number of items whose select flag is set. It drives the delete button
     * state, the count label and the delete confirmation text.
     */
    private int index = 0;// 选中的个数
    /**
     * Starts at 1 and is raised before each load-more. On an error reply or a failed request it
     * drops back by one, but never below 1.
     */
    int pageNo = 1;
    private SmartRefreshLayout sc_smartrefreshlayout;
    String token;
    /**
     * shop_id is overwritten by every parsed item in initData and again by ShopEventBus, so it
     * holds whichever was set last.
     */
    String commodityId, shop_id;
    // Shop id of every loaded product, keyed by commodity id.
    private Map<String, String> shopIds = new HashMap<>();
    /**
     * Used during a delete to build the "/"-joined collection ids, and set back to empty once the
     * URL is built.
     */
    String ShopCollections = "";
    //点击更多，弹出对话框布局
    RecyclerView recyclerView_tow;
    private GuiGeRecycleAdapter guiGeRecycleAdapter;
    private ImageView iv_edit_subtract, iv_edit_add;
    private CustomRoundAngleImageView dh_image;
    private TextView dh_prick, du_kucun, jiafendi, tv_edit_buy_number;
    /**
     * The spec array from the latest shopInfoSKU reply; initLiebiao reads entry tery from it.
     */
    JSONArray arr_guige;
    /**
     * Position in arr_guige of the spec shown in the dialog. It is reset to 0 by each spec query
     * and set by youpinEventBus.
     */
    int tery = 0;// 改变规格来实现价格变化
    /**
     * SpecId and pointsDiscountPrice are sent with add-to-cart. initGuiGe sets both to null when a
     * query starts and fills them from the first spec on success.
     */
    String SpecId;
    String pointsDiscountPrice;// 默认价格
    /**
     * Commodity id of the product whose dialog is open, taken from the ShopBean event.
     */
    String sp_id;
    /**
     * One entry per spec of the open product, refilled by every initGuiGe call and shown by
     * intitRecycle.
     */
    private ArrayList<GasEntity> GasEntityList = new ArrayList<GasEntity>();
    String breakpoint = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shou_chang);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        msc_fanhui = findViewById(R.id.sc_fanhui);
        mRecyclerview = findViewById(R.id.sc_recyclerview);
        mTvSelectNum = findViewById(R.id.tv_select_num);
        sc_kuohao = findViewById(R.id.sc_kuohao);
        mBtnDelete = findViewById(R.id.btn_delete);
        mSelectAll = findViewById(R.id.select_all);
        mLlMycollectionBottomDialog = findViewById(R.id.ll_mycollection_bottom_dialog);
        mBtnEditor = findViewById(R.id.btn_editor);
        rl_no_contant = findViewById(R.id.rl_no_contant);
        iv_select_all = findViewById(R.id.iv_select_all);
        sc_smartrefreshlayout = findViewById(R.id.sc_smartrefreshlayout);

        // The token is read once per activity creation; when none is stored, an empty string is
        // put into every request URL.
        SharedPreferences sharedPreferences = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");


        // A refresh clears the loaded items and the selection count, then fetches page 1 again.
        // finishRefresh runs right after the request is started, not from its callback.
        sc_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mList.clear();
                if (mRadioAdapter != null) {
                    mRadioAdapter.notifyDataSetChanged();
                }
                pageNo = 1;
                index = 0;
                mTvSelectNum.setText(String.valueOf(0));
                setBtnBackground(index);
                initData();
                initListener();
                refreshLayout.finishRefresh(true);
            }
        });
        // finishLoadMore likewise runs as soon as the request is started.
        sc_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is appended to mList and shown through the same adapter.
                pageNo++;
                initData();
                initListener();
                refreshLayout.finishLoadMore(true);
            }
        });
        // Registration must happen before any ShopBean or YouHao event can reach this activity;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        initData();
        initListener();
        msc_fanhui.setOnClickListener(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShopEventBus(ShopBean bean){
        System.out.println("------>" + bean);
        sp_id = bean.id;
        String shopId = shopIds.get(sp_id);
        if (shopId != null) {
            shop_id = shopId;
        }
        showDialogGuiGe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void youpinEventBus(YouHao bean){
        System.out.println("------>" + bean);
        tery = bean.getYouhao();
        SpecId = bean.getSpecId();
        pointsDiscountPrice = bean.getPointsDiscountPrice();
        initLiebiao();

    }


    /**
     * Requests page pageNo and appends one MyLiveList per result entry to mList, then refreshes
     * the list view. Example: a failed request at pageNo 3 sets it back to 2, so the next
     * load-more asks for page 3 again.
     */
    private void initData() {

            String url = "https://app.gasstation.example/gasStation/api/shoppingCart/myShopCollection?token=" + token + "&pageNo=" + pageNo;
            Log.i("我的收藏", url);
            HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                @Override
                public void onSuccess(Bean data) {
                    if (data.code == 200) {
                        Log.i("onSuccess: ", data.result.toString());
                        // The result is turned back into JSON text with Gson and parsed with
                        // org.json, so it must be a top-level array. Otherwise the JSONException
                        // is caught, nothing is appended, and initRecyclerview still runs.
                        String s = new Gson().toJson(data.result);
                        Log.i("weather：", s + "");
                        //进行解析
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject object = (JSONObject) jsonArray.get(i);
                                String shopTitle = object.optString("shopTitle");
                                String shopMaxPrice = object.optString("shopMaxPrice");
                                String shopPayPrice = object.optString("shopPayPrice");
                                String pointsDiscountPrice = object.optString("pointsDiscountPrice");
                                String shopPicture = object.optString("shopPicture");
                                // "id" is the collection record's own id, which is sent when
                                // deleting. commodityId identifies the product for the spec query
                                // and for the cart.
                                String shopCollections = object.optString("id");

                                // commodityId and shop_id are fields, so after the loop they hold
                                // the last parsed item's values. The add-to-cart request takes
                                // the shop id of the chosen product from shopIds.
                                commodityId = object.optString("commodityId");
                                shop_id = object.optString("shopId");
                                // A commodity that appears again replaces its earlier shop id with
                                // the latest one.
                                shopIds.put(commodityId, shop_id);
                                MyLiveList liveList = new MyLiveList();

                                liveList.setTitle(shopTitle);
                                // The max price is shown with a ￥ prefix; the points discount
                                // price and the pay price are stored as they arrive.
                                liveList.setSource("￥" + shopMaxPrice);
                                liveList.setGuoprice(pointsDiscountPrice);
                                liveList.setPrice(shopPayPrice);
                                liveList.setShopPicture(shopPicture);
                                liveList.setId(commodityId);
                                liveList.setShopCollections(shopCollections);


                                mList.add(liveList);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        initRecyclerview();



                    } else {
                        if (pageNo > 1) {
                            pageNo--;
                        }

                        Toast.makeText(getBaseContext(), "" + data.message, Toast.LENGTH_SHORT).show();
                    }


                }


                @Override
                public void onFailed(String error) {
                    if (pageNo > 1) {
                        pageNo--;
                    }

                    Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();

                }
            });


    }

    private void initRecyclerview() {
        // The empty-state view is shown when no item has loaded, for example when page 1 returns
        // an empty array.
        if (mList.size() <= 0) {
            rl_no_contant.setVisibility(View.VISIBLE);//展示无商品订单界面
        } else {
            rl_no_contant.setVisibility(View.GONE);//隐藏无商品订单界面

        }
        // The adapter is created over mList once and notified after later responses.
        if (mRadioAdapter == null) {
            mRadioAdapter = new WoDeShouChangAdapter(WoDeShouChangActivity.this, mList);
            mRadioAdapter.setOnItemClickListener(this);
            mRecyclerview.setAdapter(mRadioAdapter);
            // A one-column vertical staggered grid lays the items out as a plain vertical list.
            mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        } else {
            mRadioAdapter.notifyDataSetChanged();
        }
        // The count check adds the divider only once, even though this method runs after every
        // page.
        if (mRecyclerview.getItemDecorationCount() == 0){
            mRecyclerview.addItemDecoration(new DividerItemDecorations(this, RecyclerView.VERTICAL));
        }
    }

    /**
     * Builds a new bottom dialog on each call, shows it, binds its views and starts the spec
     * query. All values used by its buttons are read from fields at the moment of the tap.
     */
    private void showDialogGuiGe() {
        final Dialog dialog = new Dialog(WoDeShouChangActivity.this, R.style.BottomDialog);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        View dialogView = LayoutInflater.from(WoDeShouChangActivity.this).inflate(R.layout.gui_ge_dialog, null);
        dialog.setContentView(dialogView);
        // 获取对话框根布局的参数信息
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = width;
        // The dialog takes the full display width and 70% of its height. For example, a 1080x1920
        // display gives 1080x1344.
        layoutParams.height = (int) (height * 0.7);
        // 设置对话框根布局的参数信息
        dialogView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        // 展示Dialog
        dialog.show();

        ImageView quxiao = dialogView.findViewById(R.id.quxiao);//关闭
        TextView phone_querengoumai = dialogView.findViewById(R.id.phone_querengoumai);//确认按钮
        phone_querengoumai.setText("加入购物车");
        recyclerView_tow = dialogView.findViewById(R.id.recyclerView);//规格布局

        dh_image = dialogView.findViewById(R.id.dh_image);//商品图片
        du_kucun = dialogView.findViewById(R.id.du_kucun);//库存
        dh_prick = dialogView.findViewById(R.id.dh_prick);//价格
        jiafendi = dialogView.findViewById(R.id.jiafendi);//加分抵
        iv_edit_subtract = dialogView.findViewById(R.id.iv_edit_subtract);//减少数量
        iv_edit_add = dialogView.findViewById(R.id.iv_edit_add);//增加数量
        tv_edit_buy_number = dialogView.findViewById(R.id.tv_edit_buy_number);//购买数量


        //加载规格内容
        initGuiGe();
        phone_querengoumai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //加入购物车
                String url = "https://app.gasstation.example/gasStation/api/shoppingCart/savegetShoppingCart?token=" + token + "&commodityId=" + sp_id + "&shopId=" + shop_id + "&specId=" + SpecId + "&pointPrice=" + pointsDiscountPrice + "&shopNumber=" + tv_edit_buy_number.getText().toString();
                Log.i("购物车添加", url);

                HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean data) {
                        if (data.code == 200) {
                            Toast.makeText(getBaseContext(), "" + data.message, Toast.LENGTH_SHORT).show();
                            // The dialog closes only on code 200; on any other reply it stays open
                            // with the message shown.
                            dialog.dismiss();
                        } else {

                            Toast.makeText(getBaseContext(), "" + data.message, Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailed(String error) {

                        Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
        //取消按钮
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The quantity label is parsed as an integer and cannot go below 1. For example, 2 becomes
        // 1, and a tap at 1 only shows a toast.
        iv_edit_subtract.setOnClickListener(new View.OnClickListener() {//数量--
            @Override
            public void onClick(View v) {
                String input = tv_edit_buy_number.getText().toString();

                Integer number = Integer.valueOf(input);
                if (number > 1) {
                    number--;
                    input = number.toString();
                    tv_edit_buy_number.setText(input);
                } else {
                    android.widget.Toast.makeText(getBaseContext(), "商品不能再减少了", android.widget.Toast.LENGTH_LONG).show();
                }
            }
        });
        // Raises the quantity by one with no upper limit; the value is not checked against the
        // stock shown in du_kucun.
        iv_edit_add.setOnClickListener(new View.OnClickListener() {//数量++
            @Override
            public void onClick(View v) {
                String input = tv_edit_buy_number.getText().toString();

                Integer number = Integer.valueOf(input);

                number++;
                input = number.toString();
                tv_edit_buy_number.setText(input);


            }
        });

    }

    /**
     * Clearing the spec list and the chosen spec first keeps a previous product's values from
     * leaking into this one. On success the first spec becomes the default and the spec list is
     * rebuilt.
     */
    private void initGuiGe() {
        GasEntityList.clear();
        SpecId = null;
        pointsDiscountPrice = null;
        //查询商品规格
        String url = "https://app.gasstation.example/gasStation/api/recommendShop/shopInfoSKU?commodityId=" + sp_id;
        Log.i("查询规格", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                if (data.code == 200) {
                    Log.i("onSuccess: ", data.result.toString());
                    String s = new Gson().toJson(data.result);
                    Log.i("weather：", s + "");
                    //进行解析
                    try {
                        JSONObject object1 = new JSONObject(s);
                        // The spec list arrives as a string field and is parsed twice: once for
                        // the loop, and once into arr_guige for initLiebiao.
                        String shopSKUInfoList = object1.optString("ShopSKUInfoList");
                        JSONArray jsonArray = new JSONArray(shopSKUInfoList);
                        arr_guige = new JSONArray(shopSKUInfoList);
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String specName = object.optString("specName");
                            String id = object.optString("id");
                            String pointsDiscountPrice = object.optString("pointsDiscountPrice");
                            GasEntity gasEntity = new GasEntity();
                            gasEntity.setGasName(specName);
                            gasEntity.setId(id);
                            gasEntity.setPointsDiscountPrice(pointsDiscountPrice);
                            GasEntityList.add(gasEntity);


                        }

                        // An empty spec array makes get(0) throw JSONException, which is caught.
                        // SpecId then stays null, and the spec list is still rebuilt, empty.
                        JSONObject object = (JSONObject) jsonArray.get(0);
                        SpecId = object.optString("id");
                        pointsDiscountPrice = object.optString("pointsDiscountPrice");
                        tery = 0;

                        // Shows the entry at tery, which is reset to 0 for each opened product
                        // and later set by youpinEventBus.
                        initLiebiao();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This runs even after a parse error, so the spec list always shows whatever
                    // GasEntityList holds.
                    intitRecycle();
                } else {

                    Toast.makeText(getBaseContext(), "" + data.message, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Fills the dialog's image, stock, price and points line from spec entry tery. An index
     * outside arr_guige throws JSONException, which is caught, and the views keep their previous
     * content.
     */
    private void initLiebiao() {
        JSONObject object;
        try {
            object = (JSONObject) arr_guige.get(tery);
            String specImage = object.optString("specImage");
            String shopNumber = object.optString("shopNumber");
            String pointsPrice = object.optString("pointsDiscountPrice");
            String shopPayPrice = object.optString("shopPayPrice");
            // The placeholder image shows until the spec image loads.
            Glide.with(getBaseContext()).load(specImage).placeholder(R.mipmap.zhanweitu).into(dh_image);
            du_kucun.setText(shopNumber + "件");
            SpannableString ssText_jia = XiaoShuDianHouXiao.changTVsize(shopPayPrice); //要让那个字体大 就传那个字体
            dh_prick.setText(ssText_jia);
            jiafendi.setText("/积分最高可抵￥" + pointsPrice);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a new spec adapter over GasEntityList on each call, with a wrapping layout manager.
     * The divider is added only when the list has none yet.
     */
    private void intitRecycle() {
        guiGeRecycleAdapter = new GuiGeRecycleAdapter(WoDeShouChangActivity.this, GasEntityList);
        recyclerView_tow.setAdapter(guiGeRecycleAdapter);
        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        recyclerView_tow.setLayoutManager(autoLineFeedLayoutManager);
        if (recyclerView_tow.getItemDecorationCount() == 0){
            recyclerView_tow.addItemDecoration(new DividerItemDecorations(this, RecyclerView.VERTICAL));
        }
    }

    /**
     * A nonzero count enables the delete button, gives it the clickable background and shows the
     * count bracket. Zero disables it and hides the bracket.
     */
    private void setBtnBackground(int index) {
        if (index != 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            sc_kuohao.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(true);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            sc_kuohao.setVisibility(View.GONE);
            mBtnDelete.setEnabled(false);
        }
    }


    private void initListener() {
        // These listeners are set again after each refresh and load-more; they replace the same
        // handlers each time.
        mBtnDelete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        iv_select_all.setOnClickListener(this);
        mBtnEditor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sc_fanhui:
                finish();
                break;

            case R.id.btn_delete:
                deleteVideo();
                break;
            case R.id.iv_select_all:
                selectAllMain();
                break;
            // Entering or leaving edit mode first clears every selection and the count, then
            // toggles the mode. It does nothing until the first page has created the adapter.
            case R.id.btn_editor://编辑
                if (mRadioAdapter == null) break;
                isSelectAll = false;
                iv_select_all.setImageResource(R.mipmap.ic_uncheck);
                for (int i = 0; i < mRadioAdapter.getMyLiveList().size(); i++) {
                    mRadioAdapter.getMyLiveList().get(i).setSelect(false);
                }
                index = 0;
                mTvSelectNum.setText(String.valueOf(0));
                setBtnBackground(index);
                updataEditMode();
                break;
        }
    }


    /**
     * Toggles between selecting and clearing all loaded items. Example: with 5 items loaded, the
     * first tap sets index to 5 and the label to 5, and the next tap sets both back to 0.
     */
    private void selectAllMain() {
        if (mRadioAdapter == null) return;
        if (!isSelectAll) {
            for (int i = 0; i < mRadioAdapter.getMyLiveList().size(); i++) {
                mRadioAdapter.getMyLiveList().get(i).setSelect(true);
            }
            index = mRadioAdapter.getMyLiveList().size();
            mBtnDelete.setEnabled(true);
            mSelectAll.setText("取消全选");
            iv_select_all.setImageResource(R.mipmap.ic_checked);
            isSelectAll = true;
        } else {
            for (int i = 0; i < mRadioAdapter.getMyLiveList().size(); i++) {
                mRadioAdapter.getMyLiveList().get(i).setSelect(false);
            }
            index = 0;
            mBtnDelete.setEnabled(false);
            mSelectAll.setText("全选");
            iv_select_all.setImageResource(R.mipmap.ic_uncheck);
            isSelectAll = false;
        }
        mRadioAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }


    /**
     * Asks for confirmation before deleting; with nothing selected it only disables the button.
     */
    private void deleteVideo() {
        if (index == 0) {
            mBtnDelete.setEnabled(false);
            return;
        }
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so that the custom layout replaces the dialog's
        // default content instead of being replaced by it.
        builder.show();
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.pop_user);
        TextView tv_msg = builder.findViewById(R.id.tv_msg);
        Button btn_cancle = builder.findViewById(R.id.btn_cancle);
        Button btn_sure = builder.findViewById(R.id.btn_sure);

        if (tv_msg == null || btn_cancle == null || btn_sure == null)
            return;

        // With one item selected the message uses singular wording; otherwise it includes the
        // count.
        if (index == 1) {
            tv_msg.setText("是否删除该收藏？");
        } else {
            tv_msg.setText("是否删除这" + index + "个收藏？");
        }
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deletesAll is taken before the loop, because the loop lowers index.
                final boolean deletesAll = index == mRadioAdapter.getMyLiveList().size();
                // Walks the items from last to first and collects the collection id of each
                // selected one, followed by "/". Items are not removed here; the list is reloaded
                // after the server confirms the delete.
                for (int i = mRadioAdapter.getMyLiveList().size(); i > 0; i--) {
                    MyLiveList myCollection = mRadioAdapter.getMyLiveList().get(i - 1);
                    if (myCollection.isSelect()) {
                        ShopCollections += myCollection.ShopCollections + "/";
                        index--;
                    }
                }
                // 删除的收藏的ID之间用/分割
                String ids = ShopCollections.isEmpty() ? "" : ShopCollections.substring(0, ShopCollections.length() - 1);
                ShopCollections = "";
                String url = "https://app.gasstation.example/gasStation/api/shoppingCart/removeMyShopCollection?token=" + token + "&ShopCollections=" + ids;
                Log.i("删除收藏商品", url);

                HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean data) {
                        // On success the list is cleared and page 1 is fetched again, so the view
                        // matches the server.
                        if (data.code == 200) {
                            mList.clear();
                            mRadioAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initData();
                        } else {

                            Toast.makeText(getBaseContext(), "" + data.message, Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailed(String error) {

                        Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();

                    }
                });


                // The count and button state reset as soon as the request is sent, before its
                // reply.
                index = 0;
                mTvSelectNum.setText(String.valueOf(0));
                setBtnBackground(index);
                // Hidden when every loaded item was selected for deletion.
                if (deletesAll) {
                    mLlMycollectionBottomDialog.setVisibility(View.GONE);


                }
                mRadioAdapter.notifyDataSetChanged();
                builder.dismiss();
            }
        });
    }


    /**
     * 更新编辑模式
     */
    private void updataEditMode() {
        // Flips between select and edit mode. Entering edit mode shows the bottom bar with its
        // animation, and leaving it hides the bar and resets the labels through clearAll. The
        // adapter must exist; the btn_editor case in onClick checks this before calling.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK);
        if (mEditMode == MYLIVE_MODE_EDIT) {
            mBtnEditor.setText("取消");
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);//展示底部布局
            mLlMycollectionBottomDialog.setAnimation(AnimationUtil.moveToViewLocation());
            editorStatus = true;
        } else {
            mBtnEditor.setText("编辑");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);//隐藏底部布局
            mLlMycollectionBottomDialog.setAnimation(AnimationUtil.moveToViewBottom());
            editorStatus = false;
            clearAll();
        }
        mRadioAdapter.setEditMode(mEditMode);
    }

    /**
     * Resets only the label and the button state. The item flags and index are cleared by the
     * btn_editor case in onClick before this runs.
     */
    private void clearAll() {
        mTvSelectNum.setText(String.valueOf(0));
        isSelectAll = false;
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    @Override
    public void onItemClickListener(int position, List<MyLiveList> list) {
        if (editorStatus) {
            MyLiveList myCollection = list.get(position);
            if (!myCollection.isSelect()) {
                index++;
                myCollection.setSelect(true);

                if (index == list.size()) {
                    isSelectAll = true;
                    mSelectAll.setText("取消全选");
                }
            } else {
                myCollection.setSelect(false);
                index--;
                isSelectAll = false;
                mSelectAll.setText("全选");
            }
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            mRadioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends event delivery that began with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
