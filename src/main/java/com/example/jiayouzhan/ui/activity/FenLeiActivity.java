/*
 * Shows shop goods by category: a category list fetched once at start, and a paged list of goods
 * for the selected category with pull-to-refresh and load-more. EventBus events drive the rest: a
 * String id switches category and reloads page 1, a ShopBean opens a bottom sheet for one
 * commodity, and a YouHao picks a spec inside that sheet. The sheet fetches the commodity's specs,
 * shows the picked spec's image, stock and price, and sends an add-to-cart request with the chosen
 * quantity, or opens the login screen when no token is stored. Asynchronous callbacks write shared
 * fields such as sp_id, pageNo, commodityId, shopId, SpecId and tery, and later requests read
 * them.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.CollectRecycleAdapter;
import com.example.jiayouzhan.adapter.FenLeiRecycleAdapter;
import com.example.jiayouzhan.adapter.GuiGeRecycleAdapter;
import com.example.jiayouzhan.bean.ShopBean;
import com.example.jiayouzhan.bean.YouHao;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.entity.FenLeiEntity;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.entity.GoodsEntity;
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

public class FenLeiActivity extends BaseActivity implements View.OnClickListener {

    private CustomRoundAngleImageView dh_image;
    private GuiGeRecycleAdapter guiGeRecycleAdapter;
    private TextView tv_edit_buy_number, jiafendi;
    private ImageView iv_edit_subtract, iv_edit_add;
    /**
     * Points discount of the selected spec, sent as pointPrice in the add-to-cart request; it is
     * reset to null by initGuiGe and set by the SKU response or a YouHao event.
     */
    String pointsDiscountPrice;
    private RecyclerView mCollectRecyclerView;
    /**
     * sp_id is the category id that initData_tow sends as goodId; commodityId is the goods id that
     * initGuiGe and the cart request send.
     */
    String sp_id, commodityId, SpecId;
    String token;
    private RelativeLayout msousuo;
    private CollectRecycleAdapter mCollectRecyclerAdapter;
    /**
     * Categories parsed by initData and shown in mCollectRecyclerView; entries are only ever
     * added, never cleared.
     */
    private ArrayList<GoodsEntity> goodsEntityList = new ArrayList<>();
    private RecyclerView mCollectRecyclerViewThree;
    private FenLeiRecycleAdapter adapter;
    /**
     * Goods rows for the current category, shown by the adapter built in intitRecycle;
     * initData_tow appends each page, while refresh and categoryEventBus clear it first, so the
     * list grows page by page until the next reset.
     */
    private ArrayList<FenLeiEntity> ArrayList = new ArrayList<>();
    private SmartRefreshLayout home_smartrefreshlayout;
    /**
     * Page requested by initData_tow: starts at 1, load-more adds one, refresh and a category
     * change set it back to 1.
     */
    int pageNo = 1;
    private TextView du_kucun, dh_prick;
    RecyclerView recyclerView_tow;
    /**
     * Shop of the selected commodity, copied from the matching goods row in ShopEventBus and sent
     * with the add-to-cart request.
     */
    String shopId;
    private ImageView fenlei_fanhui;
    /**
     * Specs of the commodity in the open sheet, cleared at each initGuiGe and shown by the adapter
     * built in intitRecycles.
     */
    private ArrayList<GasEntity> GasEntityList = new ArrayList<>();
    /**
     * tery is the index of the spec whose image, stock and price fill the dialog header: the spec
     * picked in the sheet.
     */
    int tery = 0;
    /**
     * Raw spec array from the latest SKU response; initLiebiao indexes it by tery to read fields
     * that GasEntity does not hold (specImage, shopNumber, shopPayPrice).
     */
    JSONArray arr_guige;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_lei);
        boolean shouldNoTitleFlag = true;//根据需求自行判断返回true或者false是否需要系统标题栏设置为系统状态栏背景
        StatusBarUtils.setRootViewFitsSystemWindows(FenLeiActivity.this, shouldNoTitleFlag);
        StatusBarUtil.setTransparentForWindow(FenLeiActivity.this);
        StatusBarUtil.setDarkMode(FenLeiActivity.this);
        mCollectRecyclerView = findViewById(R.id.collect_recyclerView);
        mCollectRecyclerViewThree = findViewById(R.id.collect_recyclerView_three);
        SharedPreferences xml = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // An empty string means no login; the add-to-cart button tests for exactly "" to send the
        // user to LogActivity.
        token = xml.getString("token", "");
        msousuo = findViewById(R.id.sousuo);
        msousuo.setOnClickListener(this);
        fenlei_fanhui = findViewById(R.id.fenlei_fanhui);
        fenlei_fanhui.setOnClickListener(this);
        home_smartrefreshlayout = findViewById(R.id.home_smartrefreshlayout);
        home_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The request is asynchronous. intitRecycle here shows the cleared list, and the
                // response notifies the adapter once items arrive. finishRefresh is reported
                // when the response arrives.
                ArrayList.clear();
                pageNo = 1;
                initData_tow();
                intitRecycle();
            }
        });
        home_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page is requested with the same sp_id, and initData_tow appends its
                // rows after the current ones.
                pageNo++;
                initData_tow();
            }
        });
        // initData is asynchronous, so the two adapter setups below first bind empty lists;
        // initData rebinds the category list once its response arrives. intitRecycle must create
        // adapter before any initData_tow response or categoryEventBus, because both call
        // adapter.notifyDataSetChanged.
        initData();
        initRecyclerView();
        intitRecycle();
        // Registered only after the views and adapters exist, because the handlers below use them;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShopEventBus(ShopBean ShopBean) {
        System.out.println("------>" + ShopBean);
        commodityId = ShopBean.id;
        // If several rows share the id, the last one wins; if none matches, shopId keeps its
        // previous value.
        for (FenLeiEntity e : ArrayList) {
            if (e.id.equals(commodityId)) {
                shopId = e.shopId;
            }
        }
        showDialogGuiGe();
    }

    //选择规格事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void youpinEventBus(YouHao youHao) {
        System.out.println("------>" + youHao);
        tery = youHao.getYouhao();
        SpecId = youHao.getSpecId();
        pointsDiscountPrice = youHao.getPointsDiscountPrice();
        initLiebiao();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void categoryEventBus(String id) {
        System.out.println("------>" + id);
        sp_id = id;
        pageNo = 1;
        ArrayList.clear();
        // Notifying before the request clears the old rows at once, instead of leaving them
        // visible until the new page arrives.
        adapter.notifyDataSetChanged();
        initData_tow();
    }

    private void initData() {
        String url = "https://api.example/gasStation/api/recommendShop/getShopGoods";
        Log.i("所有分类", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean o) {
                if (o.code == 200) {
                    String json = new Gson().toJson(o.result);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String shopGoodCommodityList = jsonObject.getString("shopGoodCommodityList");
                        JSONArray jsonArray = new JSONArray(shopGoodCommodityList);
                        JSONObject jsonObjecta;
                        // The first category becomes the default sp_id. With an empty array get(0)
                        // throws, the loop is skipped, sp_id keeps its earlier value (null on
                        // first launch, which string concatenation turns into goodId=null), and
                        // initData_tow still runs below.
                        JSONObject jsonObject_one = (JSONObject) jsonArray.get(0);
                        sp_id = jsonObject_one.optString("id");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonObjecta = (JSONObject) jsonArray.get(i);
                            String name = jsonObjecta.optString("name");
                            String id = jsonObjecta.optString("id");
                            GoodsEntity goodsEntity = new GoodsEntity();
                            goodsEntity.setGoodsName(name);
                            goodsEntity.setId(id);
                            goodsEntityList.add(goodsEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even if parsing failed: it loads page 1 for the default category, and
                    // initRecyclerView rebuilds the category adapter over the now-filled
                    // goodsEntityList.
                    initData_tow();
                    initRecyclerView();
                } else {
                    Toast.makeText(FenLeiActivity.this.getBaseContext(), o.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String reason) {
                Toast.makeText(FenLeiActivity.this.getBaseContext(), "请求失败了。。" + reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData_tow() {
        // Example: sp_id "7" and pageNo 2 give ...shopGoodCommodity?goodId=7&pageNo=2.
        String url = "https://api.example/gasStation/api/recommendShop/shopGoodCommodity" + "?goodId=" + sp_id + "&pageNo=" + pageNo;
        Log.i("分类商品", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean o) {
                if (o.code == 200) {
                    String json = new Gson().toJson(o.result);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String shopGoodCommodityList = jsonObject.getString("shopGoodCommodityList");
                        JSONArray jsonArray = new JSONArray(shopGoodCommodityList);
                        JSONObject jsonObjecta;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObjecta = (JSONObject) jsonArray.get(i);
                            String shopTitle = jsonObjecta.optString("shopTitle");
                            String shopPicture = jsonObjecta.optString("shopPicture");
                            String pointsDiscountPrice = jsonObjecta.optString("pointsDiscountPrice");
                            String shopMaxPrice = jsonObjecta.optString("shopMaxPrice");
                            String shopPayPrice = jsonObjecta.optString("shopPayPrice");
                            String isDirectly = jsonObjecta.optString("isDirectly");
                            String id = jsonObjecta.optString("id");
                            // This local shadows the field shopId. Each row keeps its own shopId,
                            // and the selected commodity's row gives the value the add-to-cart
                            // request sends.
                            String shopId = jsonObjecta.optString("shopId");
                            FenLeiEntity fenLeiEntity = new FenLeiEntity();
                            fenLeiEntity.setSp_image(shopPicture);
                            fenLeiEntity.setSp_name("           " + shopTitle);
                            fenLeiEntity.setSp_jifendi("/积分抵￥" + pointsDiscountPrice);
                            fenLeiEntity.setSp_xianjia("￥" + shopPayPrice);
                            fenLeiEntity.setSp_yuanjia("￥" + shopMaxPrice);
                            fenLeiEntity.setShopId(shopId);
                            fenLeiEntity.setId(id);
                            // Only the value "2" gets the self-operated label; any other value,
                            // including a missing field (optString gives ""), gets the franchise
                            // label.
                            if ("2".equals(isDirectly)) {
                                fenLeiEntity.setSp_ziying("自营");
                            } else {
                                fenLeiEntity.setSp_ziying("加盟");
                            }
                            ArrayList.add(fenLeiEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The same callback serves the first load, refresh, load-more and a category
                    // switch, so both finishRefresh and finishLoadMore are called; they still run
                    // with true when parsing threw, in which case the rows parsed before the error
                    // are kept.
                    adapter.notifyDataSetChanged();
                    home_smartrefreshlayout.finishRefresh(true);//传入false表示刷新失败
                    home_smartrefreshlayout.finishLoadMore(true);//传入false表示加载失败
                } else {
                    home_smartrefreshlayout.finishRefresh(false);
                    home_smartrefreshlayout.finishLoadMore(false);
                    Toast.makeText(FenLeiActivity.this.getBaseContext(), o.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String reason) {
                home_smartrefreshlayout.finishRefresh(false);
                home_smartrefreshlayout.finishLoadMore(false);
                Toast.makeText(FenLeiActivity.this.getBaseContext(), "请求失败了。。" + reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initRecyclerView() {
        mCollectRecyclerAdapter = new CollectRecycleAdapter(this, goodsEntityList);
        mCollectRecyclerView.setAdapter(mCollectRecyclerAdapter);
        // A one-column staggered grid lays items out as a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mCollectRecyclerView.setLayoutManager(manager);
        // initRecyclerView runs twice (onCreate and after initData succeeds); the count check
        // keeps the dividers from stacking.
        if (mCollectRecyclerView.getItemDecorationCount() == 0) {
            mCollectRecyclerView.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }
        mCollectRecyclerAdapter.setOnItemClickListener(new CollectRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, GoodsEntity plant) {

            }
        });
    }

    private void intitRecycle() {
        // Each call makes a new adapter over the same ArrayList object, so rows already in the
        // list appear at once.
        adapter = new FenLeiRecycleAdapter(this, ArrayList);
        mCollectRecyclerViewThree.setAdapter(adapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mCollectRecyclerViewThree.setLayoutManager(manager);
        if (mCollectRecyclerViewThree.getItemDecorationCount() == 0) {
            mCollectRecyclerViewThree.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sousuo:
                Intent intent = new Intent();
                intent.setClass(FenLeiActivity.this, SouSuoActivity.class);
                startActivity(intent);
                break;
            case R.id.fenlei_fanhui:
                finish();
                break;
        }
    }

    private void showDialogGuiGe() {

        // 创建对话框，注意要使用对话框主题
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        //2、获取屏幕的宽度
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Point point = new Point();
        d.getSize(point);
        // Full screen size in pixels: x is the width and y the height, used to size the sheet
        // below.
        final int cutting = point.x;
        final int bei = point.y;
        // 获取对话框布局
        LayoutInflater inflater = LayoutInflater.from(FenLeiActivity.this);
        View view = inflater.inflate(R.layout.gui_ge_dialog, null);
        dialog.setContentView(view);
        // Read after setContentView, which attaches the view with layout params; a view inflated
        // with a null parent has none of its own.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = cutting;
        // Example: on a 1080 x 2340 screen the sheet is 1080 wide and (int)(2340 * 0.7) = 1638
        // tall.
        layoutParams.height = (int) (bei * 0.7);
        view.setLayoutParams(layoutParams);
        // 获取对话框位置
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
        ImageView quxiao = view.findViewById(R.id.quxiao);
        TextView phone_querengoumai = view.findViewById(R.id.phone_querengoumai);
        phone_querengoumai.setText("加入购物车");
        // The sheet's views go into fields because initLiebiao and intitRecycles, called later
        // from network callbacks, update them; each new sheet replaces the previous references.
        recyclerView_tow = view.findViewById(R.id.recyclerView);
        dh_image = view.findViewById(R.id.dh_image);
        du_kucun = view.findViewById(R.id.du_kucun);
        dh_prick = view.findViewById(R.id.dh_prick);
        jiafendi = view.findViewById(R.id.jiafendi);
        iv_edit_subtract = view.findViewById(R.id.iv_edit_subtract);
        iv_edit_add = view.findViewById(R.id.iv_edit_add);
        tv_edit_buy_number = view.findViewById(R.id.tv_edit_buy_number);

        // Starts the spec fetch; the header and spec list fill in when its response arrives, after
        // the sheet is already showing.
        initGuiGe();
        phone_querengoumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(FenLeiActivity.this.getBaseContext(), LogActivity.class);
                    startActivity(intent);
                } else {
                    // SpecId and pointsDiscountPrice come from the spec picked in the sheet, the
                    // first spec of the latest initGuiGe response until another is picked. Until
                    // that response arrives they keep earlier values, which are null on the first
                    // open. The quantity is taken from the counter text.
                    String url = "https://api.example/gasStation/api/shoppingCart/savegetShoppingCart" + "?token=" + token + "&commodityId=" + commodityId + "&shopId=" + shopId + "&specId=" + SpecId + "&pointPrice=" + pointsDiscountPrice + "&shopNumber=" + tv_edit_buy_number.getText().toString();
                    // token is masked so it never reaches the log
                    Log.i("购物车添加", url.replace(token, "***"));
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

                        @Override
                        public void onSuccess(Bean o) {
                            // 200 closes the sheet, 403 is treated as an expired login, and any
                            // other code keeps the sheet open so the user can retry.
                            if (o.code == 200) {
                                Toast.makeText(FenLeiActivity.this.getBaseContext(), o.message + "", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else if (o.code == 403) {
                                showDialogs();
                            } else {
                                Toast.makeText(FenLeiActivity.this.getBaseContext(), o.message + "", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String reason) {
                            Toast.makeText(FenLeiActivity.this.getBaseContext(), "请求失败了。。" + reason, Toast.LENGTH_SHORT).show();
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
                // The quantity lives only in the counter text and is parsed on each tap; a value
                // that is not an integer makes Integer.valueOf throw.
                Integer tvNumber = Integer.valueOf(tv_edit_buy_number.getText().toString());
                // The quantity never drops below 1; at 1 a toast is shown instead.
                if (tvNumber > 1) {
                    Integer reduce = tvNumber - 1;
                    tvNumber = reduce;
                    String text = tvNumber + "";
                    tv_edit_buy_number.setText(text);
                } else {
                    Toast.makeText(getBaseContext(), "商品不能再减少了", Toast.LENGTH_LONG).show();
                }
            }
        });

        iv_edit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer tvNumber = Integer.valueOf(tv_edit_buy_number.getText().toString());
                // There is no upper bound here; the stock shown in du_kucun is not checked.
                Integer add = tvNumber + 1;
                tvNumber = add;
                String text = tvNumber + "";
                tv_edit_buy_number.setText(text);
            }
        });
    }

    private void showDialogs() {
        MMAlertDialog.showDialog(FenLeiActivity.this, "温馨提示", "您的登录已失效，请重新登录", null, "确定", false, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences xml = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = xml.edit();
                // commit writes synchronously, so the token is gone before the activities close
                // and the login screen opens.
                edit.remove("token");
                edit.commit();
                BaseActivity.finishAllActivity();
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), LogActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initGuiGe() {
        GasEntityList.clear();
        // Cleared so that, until the SKU response arrives, the cart request carries null (as the
        // text "null") for specId and pointPrice rather than the previous commodity's spec.
        SpecId = null;
        pointsDiscountPrice = null;
        String url = "https://api.example/gasStation/api/recommendShop/shopInfoSKU" + "?commodityId=" + commodityId;
        Log.i("查询规格", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean o) {
                if (o.code == 200) {
                    Log.i("onSuccess: ", o.result.toString());
                    String json = new Gson().toJson(o.result);
                    Log.i("weather：", json + "");

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String result = jsonObject.optString("ShopSKUInfoList");
                        JSONArray jsonArray = new JSONArray(result);
                        // A second parse of the same text is kept for initLiebiao, separate from
                        // the loop's array.
                        arr_guige = new JSONArray(result);
                        JSONObject jsonObjecta;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObjecta = (JSONObject) jsonArray.get(i);
                            String gasName = jsonObjecta.optString("specName");
                            String specId = jsonObjecta.optString("id");
                            String pointsDiscountPrice = jsonObjecta.optString("pointsDiscountPrice");
                            GasEntity gasEntity = new GasEntity();
                            gasEntity.setGasName(gasName);
                            gasEntity.setId(specId);
                            gasEntity.setPointsDiscountPrice(pointsDiscountPrice);
                            GasEntityList.add(gasEntity);
                        }
                        // An empty spec list makes get(0) throw. In that case SpecId and
                        // pointsDiscountPrice stay null and the header is not updated, but
                        // intitRecycles below still runs with the empty list.
                        jsonObjecta = (JSONObject) jsonArray.get(0);
                        SpecId = jsonObjecta.optString("id");
                        pointsDiscountPrice = jsonObjecta.optString("pointsDiscountPrice");
                        // Index 0 matches the SpecId set above, so the header and the cart request
                        // describe the same default spec.
                        tery = 0;
                        initLiebiao();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after a parse error too, showing whatever specs were added before it.
                    intitRecycles();
                } else {
                    Toast.makeText(FenLeiActivity.this.getBaseContext(), o.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String reason) {
                Toast.makeText(FenLeiActivity.this.getBaseContext(), "请求失败了。。" + reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initLiebiao() {
        JSONObject jsonObjecta;
        try {
            // An index outside the array throws JSONException, which is caught, and the header
            // keeps its previous contents.
            jsonObjecta = (JSONObject) arr_guige.get(tery);
            String specImage = jsonObjecta.optString("specImage");
            String shopNumber = jsonObjecta.optString("shopNumber");
            String pointsDiscountPrice = jsonObjecta.optString("pointsDiscountPrice");
            String shopPayPrice = jsonObjecta.optString("shopPayPrice");
            // Loaded into the sheet's header image, with a placeholder shown until the spec image
            // arrives.
            Glide.with(getBaseContext()).load(specImage)
                    .placeholder(R.mipmap.zhanweitu)
                    .into(dh_image);
            du_kucun.setText(shopNumber + "件");
            SpannableString spannableString = XiaoShuDianHouXiao.changTVsize(shopPayPrice);
            dh_prick.setText(spannableString);
            jiafendi.setText("/积分最高可抵￥" + pointsDiscountPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void intitRecycles() {
        // A new adapter each time, over the GasEntityList that initGuiGe has just refilled.
        guiGeRecycleAdapter = new GuiGeRecycleAdapter(this, GasEntityList);
        recyclerView_tow.setAdapter(guiGeRecycleAdapter);
        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
        // Auto-measure lets the RecyclerView take the height of its content inside the sheet.
        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        recyclerView_tow.setLayoutManager(autoLineFeedLayoutManager);
        if (recyclerView_tow.getItemDecorationCount() == 0) {
            recyclerView_tow.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so events stop reaching an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
