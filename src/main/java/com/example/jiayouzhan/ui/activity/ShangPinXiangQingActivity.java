/*
 * Shows one product's detail screen: a two-tab pager of fragments for the product id from the
 * launching intent, plus a bottom bar for favourites, the shop, the cart, buying, home and
 * sharing. State reaches the screen through EventBus events (chosen spec, coupon, name and image)
 * and through the sendValue callback (favourite state and delivery flags), and each lands in a
 * field that later requests read. Buy and add-to-cart open a bottom dialog that loads the spec
 * list, shows the chosen spec's price and stock, and sends either a cart request or an
 * order-confirmation request. Any of these requests that gets a 403 reply clears the stored token
 * and sends the user to login.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.GuiGeRecycleAdapter;
import com.example.jiayouzhan.bean.ShangPinBean;
import com.example.jiayouzhan.bean.ShouCangBean;
import com.example.jiayouzhan.bean.WxPayBean;
import com.example.jiayouzhan.bean.YHQBean;
import com.example.jiayouzhan.bean.YouHao;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.fragment.ShangPinFragment;
import com.example.jiayouzhan.ui.fragment.ShangPinXiangQingFragment;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShangPinFragment.MyListener so the goods tab can push favourite state and delivery
 * flags into this screen through sendValue.
 */
public class ShangPinXiangQingActivity extends BaseActivity implements View.OnClickListener , ShangPinFragment.MyListener {

    /**
     * Rebound to the spec list of each newly opened dialog in showDialogT; intitRecycle attaches a
     * new adapter to it after every spec load.
     */
    RecyclerView recyclerView;
    private GuiGeRecycleAdapter adapter;
    /**
     * Raw spec array from the latest shopInfoSKU reply; initLiebiao reads the element at index
     * tery, which a spec switch sets and each load resets to 0.
     */
    JSONArray arr_guige;



    private ImageView img; //返回
    /**
     * Parallel to tabs: the title at index i belongs to the fragment at index i, and TabAdapter
     * reads both lists by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();
    private LinearLayout mshoucang; //收藏
    private LinearLayout mdianpu; //店铺
    private LinearLayout mgouwuche; //购物车
    private LinearLayout mjiagouwuche; //加入购物车
    private LinearLayout mgoumai; //购买
    private ImageView shoucang_img; //收藏图片
    private ViewPager viewPager;
    private TabLayout tabLayout;
    Intent intent;
    /**
     * An empty collectionId means not yet a favourite, and an empty token means not logged in.
     * SpecId and pointsDiscountPrice go into the cart and order URLs, dispatchingType and
     * isDirectly go on to order confirmation, and picture is the share image URL.
     */
    String id,gasName,collectionId="",token,SpecId,shopId,dispatchingType,isDirectly,pointsDiscountPrice,picture="";
    private ImageView hoem_shopping; //首页图片
    private ImageView fenxiang; //分享图片
    private ImageView sp_gwc; //购物车图片
    private ImageView iv_edit_add ,iv_edit_subtract; //减\加


    private TextView tv_edit_buy_number;
    /**
     * Header views of the spec dialog, rebound each time showDialogT runs, so initLiebiao always
     * writes into the newest dialog.
     */
    private TextView du_kucun,jiafendi,dh_prick;
    private CustomRoundAngleImageView dh_image;
    private List<String> names;
    /**
     * Shared with the spec adapter; initGuiGe clears it before each request and refills it with
     * one entry per spec.
     */
    private ArrayList<GasEntity> GasEntityList=new ArrayList();
    /**
     * bigMoney is the threshold from the last coupon event and shopPrice is the price of the
     * chosen spec; the confirm click compares the two to decide whether to send the coupon.
     */
    double bigMoney,shopPrice;
    /**
     * activityIds keeps the last coupon id received, so activityId can be restored after a confirm
     * click has blanked it.
     */
    String activityId="",activityIds="";



