/*
 * Builds a shop home screen whose data comes from three HTTP GET requests started when the view is
 * created: banner images, a news bulletin and a paged grid of recommended goods. Each success
 * callback parses the response into fields of this fragment (two banner lists, three parallel
 * bulletin lists, the accumulated goods list and shopId) and then binds those fields to the
 * matching view. Pull-to-refresh clears the goods list and reloads from page 1, load-more asks for
 * the next page, and a failed page request steps pageNo back. Taps on seven views are routed
 * through one onClick switch that starts other activities.
 */
package com.example.jiayouzhan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.BannerImageAdapter;
import com.example.jiayouzhan.adapter.NewsRecycleAdapter;
import com.example.jiayouzhan.adapter.SimpleBulletinAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.entity.NewsEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.DianPuActivity;
import com.example.jiayouzhan.ui.activity.FenLeiActivity;
import com.example.jiayouzhan.ui.activity.GongGaoXiangQingActivity;
import com.example.jiayouzhan.ui.activity.JiFenShangChengActivity;
import com.example.jiayouzhan.ui.activity.JiaMenShangActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.ShangChengZhongXinActivity;
import com.example.jiayouzhan.ui.activity.ShoppingActivity;
import com.example.jiayouzhan.ui.activity.SouSuoActivity;
import com.example.jiayouzhan.ui.bean.BannerBean;
import com.example.jiayouzhan.view.BulletinView;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick, switching on the view id, serves every
 * clickable view registered in onCreateView.
 */
public class ShangChengFragment extends BaseFragment implements View.OnClickListener {

