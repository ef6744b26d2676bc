/*
 * Shows one shop's header and product list, lets the user re-sort and page through the products,
 * and opens a bottom sheet for picking a spec and quantity to add to the cart. onCreate binds the
 * views, reads the saved token, registers with EventBus and calls initData, which fills the header
 * and the first rows of arrayList. Later pages and sort changes go through initSouSuo, which
 * appends to the same list and reuses the adapter. A ShopBean event sets sp_id and opens the spec
 * sheet, whose initGuiGe loads GasEntityList and arr_guige. A YouHao event then moves tery, SpecId
 * and pointsDiscountPrice so initLiebiao redraws the sheet header, and add-to-cart sends those
 * values with the quantity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.FenLeiRecycleAdapter;
import com.example.jiayouzhan.adapter.GuiGeRecycleAdapter;
import com.example.jiayouzhan.bean.ShopBean;
import com.example.jiayouzhan.bean.YouHao;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StarBar;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.entity.FenLeiEntity;
import com.example.jiayouzhan.entity.GasEntity;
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

/**
 * 商品店铺
 */
public class DianPuActivity extends BaseActivity implements View.OnClickListener {

    private StarBar starBar;
    private TextView dp_name;
    private ImageView fanhui;
    private CustomRoundAngleImageView sp_image;
    private TextView dp_pingfen;
    private TextView dp_leixing;
    private LinearLayout dp_zonghe;
    private LinearLayout dp_xiaoliang;
    private LinearLayout dp_jiage;
    private TextView zonghe_text;
    private TextView xiaoliang_text;
    private TextView jiage_text;
    private ImageView heng_one;
    private ImageView heng_tow;
    private ImageView heng_three;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView recyclerView;
    private FenLeiRecycleAdapter adapter;
    /**
     * Backing list for the product adapter. Both loaders append to it, and refresh or a sort
     * change clears it first, so the single adapter created in initRecyclerView always sees the
     * current rows.
     */
    private ArrayList<FenLeiEntity> arrayList=new ArrayList<>();;
    private Intent intent;
    private ImageView ss_dianhua;
    /**
     * Holds the empty string when no token is saved; the add-to-cart button tests for exactly that
     * value to decide whether to open the login screen.
     */
    String token;
    private LinearLayout figai;
    private TextView tv_edittext;
    private ImageView hoem_shopping;
    private ImageView sp_gwc;
    Boolean jiage_pan=true;
    /**
     * Page number for the next search request, starting at 1. Load-more raises it before the call
     * and a failed search lowers it again: for example 2 becomes 3, the call fails and it returns
     * to 2, so the next load-more asks for page 3 again.
     */
    int pageNo=1;
    /**
     * Shop id from the launching intent; every shop, search and cart request includes it.
     */
    String shop_id;
    /**
     * Product whose specs the sheet shows. ShopEventBus sets it before opening the sheet, and both
     * the spec query and the cart request read it.
     */
    String sp_id;
    /**
     * Rebound each time the sheet opens, because each sheet inflates a fresh layout with its own
     * list view.
     */
    RecyclerView recyclerView_tow;
    /**
     * Spec rows shown in the sheet's list. initGuiGe clears it at the start of every load, and the
     * new GuiGeRecycleAdapter is built over this same list.
     */
    private ArrayList<GasEntity> GasEntityList=new ArrayList<>();
    private GuiGeRecycleAdapter guiGeRecycleAdapter;
    private CustomRoundAngleImageView dh_image;
    private TextView du_kucun;
    private TextView dh_prick;
    private TextView jiafendi;
    private ImageView iv_edit_subtract;
    private ImageView iv_edit_add;
    private TextView tv_edit_buy_number;
    /**
     * Spec id sent with the cart request. It is set to the first spec when specs load and replaced
     * by each YouHao event.
     */
    String SpecId;
    String pointsDiscountPrice;
    /**
     * Index into arr_guige of the spec shown in the sheet header; it is 0 after specs load and
     * otherwise comes from the YouHao event.
     */
    int tery=0;
    /**
     * Raw spec array kept beside GasEntityList so initLiebiao can read image, stock and prices by
     * index.
     */
    JSONArray arr_guige;
    // 排序类型：0综合 1销量 2价格
    int type;
    /**
     * Shop phone number, filled in by initData's response and null until that response has been
     * parsed.
     */
    String gasTel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_pu);

        // 接收参数
         Intent intent = getIntent();
         shop_id=intent.getStringExtra("shop_id");
        //沉浸式状态栏设置
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setLightMode(this);
        fanhui=findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        // The same preferences file is edited by showDialogs, which removes the "token" key when
        // the login has expired.
        SharedPreferences prefs = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token= prefs.getString("token", "");
        hoem_shopping=findViewById(R.id.hoem_shopping);
        hoem_shopping.setOnClickListener(this);
        dp_name=findViewById(R.id.dp_name);
        sp_gwc=findViewById(R.id.sp_gwc);
        sp_gwc.setOnClickListener(this);
        recyclerView=findViewById(R.id.recyclerView);
        dp_zonghe=findViewById(R.id.dp_zonghe);
        dp_xiaoliang=findViewById(R.id.dp_xiaoliang);
        dp_jiage=findViewById(R.id.dp_jiage);
        dp_zonghe.setOnClickListener(this);
        dp_xiaoliang.setOnClickListener(this);
        dp_jiage.setOnClickListener(this);
        dp_pingfen=findViewById(R.id.dp_pingfen);
        dp_leixing=findViewById(R.id.dp_leixing);
        starBar=findViewById(R.id.starBar);
        zonghe_text=findViewById(R.id.zonghe_text);
        xiaoliang_text=findViewById(R.id.xiaoliang_text);
        jiage_text=findViewById(R.id.jiage_text);
        ss_dianhua=findViewById(R.id.ss_dianhua);
        ss_dianhua.setOnClickListener(this);
        sp_image=findViewById(R.id.sp_image);
        heng_one=findViewById(R.id.heng_one);
        heng_tow=findViewById(R.id.heng_tow);
        heng_three=findViewById(R.id.heng_three);
        tv_edittext=findViewById(R.id.tv_edittext);
        tv_edittext.setOnClickListener(this);
        figai = findViewById(R.id.figai);
        // Passing null still marks the view clickable, so taps on this layout are consumed here
        // instead of reaching views behind it.
        figai.setOnClickListener(null);
        // 拖拽
        smartrefreshlayout=findViewById(R.id.smartrefreshlayout);
        // Clearing and notifying before the request makes the old rows disappear at once. The page
        // resets to 1 while the current sort type is kept, so a refresh reloads the active
        // ordering.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新
                arrayList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                pageNo=1;

                // The refresh is marked finished when the response arrives, so the spinner tracks
                // the request.
                initSouSuo();
            }
        });
        // The page is raised before the request. initSouSuo appends the results to arrayList, and
        // on failure it steps the page back.
        smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 上拉加载
                pageNo=pageNo+1;
                initSouSuo();
            }
        });
        // Registration is paired with the unregister in onDestroy. Both handlers below only
        // receive events while the activity is between those two calls.
        EventBus.getDefault().register(this);
        // 初始化数据
        initData();
    }