    /**
     * Called by ShangPinFragment with the product's favourite state. A value of 0 shows the plain
     * icon and any other value shows the favourited one.
     */
    @Override
    public void sendValue(ShouCangBean shouCangBean) {
        // Storing the id here means the next favourite click removes this favourite instead of
        // adding a new one.
        collectionId = shouCangBean.collectionId;
        dispatchingType = shouCangBean.dispatchingType;
        isDirectly = shouCangBean.isDirectly;
        if(shouCangBean.value == 0){
            shoucang_img.setBackgroundResource(R.mipmap.cplb_shoucang);
        }else{
            shoucang_img.setBackgroundResource(R.mipmap.splb_yishoucang);
        }
    }

    /**
     * The id and shopId extras are read before initData, because both fragments are built with id
     * and several URLs use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_pin_xiang_qing);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);

        Intent intents = getIntent();
        id = intents.getStringExtra("id");
        shopId = intents.getStringExtra("shopId");

        // Allows network reads on the main thread. initFenXiang reads the cover image on a thread
        // of its own, so the share does not rest on this.
        if(Build.VERSION.SDK_INT>9){
            // permitAll lifts every StrictMode thread check for the main thread, not only network
            // reads.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        img = findViewById(R.id.xq_return);
        img.setOnClickListener(this);

        //获取token
        SharedPreferences share = this.getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        // An empty token makes the favourite and cart buttons open LogActivity instead of calling
        // the server.
        token = share.getString("token", "");

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mshoucang = findViewById(R.id.shoucang);
        mshoucang.setOnClickListener(this);
        shoucang_img = findViewById(R.id.shoucang_img);
        mdianpu = findViewById(R.id.dianpu);
        mdianpu.setOnClickListener(this);
        mgouwuche = findViewById(R.id.gouwuche);
        mgouwuche.setOnClickListener(this);
        mjiagouwuche = findViewById(R.id.jia_gouwuche);
        mjiagouwuche.setOnClickListener(this);
        mgoumai = findViewById(R.id.goumai);
        mgoumai.setOnClickListener(this);
        sp_gwc = findViewById(R.id.sp_gwc);
        sp_gwc.setOnClickListener(this);
        hoem_shopping = findViewById(R.id.hoem_shopping);
        hoem_shopping.setOnClickListener(this);
        fenxiang = findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(this);


        //注册EventBus
        EventBus.getDefault().register(this);
        // initData must run before initView: the pager adapter reads the fragments and tabs lists
        // as soon as it is set.
        initData();
        initView();

    }

    /**
     * setupWithViewPager makes one tab per pager page and takes each tab label from
     * TabAdapter.getPageTitle.
     */
    private void initView() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Fills the two pager lists in step, one title per fragment, and passes the product id to both
     * fragments.
     */
    private void initData() {
        tabs.add("商品");
        tabs.add("详情");
        fragments.add(new ShangPinFragment(id));
        fragments.add(new ShangPinXiangQingFragment(id));

    }

    //切换规格接收接口返回数据
    int tery;

