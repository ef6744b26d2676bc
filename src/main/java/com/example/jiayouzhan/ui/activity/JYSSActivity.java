/*
 * Runs a search screen that keeps a history of past queries. RecordsDao stores the queries, and
 * initData_tow reads them on an IO thread and delivers the list on the main thread, where it
 * replaces recordList and is pushed into the TagFlowLayout adapter. Submitting a query saves it,
 * reloads the history and opens BianJieJiaYouActivity with the text in the "name" extra. Tapping a
 * tag copies it into the input. A long press deletes one record and the clear button deletes all
 * of them, each after a confirm dialog and each followed by a reload.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jiayouzhan.FlowLayout.FlowLayout;
import com.example.jiayouzhan.FlowLayout.RecordsDao;
import com.example.jiayouzhan.FlowLayout.TagAdapter;
import com.example.jiayouzhan.FlowLayout.TagFlowLayout;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.NewsRecycleAdapter;
import com.example.jiayouzhan.adapter.SouSuoRecycleAdapter;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.entity.NewsEntity;
import com.example.jiayouzhan.entity.SouSuoEntity;
import com.belnelin.common.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class JYSSActivity extends BaseActivity implements View.OnClickListener {
    private TagFlowLayout tagFlowLayout;
    private TagAdapter mRecordsAdapter;
    private RecordsDao mRecordsDao;
    /**
     * Passed to getRecordsByNumber as the number argument on every history reload.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;
    private ImageView ss_return;//返回
    private TextView ss_sousuo;//搜索
    private EditText tv_edittext;//搜索输入框
    private LinearLayout ls_sousuo;//搜索的

    /**
     * Holds the history the tags display. initData_tow replaces this reference with each loaded
     * list and hands that same list to the adapter, so tag click and long-press positions index
     * into what is on screen.
     */
    private List<String> recordList = new ArrayList<String>();
    private NewsRecycleAdapter mNewsRecyclerAdapter;
    private LinearLayout mHistoryContent;
    private ImageView clearAllRecords;
    private ImageView moreArrow;
    private ArrayList<SouSuoEntity> souSuoEntityArrayList = new ArrayList<>();

    private ArrayList<NewsEntity> NewsEntityList = new ArrayList<>();
    int pageNo = 1;
    private SouSuoRecycleAdapter mSouSuoRecycleAdapter;
    /**
     * Collects the history loads so onDestroy can dispose any that are still pending.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j_y_s_s);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);

        // Created before the first initData_tow call, because that load reads from this DAO.
        mRecordsDao = new RecordsDao(this,"ab" );
        ss_return = findViewById(R.id.ss_return);
        ss_return.setOnClickListener(this);

        tv_edittext = findViewById(R.id.tv_edittext);
        ls_sousuo = findViewById(R.id.ls_sousuo);

        ss_sousuo = findViewById(R.id.ss_sousuo);
        ss_sousuo.setOnClickListener(this);
        mHistoryContent = findViewById(R.id.ll_history_content);
        tagFlowLayout = findViewById(R.id.fl_search_records);

        moreArrow = findViewById(R.id.iv_arrow);
        // initView later sets its own click listeners on moreArrow and clearAllRecords, and those
        // replace the activity listener set here.
        moreArrow.setOnClickListener(this);
        clearAllRecords = findViewById(R.id.clear_all_records);
        clearAllRecords.setOnClickListener(this);
        // This first load starts before initView builds the adapter. Its result is posted to the
        // main thread, and the null check in the consumer covers the adapter not existing yet.
        initData_tow();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ss_return:
                finish();
                break;
            case R.id.ss_sousuo:
                // The query is saved and the history reload started before the next screen opens,
                // so the history already includes the query when the user returns. The text is
                // read a second time for the extra, with the same value.
                String s = tv_edittext.getText().toString();
                mRecordsDao.addRecords(s);
                initData_tow();
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), BianJieJiaYouActivity.class);
                intent.putExtra("name", tv_edittext.getText().toString());
                startActivity(intent);

                break;
            case R.id.iv_arrow:
                // Lifting the limit lets every tag show, and the layout listener then hides the
                // arrow on the next pass.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
                break;
            case R.id.clear_all_records:
                break;
        }
    }


    private void initView() {
        // Built over the list recordList refers to at this moment; later loads swap in their lists
        // through setData.
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated from tv_history against tagFlowLayout for its layout
                // params, with attachToRoot false so it is not added to a parent here.
                TextView textView = (TextView) LayoutInflater.from(JYSSActivity.this)
                        .inflate(R.layout.tv_history, tagFlowLayout, false);
                textView.setText(s);
                return textView;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);


        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // The record replaces the input text, and the cursor is moved after its last
                // character, ready to edit or search.
                tv_edittext.setText("");
                tv_edittext.setText(recordList.get(position));
                tv_edittext.setSelection(tv_edittext.length());
            }
        });

        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View v, final int position) {
                // Deletion waits for the positive button. The final position is read against
                // recordList only when the user confirms.
                showDialog("确定要删除该条历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRecordsDao.deleteRecord(recordList.get(position));
                        // Reloads so the tags and the history block's visibility match the
                        // database after the delete.
                        initData_tow();
                    }
                });
            }
        });

        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass. The arrow shows only while the list is limited and
                // its tags overflow, so it disappears once setLimit(false) shows all tags.
                boolean showMoreArrow = tagFlowLayout.isOverFlow();
                if (tagFlowLayout.isLimit() && showMoreArrow) {
                    moreArrow.setVisibility(View.VISIBLE);
                } else {
                    moreArrow.setVisibility(View.GONE);
                }
            }
        });

        moreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
            }
        });

        clearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("确定要删除全部历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The limit is restored before the delete, so the history starts folded
                        // again when new records fill it.
                        tagFlowLayout.setLimit(true);
                        mRecordsDao.deleteUsernameAllRecords();
                        initData_tow();
                    }
                });
            }
        });
    }

    /**
     * Shows a confirm dialog whose positive button runs the given action; the negative button has
     * no listener and only closes the dialog.
     */
    private void showDialog(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onClickListener);
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 加载历史搜索记录
     */
    private void initData_tow() {
        // The DAO query runs on an IO thread, and the result is observed on the main thread
        // because the consumer touches views.
        mDisposables.add(Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> subscriber) throws Exception {
                subscriber.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // The old list is emptied before the reference is swapped; on the first
                        // load this is the list the adapter was created over.
                        recordList.clear();
                        recordList = strings;
                        // An empty or null result hides the whole history block.
                        if (recordList == null || recordList.size() == 0) {
                            mHistoryContent.setVisibility(View.GONE);
                        } else {
                            mHistoryContent.setVisibility(View.VISIBLE);
                        }
                        // If this runs before initView, the adapter is still null; initView then
                        // builds it over the new recordList.
                        if (mRecordsAdapter != null) {
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Pending loads are disposed first, so no late result reaches the views of a destroyed
        // screen.
        mDisposables.clear();
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }

}
