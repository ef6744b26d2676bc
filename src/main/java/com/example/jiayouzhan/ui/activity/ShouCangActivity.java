/*
 * Shows the signed-in user's favourite gas stations as a paged list and lets the user select
 * entries in an edit mode and delete them with one request. onCreate wires the views and the
 * pull-to-refresh and load-more handlers, then openAccess asks for location permission. Each
 * successful location fix stores the coordinates, resets paging and calls initData, which appends
 * each page's records to mList and rebuilds the adapter through initRecyclerview. Selection state
 * lives in index (the count of selected rows), isSelectAll, editorStatus and each item's select
 * flag. onClick, selectAllMain, onItemClickListener and the delete dialog must update all of these
 * together.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.MineRadioAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.MyLiveList;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.example.jiayouzhan.utils.AnimationUtil;
import com.example.jiayouzhan.utils.LocationUtils;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouCangActivity extends BaseActivity implements View.OnClickListener, MineRadioAdapter.OnItemClickListener {
    /**
     * Display modes toggled by updataEditMode; the current one is passed to the adapter so rows
     * can show or hide their checkboxes.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    RecyclerView mRecyclerview;
    TextView mBtnEditor;
    private MineRadioAdapter mRadioAdapter = null;
    /**
     * Rows collected across every loaded page; new pages are appended, and only refresh, a new
     * location fix or a successful delete empties it.
     */
    private List<MyLiveList> mList = new ArrayList<>();
    private int mEditMode = MYLIVE_MODE_CHECK;

    private ImageView msc_fanhui;//返回
    private ImageView iv_select_all;

    TextView msc_zongnum;
    private SmartRefreshLayout sc_smartrefreshlayout;
    LinearLayout mBtnDelete;
    private boolean isSelectAll = false;
    private boolean editorStatus = false;
    /**
     * Number of rows currently selected; it drives the delete button state, the count label and
     * the wording of the delete dialog.
     */
    private int index = 0;
    private RelativeLayout rl_no_contant;
    TextView mTvSelectNum;
    TextView mSelectAll;
    LinearLayout mLlMycollectionBottomDialog;
    String token;
    /**
     * Seeded from LocationUtils in onCreate and replaced by every successful fix in openAccess;
     * both values go into each list request URL.
     */
    double latitude ;                   //纬度
    double longitude ;
    String num="";
    /**
     * One-based page requested by initData; load-more raises it before the request and a failed or
     * rejected request lowers it again.
     */
    int pageNo=1;
    /**
     * Comma-joined ids of the selected rows, rebuilt from empty on every delete confirmation.
     */
    String storeId="";

    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout sc_kuohao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_cang);
        StatusBarUtils.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        msc_fanhui=findViewById(R.id.sc_fanhui);
        mRecyclerview=findViewById(R.id.sc_recyclerview);
        mTvSelectNum=findViewById(R.id.tv_select_num);
        sc_kuohao=findViewById(R.id.sc_kuohao);
        mBtnDelete=findViewById(R.id.btn_delete);
        mSelectAll=findViewById(R.id.select_all);
        mLlMycollectionBottomDialog=findViewById(R.id.ll_mycollection_bottom_dialog);
        mBtnEditor=findViewById(R.id.btn_editor);
        mBtnEditor.setOnClickListener(this);
        rl_no_contant=findViewById(R.id.rl_no_contant);
        // The token falls back to an empty string when none is stored, and it is appended
        // unchanged to every request URL.
        SharedPreferences share =getSharedPreferences("TestXML", 0);
        //读取出来可以设置默认值
        token = share.getString("token", "");
        // These values are read straight after initLocation and serve only until the first fix
        // from openAccess overwrites them.
        LocationUtils.initLocation(getBaseContext());
         latitude = LocationUtils.latitude;                   //纬度
         longitude = LocationUtils.longitude;
        iv_select_all=findViewById(R.id.iv_select_all);
        msc_zongnum=findViewById(R.id.sc_zongnum);
        sc_smartrefreshlayout=findViewById(R.id.sc_smartrefreshlayout);
        // Refresh empties the rows and notifies the adapter before fetching, so old rows are gone
        // at once; the spinner is closed right away rather than when the response arrives.
        sc_smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新执行的代码 相当于重新设置数据
                mList.clear();
                if (mRadioAdapter != null) {
                    mRadioAdapter.notifyDataSetChanged();
                }
                pageNo=1;
                initData();
                initListener();
                refreshlayout.finishRefresh(true);
            }
        });
        // The page is raised before initData so the next page is requested. If the request fails,
        // the callbacks lower it back; for example page 2 becomes 3 and then returns to 2 on
        // failure, so the next pull retries page 3.
        sc_smartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载执行的代码
                pageNo=pageNo+1;
                initData();
                initListener();
                refreshlayout.finishLoadMore(true);
            }
        });
        msc_fanhui.setOnClickListener(this);
        // No list request is made here; the first fetch comes from the location callback or from a
        // pull gesture.
        openAccess();
    }

    private void initData() {//请求网络,获取加油站收藏列表数据
        String url ="https://app.gasstation.example/gasStation/api/gasHome/getGasFavoritesList?token="+token+"&lat="+latitude+"&lng="+longitude+"&pageNo="+pageNo;
        Log.i("加油站收藏列表","lat="+latitude+"&lng="+longitude+"&pageNo="+pageNo);
        // The request carries no body; every parameter travels in the query string.
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                if (data.code==200){
                    Log.i("onSuccess: ",data.result.toString());
                    Gson gson = new Gson();
                    // data.result is turned back into JSON text so it can be read with org.json.
                    String weather = gson.toJson(data.result);
                    Log.i("weather：","" + weather);

                    JSONObject jsonObject =null;
                    String pratices="";
                    try {
                        jsonObject = new JSONObject(weather);
                        // Each record must hold all eight keys. A missing one throws JSONException
                        // and stops the loop, but rows already added from this page stay in mList.
                        pratices = jsonObject.getString("records");//这个是你想要得到的值
                        JSONArray array = new JSONArray(pratices);
                        for (int i = 0; i < array.length(); i++) {//对array数组进行遍历
                            JSONObject json = (JSONObject) array.get(i);
                            String gasName=json.getString("gasName");
                            String addr=json.getString("addr");
                            String address=json.getString("address");
                            String money=json.getString("money");
                            String price=json.getString("price");
                            String cutPrice=json.getString("cutPrice");
                            String distance=json.getString("distance");
                            String id=json.getString("id");

                            MyLiveList bank = new MyLiveList();
                            bank.setTitle(gasName);
                            // The shown address is the two fields joined with no separator, for
                            // example "Area" and "Road 5" give "AreaRoad 5".
                            bank.setSource(addr+address);
                            bank.setGuoprice(price);
                            bank.setPrice(money);
                            bank.setJuli(distance);
                            bank.setJiangPrice(cutPrice);
                            bank.setId(id);
                            mList.add(bank);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The total is the number of rows loaded so far, not a server count; two pages
                    // of 10 rows show "20".
                    num=""+mList.size();
                    msc_zongnum.setText(num);
                    // The adapter is rebuilt after every successful page, so it always reflects
                    // the whole of mList.
                    initRecyclerview();
                }else if (data.code==403){
                    Toast.makeText(
                            getBaseContext(),
                            "" + data.message,
                            Toast.LENGTH_SHORT
                    ).show();
                    // The login screen is opened on top of this one, which stays on the back
                    // stack.
                    Intent intent=new Intent();
                    intent.setClass(getBaseContext(),LogActivity.class);
                    startActivity(intent);
                }else {
                    // Rolling back keeps a later load-more on the same page; page 1 is never
                    // lowered.
                    if (pageNo>1) {
                        pageNo=pageNo-1;
                    }
                    Toast.makeText(
                            getBaseContext(),
                            "" + data.message,
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
            @Override
            public void onFailed(String msg) {
                // Same rollback as above for transport failures, where no code arrives.
                if (pageNo>1) {
                    pageNo=pageNo-1;
                }
                Toast.makeText(
                        getBaseContext(),
                        "请求失败了。。" + msg,
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    /**
     * Shows the empty placeholder when no rows are loaded. It then installs a fresh adapter on
     * mList with this activity as click listener and a one-column vertical staggered grid.
     */
    private void initRecyclerview() {
        if (mList.size()<=0){
            rl_no_contant.setVisibility(View.VISIBLE);


        }else {

            rl_no_contant.setVisibility(View.GONE);
        }
        mRadioAdapter = new MineRadioAdapter(this, mList);
        mRadioAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mRadioAdapter);
        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));//这里一行的竖直布局
        // The divider is added only on the first call; adding it on each reload would stack extra
        // dividers.
        if (mRecyclerview.getItemDecorationCount() == 0){
            mRecyclerview.addItemDecoration(new DividerItemDecorations(this,DividerItemDecorations.VERTICAL));
        }
    }

    /**
     * Only zero versus non-zero matters: any selection enables delete, uses the active shape and
     * shows the bracketed count, while zero disables and hides them.
     */
    private void setBtnBackground(int size){
        if (size != 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            sc_kuohao.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(true);
        }else{
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            sc_kuohao.setVisibility(View.GONE);
            mBtnDelete.setEnabled(false);
        }
    }

    /**
     * Called after each fetch; registering again just replaces each listener with this same
     * activity.
     */
    private void initListener() {
        mBtnDelete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        msc_zongnum.setOnClickListener(this);
        iv_select_all.setOnClickListener(this);
        mBtnEditor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ignored until the first page has built an adapter, because updataEditMode calls into
            // it.
            case R.id.btn_editor:
                if (mRadioAdapter == null) {
                    break;
                }
                // Every selection is cleared before the mode flips, so both entering and leaving
                // edit mode start from zero selected rows.
                isSelectAll = false;
                if (isSelectAll == false){
                    iv_select_all.setImageResource(R.mipmap.ic_uncheck);
                    int size=mRadioAdapter.getMyLiveList().size();
                    for(int i=0;i<size;i++){
                        MyLiveList videoInfo = mRadioAdapter.getMyLiveList().get(i);
                        videoInfo.setSelect(false);
                    }
                    index = 0;
                    mTvSelectNum.setText(String.valueOf(0));
                    setBtnBackground(index);
                }
                updataEditMode();
                break;
            case R.id.iv_select_all:
                selectAllMain();
                break;
            case R.id.btn_delete:
                deleteVideo();
                break;
            // Back arrow closes the screen.
            case R.id.sc_fanhui:
                finish();

                break;

        }
    }
    /**
     * Toggles between selecting every loaded row and none. With 5 rows, selecting sets index to 5,
     * the label to "5" and enables delete; pressing again sets everything back to 0.
     */
    private void selectAllMain() {
        if (mRadioAdapter == null) {
            return;
        }

        if (!isSelectAll) {
            int size=mRadioAdapter.getMyLiveList().size();
            for(int i=0;i<size;i++){
                MyLiveList videoInfo = mRadioAdapter.getMyLiveList().get(i);
                videoInfo.setSelect(true);

            }
            // Taken from the adapter's list size, so select-all on an empty list leaves index 0
            // and setBtnBackground below disables the button again.
            index = mRadioAdapter.getMyLiveList().size();
            mBtnDelete.setEnabled(true);
            mSelectAll.setText("取消全选");
            iv_select_all.setImageResource(R.mipmap.sc_yixuanze);

            isSelectAll = true;
        } else {
            int size=mRadioAdapter.getMyLiveList().size();
            for(int i=0;i<size;i++){
                MyLiveList videoInfo = mRadioAdapter.getMyLiveList().get(i);
                videoInfo.setSelect(false);

            }
            index = 0;
            mBtnDelete.setEnabled(false);
            mSelectAll.setText("全选");
            iv_select_all.setImageResource(R.mipmap.ic_uncheck);
            isSelectAll = false;
        }

        // Redraws the rows so their checkboxes match the new flags.
        mRadioAdapter.notifyDataSetChanged();

        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }

    /**
     * Confirms and deletes the selected rows. With nothing selected it only disables the button
     * and shows no dialog.
     */
    private void deleteVideo() {

        if (index == 0) {
            mBtnDelete.setEnabled(false);
            return;
        }
        AlertDialog builder = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced with the custom layout, and
        // the buttons are looked up only after that.
        builder.show();
        if(builder.getWindow()==  null)return;
        builder.getWindow().setContentView(R.layout.pop_user);
        TextView tvMsg = builder.findViewById(R.id.tv_msg);
        Button btnCancle = builder.findViewById(R.id.btn_cancle);
        Button btnSure = builder.findViewById(R.id.btn_sure);
        if(tvMsg ==  null || btnCancle ==  null || btnSure ==  null)return;

        // One selected row gets the singular question; otherwise the count is included, for
        // example 3 gives "delete these 3".
        if(index == 1){
            tvMsg.setText("是否删除该收藏？");
        }else{
            tvMsg.setText("是否删除这" + index + "个收藏？");
        }
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeId="";
                int size=mRadioAdapter.getMyLiveList().size();
                // Computed before the loop lowers index, so it records whether the user chose
                // every loaded row.
                final boolean deletesAll = index == size;
                // Walks from the last row to the first, so ids are joined in reverse list order;
                // selected rows at positions 0 and 2 with ids 7 and 9 give "9,7,".
                for(int i=size;i>0;i--) {
                    MyLiveList videoInfo = mRadioAdapter.getMyLiveList().get(i-1);
                    if (videoInfo.isSelect()){
                        storeId=storeId+videoInfo.id+",";
                        Log.i("storeId",storeId);
                        index=index-1;
                    }
                }
                // The substring drops the trailing comma. With no id gathered the selection is
                // reset and nothing is sent.
                if (storeId.isEmpty()) {
                    index = 0;
                    mTvSelectNum.setText(String.valueOf(0));
                    setBtnBackground(index);
                    builder.dismiss();
                    return;
                }
                // The ids go as one comma-separated storeId parameter, so "9,7," is sent as "9,7".
                String url ="https://app.gasstation.example/gasStation/api/gasHome/deleteFavorites?token="+token+"&storeId="+storeId.substring(0,storeId.length()-1);
                Log.i("加油站收藏删除","storeId="+storeId.substring(0,storeId.length()-1));
                HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean data) {
                        if (data.code==200){
                            Toast.makeText(
                                    getBaseContext(),
                                    "" + data.message,
                                    Toast.LENGTH_SHORT
                            ).show();
                            // On success the list is emptied at once and rebuilt from page 1.
                            mList.clear();
                            mRadioAdapter.notifyDataSetChanged();
                            pageNo=1;
                            // Reloading page 1 rebuilds the adapter and resets the total through
                            // initData.
                            initData();

                        }else {
                            Toast.makeText(
                                    getBaseContext(),
                                    "" + data.message,
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(
                                getBaseContext(),
                                "请求失败了。。" + msg,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                });
                // This block runs as soon as the request is sent, not when it answers. The
                // selection is reset and the bottom bar is hidden only when every loaded row was
                // chosen.
                index = 0;
                mTvSelectNum.setText(String.valueOf(0));
                setBtnBackground(index);
                if(deletesAll){
                    mLlMycollectionBottomDialog.setVisibility(View.GONE);
                }
                mRadioAdapter.notifyDataSetChanged();

                builder.dismiss();
                // mList has not been cleared yet at this point, so the label still shows the count
                // from before the delete.
                num=""+mList.size();
                msc_zongnum.setText(num);

            }
        });

    }

    /**
     * 切换编辑模式
     * */
    private void updataEditMode() {
        // Flips the mode. Edit mode slides the bottom bar in; check mode slides it out and resets
        // the labels through clearAll. The adapter is told last and must already exist.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT){
            mBtnEditor.setText("取消");
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            mLlMycollectionBottomDialog.setAnimation(AnimationUtil.moveToViewLocation());
            editorStatus = true;
        }else {
            mBtnEditor.setText("编辑");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);

            mLlMycollectionBottomDialog.setAnimation(AnimationUtil.moveToViewBottom());
            editorStatus = false;
            clearAll();

        }
        mRadioAdapter.setEditMode(mEditMode);
    }

    /**
     * Resets only the labels, select-all flag and delete button; item flags and index are left to
     * the caller, which btn_editor clears beforehand.
     */
    private void clearAll(){
        //清空一切
        mTvSelectNum.setText(String.valueOf(0));   //显示的选中
        isSelectAll = false;
        mSelectAll.setText("全选");
        setBtnBackground(0);
    }

    /**
     * Taps change selection only in edit mode. Selecting raises index, and reaching the row count
     * switches the label to cancel-all; with 3 rows and 2 chosen, tapping the third sets
     * isSelectAll. Any deselect lowers index and clears select-all.
     */
    @Override
    public void onItemClickListener(int position, List<MyLiveList> myVideoList) {
        if(editorStatus){
            MyLiveList videoInfo = myVideoList.get(position);
            if (videoInfo.isSelect() == false) {
                index += 1;
                videoInfo.setSelect(true);
                if(index == myVideoList.size()){
                    isSelectAll = true;
                    mSelectAll.setText("取消全选");
                    iv_select_all.setImageResource(R.mipmap.sc_yixuanze);
                }
            } else {
                videoInfo.setSelect(false);
                index -= 1;
                isSelectAll = false;
                mSelectAll.setText("全选");
                iv_select_all.setImageResource(R.mipmap.ic_uncheck);
            }

            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            mRadioAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 权限相关
     * */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Created on the first granted call and reused if openAccess runs again.
     */
    private AmapLocationUtil amapLocationUtil;
    /**
     * On the first pass without location permission it only requests it under code 200. Once
     * granted, it configures and starts locating and registers the callback that drives every list
     * reload.
     */
    private void openAccess() {
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // the permission is not granted yet, so request it from the user;
            // location starts in onRequestPermissionsResult once it is granted
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 200);
        } else {
            // the permission was granted, init and start
            if (amapLocationUtil == null) {
                //创建对象
                amapLocationUtil = new AmapLocationUtil(getBaseContext());
            }
            //初始化默认配置
            amapLocationUtil.initLocation();
            //开始定位
            amapLocationUtil.startLocation();
            //设置回调监听
            amapLocationUtil.setOnCallBackListener(new AmapLocationUtil.onCallBackListener() {
                @Override
                public void onCallBack(double longitude, double latitude, AMapLocation mapLocation,
                                       boolean isSucdess, String errMsg) {
                    //只要isSucdess等于真 下面的经纬度等属性就不为空
                    if (isSucdess) {
                        // The coordinates are stored before initData so the request URL carries
                        // the new fix. Paging restarts at 1 with an empty list for each successful
                        // fix.
                        ShouCangActivity.this.latitude =latitude;
                        ShouCangActivity.this.longitude =longitude;
                        mList.clear();
                        if (mRadioAdapter != null) {
                            mRadioAdapter.notifyDataSetChanged();
                        }
                        pageNo=1;
                        initData();
                        initListener();
                        Log.e("--->","longitude" + ShouCangActivity.this.longitude + "\n" + "latitude" + ShouCangActivity.this.latitude + "\n"
                                + "isSucdess" + isSucdess + "\n" + "address" + errMsg);

                        Log.e("--->", mapLocation.getProvince() +
                                "\n" + mapLocation.getCity() +
                                "\n" + mapLocation.getDistrict());
                    } else {
                        //失败直接重新定位
                        amapLocationUtil.startLocation();
                    }

                }

            });

        }
        // The storage request is made only once location has been granted, so the two requests
        // never overlap.
        if ((Build.VERSION.SDK_INT > 21) && (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)){
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 202);
        }
    }

    /**
     * A denied or empty location result closes the screen. A grant re-runs openAccess, which now
     * takes the granted branch and may go on to request storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //requestPermissions 回调
        switch (requestCode) {
            case 200:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Obtain location permission is not granted, application exits!", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    openAccess();
                }
                break;
            case 202:
                // Both entries are read, matching the two permissions in PERMISSIONS_STORAGE;
                // refusing either one closes the screen.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||  grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "No read/write permission granted, application exits !", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed fix starts locating again, so locating stops with the screen.
        if (amapLocationUtil != null) amapLocationUtil.destroyLocation();
    }
}