// 接收商品Id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShopEventBus(ShopBean shopBean) {
       // sp_id must be set before showDialogGuiGe runs, because initGuiGe, called from inside it,
       // builds its query from that field.
       System.out.println("------>"+shopBean);
       sp_id=shopBean.id;
       showDialogGuiGe();
    }
    // 接收选中规格Id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void youpinEventBus(YouHao youHao) {
        System.out.println("------>"+youHao);
        // The event's index, spec id and points price replace the current selection. initLiebiao
        // then reads row tery of arr_guige into the sheet's header views, which showDialogGuiGe
        // must already have bound.
        tery=youHao.getYouhao();
       SpecId = youHao.getSpecId();
        pointsDiscountPrice=youHao.getPointsDiscountPrice();
        initLiebiao();

    }

// 规格详情弹框
    private void showDialogGuiGe() {
        // Builds a bottom sheet sized from the screen, binds its views into fields and starts the
        // spec query. It wires the add, subtract, cancel and add-to-cart buttons.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The sheet uses the full screen width and 70% of the height. For example, a 1080×1920
        // screen gives 1080×1344, since (int)(1920 * 0.7) = 1344.
        int width = point.x;
        int height = point.y;
        Log.i("widths------------>", width + "");
        Log.i("height------------>", height + "");

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.gui_ge_dialog, null);
        dialog.setContentView(view);
        // The view's layout params are read after setContentView has attached it to the dialog,
        // which is why the sizing follows that call.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (height * 0.7);
        view.setLayoutParams(layoutParams);
        // Together with the size above, this anchors the sheet to the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // 允许取消Dialog
        dialog.setCancelable(true);
        dialog.show();
        ImageView quxiao = view.findViewById(R.id.quxiao);
        TextView phone_querengoumai = view.findViewById(R.id.phone_querengoumai);
        // The shared sheet layout's button is relabelled so that here it adds to the cart.
        phone_querengoumai.setText("加入购物车");
        recyclerView_tow=view.findViewById(R.id.recyclerView);
         // These fields are reassigned on every open, so initLiebiao and the spec event handler
         // always write into the sheet shown most recently.
         dh_image=view.findViewById(R.id.dh_image);
         du_kucun=view.findViewById(R.id.du_kucun);
         dh_prick=view.findViewById(R.id.dh_prick);
         jiafendi=view.findViewById(R.id.jiafendi);
         iv_edit_subtract=view.findViewById(R.id.iv_edit_subtract);
         iv_edit_add=view.findViewById(R.id.iv_edit_add);
         tv_edit_buy_number=view.findViewById(R.id.tv_edit_buy_number);

        // 查询规格
        initGuiGe();
        // 加入购物车
        phone_querengoumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means nobody is logged in: the login screen opens and no request
                // is sent.
                if ("".equals(token)){
                    Intent intent=new Intent();
                    intent.setClass(getBaseContext(),LogActivity.class);
                    startActivity(intent);
                }else {
                    //调用加入购物车接口
                    String url="https://app.fuel-shop.example/gasStation/api/shoppingCart/savegetShoppingCart?" +
                            "token="+token+
                            "&commodityId="+sp_id+
                            "&shopId="+shop_id+
                            "&specId="+SpecId+
                            "&pointPrice="+pointsDiscountPrice+
                            "&shopNumber="+tv_edit_buy_number.getText().toString();
                    // The request carries the product, shop, selected spec, its points price and
                    // the quantity text. The log line masks the token value before printing the
                    // URL.
                    Log.i("购物车添加",url.replace("token="+token, "token=***"));
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                        @Override
                        public void onSuccess(final Bean obj) {
                                // Code 200 confirms the add and closes the sheet. Any other code
                                // except 403 only shows the server message and leaves the sheet
                                // open so the user can retry.
                                if (obj.code==200){
                                    Toast.makeText(getBaseContext(), ""+obj.message, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }else if (obj.code==403){
                                    // A 403 reply is treated as an expired login.
                                    showDialogs();
                                }else {
                                    Toast.makeText(getBaseContext(), ""+obj.message, Toast.LENGTH_SHORT).show();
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
            public void onClick(View v) {
                // The quantity shown never drops below 1. For example, "3" becomes "2", while "1"
                // stays and shows a toast.
                String   hint_info = tv_edit_buy_number.getText().toString();
                Integer hint_int = Integer.valueOf(hint_info);
                if(hint_int>1){
                    Integer shang=hint_int-1;
                    String shang_str = shang + "";
                    tv_edit_buy_number.setText(shang_str);
                }else {
                    Toast.makeText(getBaseContext(), "商品不能再减少了", Toast.LENGTH_LONG).show();

                }
            }
        });
        iv_edit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String   hint_info = tv_edit_buy_number.getText().toString();
                Integer hint_int = Integer.valueOf(hint_info);

                   // Each tap adds one to the displayed quantity, for example 5 becomes 6. The
                   // cart request reads the quantity from this text.
                   Integer shang=hint_int +1;
                    String shang_str = shang + "";
                    tv_edit_buy_number.setText(shang_str);

            }
        });


    }
    // 弹框提示，登录过期
    private void showDialogs() {
        // Shows the expired-login notice. Confirming it clears the stored token and starts the
        // login screen.
        MMAlertDialog.showDialog(this, "温馨提示","您的登录已失效，请重新登录", null, "确定", false, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清空token
                SharedPreferences.Editor editor = getSharedPreferences("TestXML", Context.MODE_PRIVATE).edit();
                // Only the token key is removed from the file that onCreate reads. commit writes
                // synchronously, so the login screen started just after sees no token.
                editor.remove("token");
                editor.commit();
                finishAllActivity();
                Intent intent=new Intent();
                intent.setClass(getBaseContext(),LogActivity.class);
                startActivity(intent);
            }
        });
    }

        // 查询规格
    private void initGuiGe() {
    // The previous product's specs and selection are cleared before the query, so values from
    // another product are not carried into this sheet.
    GasEntityList.clear();
    SpecId=null;
    pointsDiscountPrice=null;
        String url="https://app.fuel-shop.example/gasStation/api/recommendShop/shopInfoSKU?commodityId="+sp_id;
        Log.i("查询规格",url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(final Bean obj) {
                if (obj.code==200){
                    Log.i("onSuccess: ",obj.result.toString());
                    // The response result is serialised back to JSON with Gson and then parsed
                    // with org.json, so fields can be read by name.
                    String toJson = new Gson().toJson(obj.result).toString();
                                             Log.i("weather：","" + toJson);
                                             try {

                                                 JSONObject json=new JSONObject(toJson);
                                                 // The spec list is parsed twice. One copy feeds the
                                                 // loop that builds GasEntityList, and arr_guige
                                                 // keeps the other for index lookups in initLiebiao.
                                                 String string = json.optString("ShopSKUInfoList");
                                                 JSONArray arr = new JSONArray(string);
                                                 arr_guige=new JSONArray(string);
                                                 // 开始遍历
                                                 for (int i=0;i<arr.length();i++){
                                                     // Each spec becomes a GasEntity holding its name, id
                                                     // and points price, in server order, so list
                                                     // positions match indexes into arr_guige.
                                                     JSONObject objs=(JSONObject)arr.get(i);
                                                     // 遍历
                                                     String specName=objs.optString("specName");
                                                    String specId=objs.optString("id");
                                                     String pointsDiscountPrice=objs.optString("pointsDiscountPrice");
                                                     GasEntity gasEntity=new GasEntity();
                                                     gasEntity.setGasName(specName);
                                                     gasEntity.setId(specId);
                                                    gasEntity.setPointsDiscountPrice(pointsDiscountPrice);
                                                     GasEntityList.add(gasEntity);
                                                 }
                                                // 第一次进来展示默认第一个
                                                 JSONObject objs=(JSONObject)arr.get(0);
                                                 // The first spec is preselected: index 0 with its id
                                                 // and price. With an empty list, arr.get(0) throws
                                                 // JSONException, the catch logs it and initLiebiao
                                                 // is skipped, but intitRecycle below still runs.
                                                 tery=0;
                                                 SpecId = objs.optString("id");
                                                 pointsDiscountPrice=objs.optString("pointsDiscountPrice");

                                                 initLiebiao();
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }

                    // Runs after the try block whether or not parsing succeeded, so the spec list
                    // always gets a new adapter over whatever rows were added.
                    intitRecycle();
                }else {
                    Toast.makeText(getBaseContext(), ""+obj.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 显示选中规格的图片、库存和价格
    private void initLiebiao() {
        try {
            // Reads the spec at index tery and shows its image, stock and prices in the sheet
            // header. A bad index throws JSONException, which is only logged, and the header is
            // left unchanged.
            JSONObject obj = (JSONObject)arr_guige.get(tery);

                String specImage=obj.optString("specImage");
                 String shopNumber=obj.optString("shopNumber");
                String pointsDiscountPrice=obj.optString("pointsDiscountPrice");
        String shopPayPrice=obj.optString("shopPayPrice");
            // The placeholder image stays in place until the spec image loads.
            Glide.with(getBaseContext()).load(specImage).placeholder(R.mipmap.zhanweitu).into(dh_image);
            // Stock is shown with the 件 unit suffix, for example "12件".
            du_kucun.setText(shopNumber+"件");
            // The pay price is formatted by XiaoShuDianHouXiao into a SpannableString before it is
            // shown.
            SpannableString sp = XiaoShuDianHouXiao.changTVsize(shopPayPrice);
            dh_prick.setText(sp);
            // The points price is shown as the most that points can offset, prefixed with ￥.
            jiafendi.setText("/积分最高可抵￥"+pointsDiscountPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // 店铺信息
    private void initData() {
        // Loads the shop header and the first product rows in one call. pageNo is still 1 here,
        // and the later pages come from initSouSuo's search call instead.
        final String url="https://app.fuel-shop.example/gasStation/api/recommendShop/shopInfo?ShopId="+shop_id+"&pageNo="+pageNo;
        Log.i("店铺",url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(final Bean obj) {
                if (obj.code==200){

                     // The result is serialised back to JSON with Gson so org.json can read
                     // "shopInfo" and "ShopinfoList" by name.
                     String toJson = new Gson().toJson(obj.result).toString();
                                             try {

                                                 JSONObject json=new JSONObject(toJson);
                                                 String string = json.optString("shopInfo");
                                                 JSONObject json1=new JSONObject(string);
                       String gasName=json1.optString("gasName");
                        String avgEvaluate=json1.optString("avgEvaluate");
                        // An isDirectly value of 1 labels the shop 加盟, and any other value,
                        // including a missing one read as 0, labels it 自营.
                        int isDirectly=json1.optInt("isDirectly");
                         String picture=json1.optString("picture");
                        // Saved so the phone button can use it later.
                        gasTel=json1.optString("gasTel");
//店铺图片
                        Glide.with(getBaseContext()).load(picture).placeholder(R.mipmap.zhanweitu).into(sp_image);
                        //店铺名
                        dp_name.setText(gasName);
                        //评分
                        dp_pingfen.setText(avgEvaluate);
                        if (isDirectly==1){
                            dp_leixing.setText("加盟");
                        }else {
                            dp_leixing.setText("自营");
                        }
                        //星星
                        int cc=(int) json1.optDouble("avgEvaluate", 0);
                        starBar.setStarMark(cc);

                        // Each element wraps its product fields in a nested "shopInfo" string,
                        // which is parsed once more below.
                        String ShopinfoList = json.optString("ShopinfoList");
                                                 JSONArray arr = new JSONArray(ShopinfoList);
                                                    // 开始遍历
                                                 for (int i=0;i<arr.length();i++){
                                                     JSONObject objs=(JSONObject)arr.get(i);
                                                     // 遍历
                                                     String shopInfo=objs.optString("shopInfo");
                                                     // Second-level parse of the nested product object.
                                                     JSONObject  objss=new JSONObject(shopInfo);
                                                     String shopTitle=objss.optString("shopTitle");
                                                     String shopPicture=objss.optString("shopPicture");
                                                     String shopMaxPrice= objss.optString("shopMaxPrice");
                                                     String shopPayPrice=objss.optString("shopPayPrice");
                                                     String pointsDiscountPrice=objss.optString("pointsDiscountPrice");//积分可抵
                                                     String isDirectly1=objss.optString("isDirectly");//0自营1加盟
                                                     String  id=objss.optString("id");
                                                     String shopId=objss.optString("shopId");
                                                    FenLeiEntity entity=new FenLeiEntity();
                                                    // The title gets the same leading spaces as in
                                                    // initSouSuo, so rows from both loaders display
                                                    // alike.
                                                    entity.setSp_name("           "+shopTitle);
                                                    entity.setSp_jifendi("/积分抵￥"+pointsDiscountPrice);
                                                    entity.setSp_xianjia("￥"+shopPayPrice);
                                                    entity.setSp_yuanjia("￥"+shopMaxPrice);
                                                    entity.setId(id);
                                                    entity.setShopId(shopId);
                                                    entity.setSp_image(shopPicture);
                                                     if ("1".equals(isDirectly1)){
                                                         entity.setSp_ziying("加盟");
                                                     }else {
                                                         entity.setSp_ziying("自营");
                                                     }

                                                        // Rows are appended, so anything already in
                                                        // arrayList stays ahead of them.
                                                        arrayList.add(entity);
                                                 }
                                             } catch (JSONException e) {
                                                 // A parse error stops the loop, but rows added
                                                 // before it stay in the list, and initRecyclerView
                                                 // still runs after the catch.
                                                 e.printStackTrace();
                                             }
// 商品列表
                         initRecyclerView();
                }else {
                    Toast.makeText(getBaseContext(), ""+obj.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 搜索
    private void initSouSuo() {
        // Search results for this shop. pageNo picks the page and type the ordering (0 overall, 1
        // sales, 2 price), so refresh, load-more and the sort tabs all share this call.
        String url="https://app.fuel-shop.example/gasStation/api/recommendShop/getSearch?pageNo="+pageNo+"&shopId="+shop_id+"&type="+type;
        Log.i("搜索",url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(final Bean obj) {
                if (obj.code==200){
                        String toJson = new Gson().toJson(obj.result).toString();
                                             try {
                                                 // Here the result is itself the product array, with
                                                 // fields at top level, unlike the nested form in
                                                 // initData.
                                                 JSONArray arr = new JSONArray(toJson);
                                                 // 开始遍历
                                                 for (int i=0;i<arr.length();i++){
                                                     JSONObject objs=(JSONObject)arr.get(i);
                                                     // 遍历
                                                     String shopTitle=objs.optString("shopTitle");
                                                     String shopPicture=objs.optString("shopPicture");
                                                     String shopMaxPrice= objs.optString("shopMaxPrice");
                                                     String shopPayPrice=objs.optString("shopPayPrice");
                                                     String pointsDiscountPrice=objs.optString("pointsDiscountPrice");//积分可抵
                                                     String isDirectly=objs.optString("isDirectly");//0自营1加盟
                                                     String  id=objs.optString("id");
                                                     String shopId=objs.optString("shopId");
                                                     FenLeiEntity entity=new FenLeiEntity();
                                                     entity.setSp_name("           "+shopTitle);
                                                     entity.setSp_jifendi("/积分抵￥"+pointsDiscountPrice);
                                                     entity.setSp_xianjia("￥"+shopPayPrice);
                                                     entity.setSp_yuanjia("￥"+shopMaxPrice);
                                                     entity.setId(id);
                                                     entity.setShopId(shopId);
                                                     entity.setSp_image(shopPicture);
                                                     if ("1".equals(isDirectly)){
                                                         entity.setSp_ziying("加盟");
                                                     }else {
                                                         entity.setSp_ziying("自营");
                                                     }

                                                     arrayList.add(entity);
                                                 }
                                             } catch (JSONException e) {
                                                 e.printStackTrace();
                                             }
// 商品列表
                         initRecyclerView();
                         // The same callback serves both pull-to-refresh and load-more, so both
                         // indicators are finished; passing true ends them as a success.
                         smartrefreshlayout.finishRefresh(true);
                         smartrefreshlayout.finishLoadMore(true);
                }else {
                    // A rejected page is stepped back so the next load-more asks for it again.
                    // Page 1 is never lowered.
                    if (pageNo > 1) pageNo--;
                    smartrefreshlayout.finishRefresh(false);
                    smartrefreshlayout.finishLoadMore(false);
                    Toast.makeText(getBaseContext(), ""+obj.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                // A network failure rolls back the page and ends both indicators as failed, just
                // as a rejected reply does.
                if (pageNo > 1) pageNo--;
                smartrefreshlayout.finishRefresh(false);
                smartrefreshlayout.finishLoadMore(false);
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Called after each successful load; the adapter is created once over arrayList and notified
     * on later loads.
     */
    private void initRecyclerView() {
        // Called after each load. Once the adapter exists it already holds arrayList, so notifying
        // is enough, and the layout manager and click listener are set only the first time.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new FenLeiRecycleAdapter(this,arrayList);
        recyclerView.setAdapter(adapter);
        // A staggered grid with one span lays the products out as a single vertical column.
        recyclerView.setLayoutManager(
                new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));
        // The check keeps a second divider from stacking on the same list.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }
        // 点击商品跳转详情
        adapter.setOnItemClickListener(new FenLeiRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, FenLeiEntity datas) {
                // Opens the product detail, passing the row's product id and shop id.
                intent=new Intent();
                intent.setClass(DianPuActivity.this,
                        ShangPinXiangQingActivity.class);
                intent.putExtra("id", datas.id);
                intent.putExtra("shopId", datas.shopId);
                startActivity(intent);
            }
        });
    }

    private void intitRecycle() {
        // A fresh adapter is built each time specs load, because recyclerView_tow belongs to the
        // sheet that was just inflated.
        guiGeRecycleAdapter = new GuiGeRecycleAdapter(this,GasEntityList);
        recyclerView_tow.setAdapter(guiGeRecycleAdapter);
        AutoLineFeedLayoutManager manager = new AutoLineFeedLayoutManager();
        // Auto-measure lets the wrapping layout size the list to its content inside the sheet.
        manager.setAutoMeasureEnabled(true);
        recyclerView_tow.setLayoutManager(manager);
        // Same guard as the product list, so the divider is added only once per list view.
        if (recyclerView_tow.getItemDecorationCount() == 0) {
            recyclerView_tow.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }
    }
    @Override
    public void onClick(View v) {
        // Handles navigation and the three sort tabs. Each sort tab resets every tab's look,
        // highlights itself, clears the list, and searches from page 1 with its own type.
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
            case R.id.tv_edittext:
                intent=new Intent();
                intent.setClass(this,ChanPinLieBiaoActivity.class);
                startActivity(intent);
                break;
            // Passes gasTel, which is still null if the shop info has not arrived yet.
            case R.id.ss_dianhua:
                // 打电话
                callPhone(gasTel);
                break;
            case R.id.sp_gwc:
                intent=new Intent();
                intent.setClass(this, ShoppingActivity.class);
                startActivity(intent);
                break;
            case R.id.hoem_shopping:
                intent=new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.dp_zonghe:
                // Notifying right after the clear removes the old rows at once, before the new
                // ordering arrives.
                initialization();
                zonghe_text.setTextColor(getResources().getColor(R.color.red_sheng));
                heng_one.setVisibility(View.VISIBLE);
                arrayList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // Type 0 asks the search for the overall ordering. The value stays set, so later
                // refreshes and load-more keep it.
                type=0;
                pageNo=1;
                initSouSuo();
                break;
            case R.id.dp_xiaoliang:
                initialization();
                xiaoliang_text.setTextColor(getResources().getColor(R.color.red_sheng));
                heng_tow.setVisibility(View.VISIBLE);
                arrayList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // Type 1 asks for ordering by sales.
                type=1;
                pageNo=1;
                initSouSuo();
                break;
            case R.id.dp_jiage:
                initialization();
                heng_three.setVisibility(View.VISIBLE);
                jiage_text.setTextColor(getResources().getColor(R.color.red_sheng));
                arrayList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // Type 2 asks for ordering by price.
                type=2;
                pageNo=1;
                initSouSuo();
                break;
        }
    }

//    初始化
    private void initialization() {
        // Puts all three sort tabs back to black text with their underline hidden, so the tab
        // clicked next is the only one highlighted.
        zonghe_text.setTextColor(getResources().getColor(R.color.black));
        xiaoliang_text.setTextColor(getResources().getColor(R.color.black));
        jiage_text.setTextColor(getResources().getColor(R.color.black));
        heng_one.setVisibility(View.GONE);
        heng_tow.setVisibility(View.GONE);
        heng_three.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no EventBus events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