    private BulletinView mBulletinView;
    /**
     * bannerone shows the banner items whose type is "0" (list_path), and bannertow shows all
     * other items (list_path_two).
     */
    Banner bannerone, bannertow;
    private LinearLayout mid_tab_promotion, mid_tab_wardrobe, id_tab_coupons, id_tab_member_center, id_tab_digital;
    private SmartRefreshLayout home_smartrefreshlayout;
    private RecyclerView mrecyclerview_tow;
    private NewsRecycleAdapter mNewsRecyclerAdapter;
    private ImageView sp_gwc;
    Intent intent;
    private TextView  tv_edittext;
    private ArrayList<BannerBean> list_path = new ArrayList<>();
    private ArrayList<BannerBean> list_path_two = new ArrayList<>();
    /**
     * shopId is filled from the banner response and is passed to DianPuActivity by the promotion
     * tab.
     */
    String token,shopId;
    /**
     * The same index in list, announcementContent and announcementType_dictText refers to one news
     * record: list holds the titles shown in the bulletin, and the other two supply the extras
     * sent when an item is clicked.
     */
    List<String> list = new ArrayList<>(), announcementContent = new ArrayList<>(), announcementType_dictText = new ArrayList<>();
    /**
     * Holds the goods from every page loaded so far. The grid adapter is built over this same
     * list, so it is cleared and appended in place and never replaced.
     */
    private ArrayList<NewsEntity> NewsEntityList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopping_fragment, container, false);
        // Sets dark status-bar mode and pads the root view by the status-bar height, so the
        // content starts below the bar.
        StatusBarUtil.setDarkMode(getActivity());
        StatusBarUtil.setPaddingTop(getContext(),view);
        bannerone = view.findViewById(R.id.banner_one);
        bannertow = view.findViewById(R.id.banner_tow);
        mrecyclerview_tow = view.findViewById(R.id.recyclerview_tow);
        id_tab_coupons = view.findViewById(R.id.id_tab_coupons);
        mid_tab_wardrobe = view.findViewById(R.id.id_tab_wardrobe);
        tv_edittext=view.findViewById(R.id.tv_edittext);
        mBulletinView = view.findViewById(R.id.bulletin_view);
        mid_tab_promotion = view.findViewById(R.id.id_tab_promotion);
        id_tab_member_center = view.findViewById(R.id.id_tab_member_center);
        id_tab_digital = view.findViewById(R.id.id_tab_digital);
        sp_gwc = view.findViewById(R.id.sp_gwc);
        // All seven listeners point to this fragment and are resolved by id in onClick.
        sp_gwc.setOnClickListener(this);
        id_tab_digital.setOnClickListener(this);
        id_tab_member_center.setOnClickListener(this);
        mid_tab_promotion.setOnClickListener(this);
        tv_edittext.setOnClickListener(this);
        mid_tab_wardrobe.setOnClickListener(this);
        id_tab_coupons.setOnClickListener(this);
        // The token is read when the view is created and again on each member-center tap. An
        // empty string means no stored token, and the member-center tab then opens LogActivity.
        token=getContext().getSharedPreferences("TestXML",Context.MODE_PRIVATE).getString("token","");
        home_smartrefreshlayout = view.findViewById(R.id.home_smartrefreshlayout);
        // A refresh empties the list and notifies the adapter before the new request is sent, so
        // the grid is blank while page 1 loads. The new page is then appended to the empty list
        // rather than to the old data.
        home_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //从第一页重新加载 清空列表里面的数据
                NewsEntityList.clear();
                // The adapter is still null until the first successful goods load has run
                // initNewsRecycler.
                if (mNewsRecyclerAdapter != null) {
                    mNewsRecyclerAdapter.notifyDataSetChanged();
                }
                pageNo=1;
                initData();
            }
        });
        home_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNo is raised before the request. If the request fails or returns a code
                // other than 200, initData lowers it again.
                pageNo++;
                initData();
            }
        });
        // The three requests are started one after another without waiting, so this code does not
        // fix the order in which their callbacks arrive.
        initLBT();
        initData();
        return view;
    }

    private void initGongGao() {
        // Binds the bulletin to the title list and flips to the next item every 3000 ms.
        mBulletinView.setAdapter(new SimpleBulletinAdapter(getContext(), list));
        mBulletinView.setFlipInterval(3000);

        mBulletinView.setOnBulletinItemClickListener(new BulletinView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int position) {
                Intent intent=new Intent();
                intent.setClass(getContext(), GongGaoXiangQingActivity.class);
                // The clicked position indexes the two parallel lists filled in the same loop pass
                // as the title list.
                intent.putExtra("webview",announcementContent.get(position));
                intent.putExtra("name",announcementType_dictText.get(position));
                startActivity(intent);


            }
        });
    }

    private void initLBT() {
        //商城轮播图
        String url="https://app.gasshop.example/gasStation/api/ShopHomepage/shopImage";
        Log.i("商城首页轮播图",url);
        // Only code 200 counts as success. Any other code shows bean.message in a toast, and no
        // banner is bound.
        HttpHelper.obtain().get(url, null,new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    // bean.result is serialised back to JSON with Gson and then re-parsed with
                    // org.json, so its fields can be read by key whatever type Gson gave it.
                    String result = new Gson().toJson(bean.result);
                    try {
                        //取出轮播图对应的json数组
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns "" for a missing key, and new JSONArray("") throws a
                        // JSONException. The catch then leaves both banner lists empty, and
                        // initView still runs.
                        String Records=jsonObject.optString("gasShopSpecsList");
                        shopId=jsonObject.optString("shopId");
                        JSONArray jsonArray = new JSONArray(Records);
                        BannerBean bannerBean = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            //遍历每张轮播图，type为"0"放入第一个轮播
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String imgPath = jsonObject1.optString("shopImage");
                            String type=jsonObject1.optString("type");
                            String id=jsonObject1.optString("shopCommodityId");
                            bannerBean = new BannerBean();
                            bannerBean.setImageUrl(imgPath);
                            bannerBean.setImageId(id);
                            // Any type other than "0", including a missing type that optString
                            // turns into "", sends the item to the second banner.
                            if("0".equals(type)){
                                list_path.add(bannerBean);
                            }else {
                                list_path_two.add(bannerBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when parsing stopped early, so items added before a JSONException
                    // are still shown.
                    initView();
                } else {
                    //返回的错误信息
                    Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });

        //资讯消息
        String url_news ="https://app.gasshop.example/gasStation/api/gasenter/getNews"+"?type=1&pageNo=1";
        Log.i("资讯消息",url_news);
        HttpHelper.obtain().get(url_news, null,new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    String result = new Gson().toJson(bean.result);
                    try {
                        //取出资讯对应的json数组records
                        JSONObject jsonObject = new JSONObject(result);
                        String Records=jsonObject.optString("records");
                        JSONArray jsonArray = new JSONArray(Records);
                        // The loop always runs five times. With fewer than five records, get(i)
                        // throws a JSONException at the first missing index, and the catch keeps
                        // the items already added.
                        for (int i = 0; i < 5; i++) {
                            //取前五条公告
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String announcementTitle = jsonObject1.optString("title");
                            announcementContent.add(jsonObject1.optString("announcementContent"));
                            announcementType_dictText.add(jsonObject1.optString("announcementType_dictText"));

                            list.add(announcementTitle);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The bulletin is bound only after a 200 response, and it receives however
                    // many titles were parsed.
                    initGongGao();
                } else {
                    //返回的错误信息
                    Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests page pageNo of the recommended goods, appends the parsed items to NewsEntityList
     * and then updates the grid.
     */
    private void initData() {
        //商城推荐商品
        String url ="https://app.gasshop.example/gasStation/api/recommendShop/getRecommendShop"+"?pageNo="+pageNo;
        Log.i("推荐商品",url);
        HttpHelper.obtain().get(url, null,new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                if (bean.code == 200) {
                    String result = new Gson().toJson(bean.result);
                    try {
                        //取出商品对应的json数组
                        JSONObject jsonObject = new JSONObject(result);
                        // Each item becomes a NewsEntity appended to NewsEntityList, so pages
                        // accumulate in the order they arrive.
                        String Records=jsonObject.optString("shopGoodCommodityList");
                        JSONArray jsonArray = new JSONArray(Records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            //遍历每个商品
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String name = jsonObject1.optString("shopTitle");
                            String imgPath = jsonObject1.optString("shopPicture");
                            String price = jsonObject1.optString("shopPayPrice");
                            String oldprice = jsonObject1.optString("shopMaxPrice");
                            String pointsDiscountPrice = jsonObject1.optString("pointsDiscountPrice");
                            String id=jsonObject1.optString("id");
                            String shop_id=jsonObject1.optString("shopId");
                            NewsEntity newsEntity=new NewsEntity();
                            newsEntity.setNewsName(name);
                            newsEntity.setNewsPrice(price);
                            // Only the original price gets the "￥" prefix. The pay price and the
                            // points discount price are stored as received.
                            newsEntity.setNewsYuanPrice("￥"+oldprice);
                            newsEntity.setImgPath(imgPath);
                            newsEntity.setId(id);
                            newsEntity.setShopId(shop_id);
                            newsEntity.setPointsDiscountPrice(pointsDiscountPrice);
                            NewsEntityList.add(newsEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        // One callback serves both refresh and load-more, so both finish calls are
                        // made. The one that matches no running action is issued anyway, and the
                        // layout stops whichever is running.
                        initNewsRecycler();
                        home_smartrefreshlayout.finishRefresh(true);//传入false表示刷新失败
                        home_smartrefreshlayout.finishLoadMore(true);//传入false表示加载失败

                } else {
                    // Undoes the increment made by load-more. For example, a load-more from page 3
                    // asks for page 4, and after a failure pageNo is 3 again, so the next
                    // load-more asks for page 4 again. On a refresh, pageNo stays 1.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    home_smartrefreshlayout.finishRefresh(false);
                    home_smartrefreshlayout.finishLoadMore(false);
                    //返回的错误信息
                    Toast.makeText(getContext(), "" + bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                if (pageNo > 1) {
                    pageNo--;
                }
                home_smartrefreshlayout.finishRefresh(false);
                home_smartrefreshlayout.finishLoadMore(false);
                Toast.makeText(getContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
/**
 * Starts at 1 and is shared by the refresh and load-more listeners, and by initData, which puts it
 * in the request URL.
 */
int pageNo=1;
    private void initNewsRecycler() {
        // The adapter is built once over NewsEntityList, which holds every page loaded so far;
        // later loads only notify it.
        if (mrecyclerview_tow.getAdapter() == null) {
            mNewsRecyclerAdapter = new NewsRecycleAdapter(getActivity(), NewsEntityList);
            mrecyclerview_tow.setAdapter(mNewsRecyclerAdapter);
            // 设置为两列的流式布局
            mrecyclerview_tow.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        } else {
            mNewsRecyclerAdapter.notifyDataSetChanged();
        }
        // The divider is added only once. Without this check, each later load would stack another
        // divider on the grid.
        if (mrecyclerview_tow.getItemDecorationCount() == 0) {
            // 添加自定义分割线
            DividerItemDecorations divider = new DividerItemDecorations(getActivity(), DividerItemDecorations.VERTICAL);
            mrecyclerview_tow.addItemDecoration(divider);
        }
    }
    /**
     * Binds both banners to the lists filled by the banner request. Each banner gets a circle
     * indicator and its own corner radius: 80 for bannertow and 10 for bannerone.
     */
    private void initView() {
        //轮播广告
        if (list_path_two != null) {
            BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(getActivity(), list_path_two,"3");
            //注册生命周期
            bannertow.addBannerLifecycleObserver(this);
            bannertow.setIndicator(new CircleIndicator(getContext()));
            //圆角
            bannertow.setBannerRound(80f);
            //绑定适配器
            bannertow.setAdapter(bannerImageAdapter);
        }
        if (list_path != null) {
            BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(getActivity(), list_path,"2");
            //注册生命周期
            bannerone.addBannerLifecycleObserver(this);
            bannerone.setIndicator(new CircleIndicator(getContext()));
            //圆角
            bannerone.setBannerRound(10f);
            //绑定适配器
            bannerone.setAdapter(bannerImageAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the seven views given this listener in onCreateView.
        switch (v.getId()) {
            case R.id.id_tab_coupons:
                startActivity(new Intent(getContext(), JiFenShangChengActivity.class));
                break;
            case R.id.sp_gwc:
                startActivity(new Intent(getContext(), ShoppingActivity.class));
                break;
            case R.id.id_tab_digital:

                intent = new Intent();
                intent.setClass(getContext(), JiaMenShangActivity.class);
                // Opens JiaMenShangActivity with the int extra "type" set to 0.
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.id_tab_promotion:
                intent = new Intent();
                intent.setClass(getContext(), DianPuActivity.class);
                // Sends whatever shopId holds when the tap happens, which is the value from the
                // latest banner response that has been parsed.
                intent.putExtra("shop_id",shopId);
                startActivity(intent);
                break;
            case R.id.id_tab_member_center:
                // The token is read again here, so a login completed after the view was created is
                // picked up.
                token=getContext().getSharedPreferences("TestXML",Context.MODE_PRIVATE).getString("token","");
                // The empty default from getString means no token is stored, so the user is sent
                // to LogActivity. Any other value opens the member center.
                if("".equals(token)){
                    intent = new Intent();
                    intent.setClass(getContext(), LogActivity.class);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(), ShangChengZhongXinActivity.class));
                }
                break;
            case R.id.id_tab_wardrobe:
                startActivity(new Intent(getActivity(), FenLeiActivity.class));
                break;
            case R.id.tv_edittext:
                startActivity(new Intent(getActivity(), SouSuoActivity.class));
                break;
        }
    }

}