    /**
     * Spec switch from the spec list: stores the index into arr_guige (tery), the spec id and the
     * points-discount amount, then redraws the dialog header through initLiebiao.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void youpinEventBus(YouHao youhao) {
        //观察者中的回掉方法,主线程运行
        System.out.println("------>" + youhao);
        tery = youhao.getYouhao();
        SpecId = youhao.getSpecId();
        pointsDiscountPrice = youhao.getPointsDiscountPrice();
        initLiebiao();

    }

    //优惠券返回的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void YHQBeanEventBus(YHQBean yhqBean) {
        //观察者中的回掉方法,主线程运行
        System.out.println("------>" + yhqBean);
        // The coupon id is kept twice: activityId is what gets sent, and activityIds lets the
        // confirm click restore it after blanking it.
        activityId = yhqBean.getActivityId();
        activityIds = activityId;
        // Double.valueOf accepts text such as "100" or "99.5"; the confirm click compares this
        // value with shopPrice.
        bigMoney = Double.valueOf(yhqBean.getBigMoney());

    }

    //商品名称和图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShangPinEventBus(ShangPinBean shangPinBean) {
        //观察者中的回掉方法,主线程运行
        System.out.println("------>" + shangPinBean);
        // The share in initFenXiang uses this name as the message title and reads the image URL as
        // the thumbnail source.
        gasName = shangPinBean.name;
        picture = shangPinBean.image;
    }


    /**
     * Redraws the dialog header from the spec at index tery of arr_guige. It shows the image, the
     * stock followed by the 件 unit, the price through XiaoShuDianHouXiao.changTVsize, and the
     * points text. It also updates shopPrice for the coupon check. An index outside the array
     * throws JSONException, which is caught and printed, and the header keeps its old values.
     */
    private void initLiebiao() {
        try {
            JSONObject arry_sp = (JSONObject) arr_guige.get(tery);

            String specImage = arry_sp.optString("specImage");//图片
            String shopNumber = arry_sp.optString("shopNumber");//库存
            // This local shadows the field of the same name, so the field keeps the value set by
            // the spec event or by initGuiGe.
            String pointsDiscountPrice = arry_sp.optString("pointsDiscountPrice");//规格积分抵扣金额
            String shopPayPrice = arry_sp.optString("shopPayPrice");//规格价格
            Glide.with(getBaseContext()).load(specImage).placeholder(R.mipmap.zhanweitu).into(dh_image);
            shopPrice =  Double.valueOf(shopPayPrice);
            du_kucun.setText(shopNumber+"件");
            SpannableString s_gas = XiaoShuDianHouXiao.changTVsize(shopPayPrice);
            dh_prick.setText(s_gas);
            jiafendi.setText("/积分最高可抵￥"+pointsDiscountPrice);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes each bar button by view id. Favourite and the cart icon check the token first.
     * Add-to-cart and buy open the spec dialog without a check and depend on a 403 reply instead.
     * The sp_gwc image opens the cart directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.xq_return: //返回
                finish();
                break;
            case R.id.shoucang: //收藏
                if ("".equals(token)){
                    intent = new Intent();
                    intent.setClass(getBaseContext(), LogActivity.class);
                    startActivity(intent);
                }else {
                    initShouChang();
                }
                break;
            case R.id.dianpu: //店铺
                intent = new Intent();
                intent.setClass(this, DianPuActivity.class);
                intent.putExtra("shop_id",shopId);
                startActivity(intent);
                break;
            case R.id.gouwuche: //购物车
                if ("".equals(token)){
                    intent = new Intent();
                    intent.setClass(getBaseContext(), LogActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent();
                    intent.setClass(this, ShoppingActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.jia_gouwuche: //加入购物车
                // Tag 2 labels the dialog's confirm button for adding to the cart, and that label
                // later selects the cart request.
                showDialogT(2);
                break;
            case R.id.goumai: //购买
                showDialogT(1);
                break;

            case R.id.hoem_shopping: //首页
                intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // Passes flag 1 to MainActivity.
                intent.putExtra("flag",1);
                startActivity(intent);
                break;
            case R.id.fenxiang: //分享
                // The cover image is read over the network, off the main thread.
                new Thread(() -> initFenXiang()).start();
                break;
            case R.id.sp_gwc: //购物车
                intent = new Intent();
                intent.setClass(this, ShoppingActivity.class);
                startActivity(intent);
                break;

        }

    }

    //收藏商品
    private void initShouChang() {
        // Toggles the favourite from collectionId: an empty value adds this product, any other
        // value removes the favourite with that id. The token is masked only in the log text, not
        // in the URL that is sent.
        if ("".equals(collectionId)){
            String url = "https://app.gasstation.example/gasStation/api/shoppingCart/shopCollection?token="+token+"&commodityId="+id+"&shopId="+shopId;
            Log.i("收藏商品",url.replace("token="+token,"token=***"));
            HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

                @Override
                public void onSuccess(Bean responseBean) {
                    // 200 marks success, 403 means the login has expired and leads to showDialogs,
                    // and any other code shows the server's message.
                    if (responseBean.code == 200){
                        shoucang_img.setBackgroundResource(R.mipmap.splb_yishoucang);
                        // 获得Gson对象
                        Gson gson = new Gson();
                        // 将结果对象转化为json字符串
                        String weather = gson.toJson(responseBean.result);
                        Log.i("expressBean.result----------------->", weather);
                        try {
                            JSONObject weatherObject = new JSONObject(weather);
                            // optString gives "" when the key is absent; collectionId then stays
                            // empty, and the next click adds the product again.
                            collectionId = weatherObject.optString("collectionId");
                            Toast.makeText(getBaseContext(),"收藏成功",Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }  else if (responseBean.code == 403){
                        showDialogs();
                    }else {
                        Toast.makeText(getBaseContext(),""+responseBean.message,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(String error) {
                    Toast.makeText(getBaseContext(),"请求失败了。。"+error,Toast.LENGTH_SHORT).show();
                }
            });

        }else {
            String url = "https://app.gasstation.example/gasStation/api/shoppingCart/removeMyShopCollection?token="+token+"&ShopCollections="+collectionId;
            Log.i("删除收藏商品",url.replace("token="+token,"token=***"));
            HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

                @Override
                public void onSuccess(Bean responseBean) {
                    if (responseBean.code == 200){
                        shoucang_img.setBackgroundResource(R.mipmap.cplb_shoucang);
                        // Resetting to empty makes the next click add the product as a new
                        // favourite.
                        collectionId ="";
                        Toast.makeText(getBaseContext(),"取消收藏成功",Toast.LENGTH_SHORT).show();

                    }  else {
                        Toast.makeText(getBaseContext(),""+responseBean.message,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(String error) {
                    Toast.makeText(getBaseContext(),"请求失败了。。"+error,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens the spec bottom sheet as wide as the screen and 70% as tall; for example, a height of
     * 1920 px gives (int)(1920 * 0.7) = 1344 px. A tag of 1 labels the button "确认购买" and any other
     * tag labels it "加入购物车". The confirm click reads that label back to pick the cart or order
     * request.
     */
    private void showDialogT(int tag) {
        //创建dialog
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        //设置布局
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screeHeight = size.y;

        View view = LayoutInflater.from(this).inflate(R.layout.gui_ge_dialog, null);

        // A view inflated with a null parent has no layout params; setContentView gives it some,
        // so getLayoutParams below needs this call first.
        dialog.setContentView(view);


        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //设置宽度
        layoutParams.width = screenWidth;
        //设置高度
        layoutParams.height = (int) (screeHeight * 0.7);
        view.setLayoutParams(layoutParams);
        //设置dialog在底部显示
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //允许取消
        dialog.setCancelable(true);
        dialog.show();
        //取消按钮
        ImageView quxiao = view.findViewById(R.id.quxiao);
        TextView phone_querengoumai = view.findViewById(R.id.phone_querengoumai);

        if (tag==1){
            phone_querengoumai.setText("确认购买");
        }else {
            phone_querengoumai.setText("加入购物车");
        }

        // Rebinding the shared fields means spec events and initLiebiao update this dialog, not an
        // earlier closed one.
        recyclerView = view.findViewById(R.id.recyclerView);
        dh_image = view.findViewById(R.id.dh_image);
        du_kucun = view.findViewById(R.id.du_kucun);
        dh_prick = view.findViewById(R.id.dh_prick);
        jiafendi = view.findViewById(R.id.jiafendi);
        iv_edit_subtract = view.findViewById(R.id.iv_edit_subtract);
        iv_edit_add = view.findViewById(R.id.iv_edit_add);
        tv_edit_buy_number = view.findViewById(R.id.tv_edit_buy_number);


        // Loads the spec list asynchronously. Until the reply arrives, the header and list stay
        // empty and SpecId keeps its previous value.
        initGuiGe();



        //确认购买
        phone_querengoumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon is sent only when its threshold is no more than the spec price. With
                // bigMoney 100, a price of 89 blanks activityId, while a price of 120 restores the
                // saved coupon id.
                if (bigMoney > shopPrice){
                    activityId ="";
                }else {
                    activityId = activityIds;
                }

                Log.i("bigMoney",bigMoney+"");
                Log.i("shopPrice",shopPrice+"");
                // The button's own label picks the request, so the label set from tag above is the
                // only thing that separates add-to-cart from buy.
                if ("加入购物车".equals(phone_querengoumai.getText())){
                    // The quantity is taken from the counter's current text, which the plus and
                    // minus buttons keep at 1 or more.
                    String url = "https://app.gasstation.example/gasStation/api/shoppingCart/savegetShoppingCart?token="+token+
                            "&commodityId="+id+"&shopId="+shopId+"&specId="+SpecId+"&pointPrice"+"="+pointsDiscountPrice+
                            "&shopNumber="+tv_edit_buy_number.getText().toString()+"&activityId="+activityId;

                    Log.i("购物车添加",url.replace("token="+token,"token=***"));
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

                        @Override
                        public void onSuccess(Bean responseBean) {
                            if (responseBean.code == 200){

                                Toast.makeText(getBaseContext(),""+responseBean.message,Toast.LENGTH_SHORT).show();
                                // The sheet closes only on success; on any other reply it stays
                                // open so the user can retry.
                                dialog.dismiss();
                            }else if (responseBean.code == 403){
                                showDialogs();
                            }else {
                                Toast.makeText(getBaseContext(),""+responseBean.message,Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(getBaseContext(),"请求失败了。。"+error,Toast.LENGTH_SHORT).show();
                        }
                    });

                }else {
                    /**
                     * 参数commodityNumber)
                     * 商品数量
                     * 参数specId )
                     * 商品的规格Id
                     * 参数activityId )
                     * 商品参与活动Id
                     */
                    String url = "https://app.gasstation.example/gasStation/api/order/confirmOrder?token="+token+
                            "&commodityNumber="+tv_edit_buy_number.getText().toString()+"&specId="+SpecId+
                            "&activityId="+activityId;
                    Log.i("确认订单",url.replace("token="+token,"token=***"));
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

                        @Override
                        public void onSuccess(Bean responseBean) {
                            // On success the order draft is serialized back to JSON and handed to
                            // DingDanQueRenActivity, together with the delivery type and
                            // isDirectly under the key "finalDire".
                            if (responseBean.code == 200){
                                Gson gson = new Gson();
                                String weather = gson.toJson(responseBean.result);
                                Intent intent = new Intent();
                                intent.setClass(getBaseContext(), DingDanQueRenActivity.class);
                                intent.putExtra("weather",weather);
                                intent.putExtra("dispatchingType",dispatchingType);
                                intent.putExtra("finalDire",isDirectly);
                                startActivity(intent);
                            }  else if (responseBean.code == 403){
                                showDialogs();
                            } else {
                                Toast.makeText(getBaseContext(),""+responseBean.message,Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(getBaseContext(),"请求失败了。。"+error,Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });


        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        iv_edit_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the count by one but never below 1: 3 becomes 2, and at 1 a toast is
                // shown and the text stays unchanged.
                Integer ppp=Integer.valueOf(tv_edit_buy_number.getText().toString());
                if (ppp>1){
                    Integer pp = Integer.valueOf(ppp);
                    pp = pp-1;
                    String p=""+pp.intValue();
                    tv_edit_buy_number.setText(p);
                } else {
                    Toast.makeText(getBaseContext(),"商品不能再减少了", Toast.LENGTH_LONG).show();
                }

            }
        });

        iv_edit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Raises the count by one with no upper limit in this code; for example, 5 becomes
                // 6.
                Integer pp=Integer.valueOf(tv_edit_buy_number.getText().toString());
                pp = Integer.valueOf(pp)+1;
                String p=""+pp.intValue();
                tv_edit_buy_number.setText(p);
            }
        });


    }

    /**
     * 当前登录已失效弹框
     */
    private void showDialogs(){
        // Login-expired prompt with one button. Confirming removes the saved token, clears every
        // page through finishAllActivity and opens LogActivity.
        MMAlertDialog.showDialog(this, "温馨提示", "您的登录已失效，请重新登录",null, "确定",false,null
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取SharedPreferences对象
                        Context ctx = ShangPinXiangQingActivity.this;
                        SharedPreferences sp = ctx.getSharedPreferences("TestXML", MODE_PRIVATE);
                        // 删除token
                        SharedPreferences.Editor editor = sp.edit();
                        // Only the token key is removed; other entries in TestXML stay. commit
                        // writes synchronously, so the token is gone before login opens.
                        editor.remove("token");
                        // 提交修改
                        editor.commit();
                        finishAllActivity(); //清空所有页面
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), LogActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Builds a new spec adapter over GasEntityList and sets a wrapping flow layout manager, so the
     * spec chips fill rows and then wrap.
     */
    private void intitRecycle() {
        GuiGeRecycleAdapter guiGeRecycleAdapter = adapter = new GuiGeRecycleAdapter(this, GasEntityList);
        //设置适配器
        recyclerView.setAdapter(guiGeRecycleAdapter);
        //自动换行的布局管理器
        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
        //设置可以支持流式布局（flowlayout）
        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        //设置布局管理器
        recyclerView.setLayoutManager(autoLineFeedLayoutManager);
        //给列表加上下划线
        if (recyclerView.getItemDecorationCount() == 0) {
            // The divider is added only if the list has none yet, so calling this again on the
            // same list does not stack dividers.
            recyclerView.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }

    }

    /**
     * Fetches the product's specs. On success it stores the raw array in arr_guige, makes one
     * GasEntity per spec, selects the first spec as the default (tery 0, its id and points
     * amount), redraws the header and then builds the list. An empty array makes get(0) throw
     * JSONException, which is caught, and the list is still built, empty, because intitRecycle
     * sits outside the try.
     */
    private void initGuiGe() {
        GasEntityList.clear();
        String url = "https://app.gasstation.example/gasStation/api/recommendShop/shopInfoSKU?commodityId="+id;

       Log.i("查询规格",url);

        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {

            @Override
            public void onSuccess(Bean responseBean) {
                if (responseBean.code == 200){
                    Log.i("onSuccess: ", responseBean.result.toString());
                    // 获得Gson对象
                    Gson gson = new Gson();
                    // 将结果对象转化为json字符串
                    String weather = gson.toJson(responseBean.result);
                    Log.i("weather：", weather + "");
                    try {
                        JSONObject weatherObject = new JSONObject(weather);
                        String bowhean = weatherObject.optString("ShopSKUInfoList");

                        // The same text is parsed twice: arr drives this loop and the default
                        // choice, and arr_guige is kept for later spec switches.
                        JSONArray arr = new JSONArray(bowhean);
                        arr_guige = new JSONArray(bowhean);
                        for (int i=0;i<arr.length();i++){
                            JSONObject arry_sp = (JSONObject) arr.get(i);

                            String specName = arry_sp.optString("specName");//规格名称
                            // This local id shadows the product id field, so the field used in
                            // URLs is unaffected.
                            String id = arry_sp.optString("id");//规格Id
                            String pointsDiscountPrice = arry_sp.optString("pointsDiscountPrice");//规格积分抵扣金额


                            GasEntity gasEntity = new GasEntity();
                            gasEntity.setGasName(specName);
                            gasEntity.setId(id);
                            gasEntity.setPointsDiscountPrice(pointsDiscountPrice);


                            GasEntityList.add(gasEntity);

                        }

                        // Without this default, SpecId and pointsDiscountPrice would still
                        // describe the previous product or be null until the user tapped a spec.
                        JSONObject arry_sp2 = (JSONObject) arr.get(0);
                        tery = 0;
                        SpecId = arry_sp2.optString("id");//规格Id
                        pointsDiscountPrice = arry_sp2.optString("pointsDiscountPrice");//规格积分抵扣金额
                        initLiebiao();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    /**
                     * 执行适配器中逻辑
                     */
                    intitRecycle();

                } else {
                    Toast.makeText(getBaseContext(),""+responseBean.message,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(),"请求失败了。。"+error,Toast.LENGTH_SHORT).show();
            }
        });


    }

    //分享弹框
    private void showSetDeBugDialog() {
        //创建dialog
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        //设置布局
        View view = LayoutInflater.from(this).inflate(R.layout.fen_xiang_dialog, null);
        // Share bottom sheet at full screen width. Of its three options, only WeChat gets a
        // listener; it closes the sheet and builds the share on a worker thread.
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //设置宽度
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        //设置dialog在底部显示
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //允许取消
        dialog.setCancelable(true);
        dialog.show();
        LinearLayout fx_weixin = view.findViewById(R.id.fx_weixin);
        LinearLayout fx_pengyouquan = view.findViewById(R.id.fx_pengyouquan);
        LinearLayout fx_qq = view.findViewById(R.id.fx_qq);

        fx_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Thread(() -> initFenXiang()).start();

            }
        });





    }


    //分享
    private void initFenXiang() {
        // Runs on a worker thread. It downloads the image at picture, scales it to a 300x240
        // thumbnail and sends a mini-program card for this product to a WeChat chat. An empty or
        // malformed picture makes new URL throw MalformedURLException, and that, like a failed
        // download, is an IOException that is caught and printed, so nothing is sent.
        Bitmap image = null;
        try {
            URL url = new URL(picture);
            //利用BitmapFactory的decodeStream方法创建Bitmap对象
            image = BitmapFactory.decodeStream(url.openStream());
            if (image == null) {
                return; // not a picture: nothing is shared, as when it can't be read
            }
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(image, 300, 240, true);
            image.recycle();
            WxPayBean wxPayBean = new WxPayBean();
            wxPayBean.appid = "YOUR_WX_APP_ID";
            final IWXAPI wxApi = WXAPIFactory.createWXAPI(getBaseContext(), wxPayBean.appid, false);

            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = "http://app.gasstation.example/web/index.html"; // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
            // The product id is placed unquoted in the page's JSON parameter; for id 42 the path
            // ends with "goodsId":42}.
            miniProgramObj.path = "/pages/store/goods/detail?param={\"isIndex\":\"false\",\"goodsId\":"+id+"}";            //小程序页面路径；
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            // gasName comes from ShangPinEventBus; if no such event has arrived yet, the title is
            // null.
            msg.title = gasName;                    // 小程序消息title
            msg.description = "";               // 小程序消息desc
            msg.thumbData = Bitmap2Bytes(thumbBitmap);                      // 小程序消息封面图片
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("miniProgram");
            req.message = msg;
            // WXSceneSession sends the card to a single chat rather than to the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话

            wxApi.sendReq(req);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the type followed by the current epoch milliseconds, such as "miniProgram" plus
     * those digits, or the milliseconds alone when the type is null, so each share request gets a
     * distinct transaction id.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Serves the pages from the activity's fragments and tabs lists by position; the page count is
     * the size of fragments, two after initData.
     */
    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }

    /**
     * Unregistering stops EventBus from calling the subscriber methods after the activity is gone;
     * it matches the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }
}
