/*
 * Runs a search screen with three parts: a hot-search list fetched from the server, a local search
 * history shown as tags, and a two-column grid of product results. onCreate binds the views, then
 * calls initData (product search with the current text, which is empty at creation), initData_tow
 * (history load), initView (tag adapter and listeners), initLiShi (hot-search fetch) and
 * initRecyclerView. Both network callbacks fill shared lists and then call initRecyclerView, which
 * rebuilds both adapters from those lists. Tapping the search button saves the text to history,
 * reloads the tags and opens the product list screen with the text as the "setSousuoName" extra.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.FlowLayout.FlowLayout;
import com.example.jiayouzhan.FlowLayout.RecordsDao;
import com.example.jiayouzhan.FlowLayout.TagAdapter;
import com.example.jiayouzhan.FlowLayout.TagFlowLayout;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.NewsRecycleAdapter;
import com.example.jiayouzhan.adapter.SouSuoRecycleAdapter;
import com.example.jiayouzhan.custom.AutoLineFeedLayoutManager;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.NewsEntity;
import com.example.jiayouzhan.entity.SouSuoEntity;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SouSuoActivity  extends BaseActivity implements View.OnClickListener{
    private RecyclerView mremen_sousuo;
    private ImageView ss_return;
    private RecyclerView mrecyclerview_tow;
    private EditText tv_edittext;
    private LinearLayout ls_sousuo;
    private TextView ss_sousuo;

    /**
     * History strings shown as tags; initData_tow replaces this reference with each loaded list
     * and hands the new list to the tag adapter through setData.
     */
    private List<String> recordList = new ArrayList<>();
    private LinearLayout mHistoryContent;
    private TagFlowLayout tagFlowLayout;
    private TagAdapter mRecordsAdapter;
    private ImageView moreArrow;   //查看更多历史记录
    private ImageView clearAllRecords;  //清空所有历史记录
    private RecordsDao mRecordsDao;
    /**
     * Upper bound passed to getRecordsByNumber, so at most this many history records are asked
     * for.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;

    private SouSuoRecycleAdapter mSouSuoRecycleAdapter;
    private NewsRecycleAdapter mNewsRecyclerAdapter;
    /**
     * Hot-search entries; initLiShi only appends to this list and nothing here clears it.
     */
    private ArrayList<SouSuoEntity> souSuoEntityArrayList = new ArrayList<>();
    /**
     * Product results; cleared and refilled only when a first-page search returns at least one
     * item.
     */
    private ArrayList<NewsEntity> NewsEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sou_suo);
        StatusBarUtils.setRootViewFitsSystemWindows(SouSuoActivity.this, true);
        StatusBarUtil.setTransparentForWindow(SouSuoActivity.this);
        StatusBarUtil.setDarkMode(SouSuoActivity.this);
        // History store used by every history action below; onDestroy closes it and removes the
        // change listener that initView registers.
        mRecordsDao = new RecordsDao(SouSuoActivity.this, "a");

        mremen_sousuo = findViewById(R.id.remen_sousuo);
        ss_return = findViewById(R.id.ss_return);
        ss_return.setOnClickListener(this);
        mrecyclerview_tow = findViewById(R.id.recyclerview_tow);
        tv_edittext = findViewById(R.id.tv_edittext);
        ls_sousuo = findViewById(R.id.ls_sousuo);
        ss_sousuo = findViewById(R.id.ss_sousuo);
        ss_sousuo.setOnClickListener(this);
        mHistoryContent = findViewById(R.id.ll_history_content);
        tagFlowLayout = findViewById(R.id.fl_search_records);
        moreArrow = findViewById(R.id.iv_arrow);
        moreArrow.setOnClickListener(this);
        clearAllRecords = findViewById(R.id.clear_all_records);
        clearAllRecords.setOnClickListener(this);

        // initData reads the edit box, which is still empty here, so the first search sends an
        // empty title.
        initData();
        initData_tow();
        initView();
        initLiShi();
        // Attaches adapters over the still-empty lists so both RecyclerViews have an adapter
        // before any response arrives.
        initRecyclerView();
    }

    private  void  initLiShi(){
        String url = "https://app.service.example/gasStation/api/ShopHomepage/getHotSearch";
        Log.i("热门搜索", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean t) {
                if (t.getCode() == 200) {
                    // The result is turned back into JSON text so org.json can read it; the code
                    // expects a JSON array whose elements are strings.
                    String json = new Gson().toJson(t.result);//json数据
                    try {
                        JSONArray path = new JSONArray(json);
                        for (int j = 0; j < path.length(); j++) {

                            SouSuoEntity mSouSuoEntity = new SouSuoEntity();
                            mSouSuoEntity.setSousuoName((String) path.get(j));
                            // Appended without clearing first, so each successful call adds its
                            // entries after any already present.
                            souSuoEntityArrayList.add(mSouSuoEntity);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rebuilds both adapters so the hot-search list shows the new entries.
                    initRecyclerView();
                } else {
                    Toast.makeText(getBaseContext(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();

                }

            }
            @Override
            public void onFailed(String errMsg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + errMsg, Toast.LENGTH_SHORT).show();

            }
        });
    }
/**
 * Page number sent with every search; only page 1 with results fills the grid, and no shown code
 * changes it from 1.
 */
int pageNo =1;
    private  void  initData(){
        //搜索商品
        String url = "https://app.service.example/gasStation/api/recommendShop/getSearch?pageNo="+pageNo+"&title=" + Uri.encode(tv_edittext.getText().toString());
        Log.i("搜索", url);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean t) {
                if (t.code == 200) {

                    JSONArray path = null;
                    String json = new Gson().toJson(t.result);//json数据
                    try {
                        // The result must be an object whose "shopGoodCommodityList" field holds a
                        // JSON array; getString throws when the field is missing, which the catch
                        // below absorbs.
                        JSONObject slcd = new JSONObject(json);
                        String shopGoodCommodityList = slcd.getString("shopGoodCommodityList");
                        path = new JSONArray(shopGoodCommodityList);


                        // On page 1 with results the history block is hidden and the grid shown;
                        // an empty result shows history again and leaves the previous products in
                        // the list.
                        if (pageNo == 1 && path.length() != 0) {
                            ls_sousuo.setVisibility(View.GONE);
                            mrecyclerview_tow.setVisibility(View.VISIBLE);
                            NewsEntityList.clear();
                            for (int j = 0; j < path.length(); j++) {
                                JSONObject weatherObj = (JSONObject) path.get(j);
                                String shopTitle = weatherObj.optString("shopTitle");//名称
                                String shopPicture = weatherObj.optString("shopPicture");//图片
                                String shopPayPrice = weatherObj.optString("shopPayPrice");//价格
                                String shopMaxPrice = weatherObj.optString("shopMaxPrice");//原价

                                NewsEntity NewsEntity = new NewsEntity();
                                NewsEntity.setNewsName(shopTitle);
                                NewsEntity.setNewsPrice(shopPayPrice);
                                NewsEntity.setNewsYuanPrice(shopMaxPrice);
                                NewsEntity.setImgPath(shopPicture);
                                NewsEntity.setId(weatherObj.optString("id"));
                                // optString gives "" for any missing field, so incomplete items
                                // still become entries.
                                NewsEntity.setShopId(weatherObj.optString("shopId"));

                                NewsEntityList.add(NewsEntity);
                            }
                        }else {
                            ls_sousuo.setVisibility(View.VISIBLE);
                            mrecyclerview_tow.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even after a parse failure, so the adapters are rebuilt from whatever
                    // the lists hold.
                    initRecyclerView();
                } else {
                    Toast.makeText(getBaseContext(), "" + t.message, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailed(String errMsg) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + errMsg, Toast.LENGTH_SHORT).show();

            }
        });

    }



    /**
     * Builds new adapters each time it is called, which keeps them in step with lists that the
     * network callbacks have just refilled.
     */
    private void initRecyclerView() {
        mSouSuoRecycleAdapter = new SouSuoRecycleAdapter(this, souSuoEntityArrayList);
        mremen_sousuo.setAdapter(mSouSuoRecycleAdapter);
        AutoLineFeedLayoutManager roundDotLayoutManager = new AutoLineFeedLayoutManager();
        roundDotLayoutManager.setAutoMeasureEnabled(true);
        mremen_sousuo.setLayoutManager(roundDotLayoutManager);
        //满足条件添加分割线
        if (mremen_sousuo.getItemDecorationCount() == 0) {
            mremen_sousuo.addItemDecoration(new DividerItemDecorations(this, DividerItemDecoration.VERTICAL));
        }
        //设置item的点击事件
        mSouSuoRecycleAdapter.setOnItemClickListener(new SouSuoRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, SouSuoEntity data) {
                // Fills the search box only; the search starts when the user taps the search
                // button.
                tv_edittext.setText(data.sousuoName);
            }
        });


        mNewsRecyclerAdapter = new NewsRecycleAdapter(this, NewsEntityList);
        mrecyclerview_tow.setAdapter(mNewsRecyclerAdapter);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mrecyclerview_tow.setLayoutManager(staggeredGridLayoutManager);
        if (mrecyclerview_tow.getItemDecorationCount() == 0) {
            mrecyclerview_tow.addItemDecoration(new DividerItemDecorations(this, DividerItemDecoration.VERTICAL));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ss_return:
                finish();
                break;
            case R.id.ss_sousuo:
                //点击搜索按钮
                String setSousuoName = tv_edittext.getText().toString();
                // The record is stored before the history reload so the new tag appears in it.
                mRecordsDao.addRecords(setSousuoName);
                initData_tow();

                Intent intent = new Intent();
                intent.setClass(getBaseContext(), ChanPinLieBiaoActivity.class);
                // Reads the edit box again; it holds the same text that was just saved.
                intent.putExtra("setSousuoName",tv_edittext.getText().toString());
                startActivity(intent);
                break;
            case R.id.iv_arrow:   //展开更多所有历史记录(全部)
                // Lifts the line limit so every history tag is laid out, then redraws them.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Inflates one tv_history TextView per record, without attaching it to the layout.
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView mTextView = (TextView) LayoutInflater.from(SouSuoActivity.this)
                        .inflate(R.layout.tv_history, tagFlowLayout, false);
                mTextView.setText(s);
                return mTextView;
            }
        };

        tagFlowLayout.setAdapter(mRecordsAdapter);

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                tv_edittext.setText("");
                // Selecting the tag text and then putting the cursor at its end lets the user keep
                // typing after it.
                tv_edittext.setText(recordList.get(position));
                tv_edittext.setSelection(tv_edittext.length());

            }
        });

        //长按删除
        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View mView, int position) {
                showDialog("确定要删除该条历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position indexes recordList as it is when the user confirms, not
                        // when the tag was pressed.
                        mRecordsDao.deleteRecord(recordList.get(position));
                        initData_tow();
                    }
                });
            }
        });

        // Runs after every layout pass: the arrow shows only while the tags are limited and some
        // of them don't fit.
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean hasMoreData = tagFlowLayout.isOverFlow();
                if (tagFlowLayout.isLimit() && hasMoreData) {
                    moreArrow.setVisibility(View.VISIBLE);
                } else {
                    moreArrow.setVisibility(View.GONE);
                }
            }
        });

        // This listener replaces the one the activity set on the arrow in onCreate, so arrow taps
        // run here.
        moreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
            }
        });

        clearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("确定要删除全部历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Puts the limit back so that history added later starts out collapsed.
                        tagFlowLayout.setLimit(true);
                        mRecordsDao.deleteUsernameAllRecords();
                        initData_tow();
                    }
                });

            }
        });
        // When the store reports a change, the product search is run again with the current
        // edit-box text.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                initData();
            }
        });
    }

    private void showDialog(String msg, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SouSuoActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", okListener);
        // A null listener means the cancel button only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Reads history on the io scheduler and applies it on the main thread; the Observable emits
     * one list and never completes.
     */
    private void initData_tow() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {

            @Override
            public void subscribe(ObservableEmitter<List<String>> observableEmitter) throws Exception {
                observableEmitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> records) throws Exception {
                // The old list is cleared before the reference is swapped to the new one.
                recordList.clear();
                recordList = records;
                // A null or empty result hides the whole history block.
                if (recordList == null || recordList.size() == 0) {
                    mHistoryContent.setVisibility(View.GONE);
                } else {
                    mHistoryContent.setVisibility(View.VISIBLE);
                }
                // The null check covers a result that arrives before initView has built the
                // adapter.
                if (mRecordsAdapter != null) {
                    mRecordsAdapter.setData(recordList);
                    mRecordsAdapter.notifyDataChanged();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The store is closed first and its listener removed, so no change callback reaches this
        // activity after it is destroyed.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }
}
