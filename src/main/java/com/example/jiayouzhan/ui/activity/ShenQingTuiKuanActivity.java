/*
 * Lets a user apply for a refund on one order. It shows the order's image, name, parameters and
 * paid amount from the launching Intent, lets the user pick a reason in a bottom dialog, write an
 * explanation and attach up to nine pictures, then sends the request. Each picked picture is
 * uploaded through initImg, and each returned avatar name is appended to the avatar field as a
 * comma-terminated list. initYongHu later trims the last comma and puts that list, the reason held
 * in tkyuanyin and the stored token into the refund URL. The reason comes either from the dialog's
 * reason query, which defaults to the first entry, or from any String event on the default
 * EventBus; the activity registers for those events in onCreate and unregisters in onDestroy.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.GridImageAdapter;
import com.example.jiayouzhan.adapter.TKYYRecycleAdapter;
import com.example.jiayouzhan.bean.DDBean;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.custom.FullyGridLayoutManager;
import com.example.jiayouzhan.custom.GlideEngine;
import com.example.jiayouzhan.custom.MyLiveList;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.network.RetrofitRequest;
import com.example.jiayouzhan.network.result.WeatherResult;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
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
 * Acts as the click listener for the back button, the reason row and the submit button, and
 * dispatches on the view id in onClick.
 */
public class ShenQingTuiKuanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for every Log call in this class, taken from the simple class name.
     */
    private static final String TAG = ShenQingTuiKuanActivity.class.getSimpleName();
    //申请退款界面
    private ImageView sqtk_fanhui;//返回
    private LinearLayout tk_layout;//退款原因
    private TextView tk_liyou;//退款理由
    private ImageView shangpin_img;//图像
    private TextView shangpin_name;//名称
    private TextView tk_canshu;//参数
    private TextView tk_jine;//金额
    private TextView tk_zuiduo;//最多
    private EditText yanzhengma;//说明
    RecyclerView tkyy_recyclerview;
    private TextView sqtk_tj;//申请提交
    /**
     * Order details copied from the Intent extras in onCreate. id is sent as orderInfoId, and
     * shifu is shown both as the paid amount and as the maximum amount.
     */
    String img,name,canshu,shifu,id;
    private PopupWindow pop;
    private TKYYRecycleAdapter madapter;
    /**
     * Reason entries for the dialog. initData clears and refills this list, and each new
     * TKYYRecycleAdapter shares it by reference.
     */
    private ArrayList<MyLiveList> arrayList = new ArrayList<>();
    /**
     * The reason sent with the refund. It starts empty, is set to the first server reason by
     * initData, and is overwritten by every String EventBus event. tk_liyou only shows it after
     * the dialog's next-step row is tapped.
     */
    private String tkyuanyin = "";
    /**
     * One DDBean per picture of the latest picker result; it is cleared at the start of each
     * MyResultCallback.onResult.
     */
    private ArrayList<DDBean> results = new ArrayList<>();//多图回显的图片
    private GridImageAdapter adapter;
    private File imageFile;
    String mImgPath;
    /**
     * Shared with MyResultCallback, which stores each MediaStore query cursor here and closes it
     * after reading one value.
     */
    Cursor cursor=null;
    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;
    /**
     * Picker mode passed to every gallery call in this class.
     */
    private int chooseMode= PictureMimeType.ofImage();
    private int themeId;
    private RecyclerView mRecyclerView;
    /**
     * Cap of nine, passed to the picker and to GridImageAdapter.setSelectMax.
     */
    private int maxSelectNum=9;
    /**
     * List the grid adapter starts with. onActivityResult appends to it, while MyResultCallback
     * replaces the adapter's list with the picker result instead.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Runs when the grid asks to add pictures. It requests WRITE_EXTERNAL_STORAGE and opens the
     * album only after the permission is granted; a denial only shows a toast.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //动态申请存储权限
            new RxPermissions(ShenQingTuiKuanActivity.this)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(final Permission permission) {
                            // requestEach emits one Permission per requested name, so this runs
                            // once for the single permission asked.
                            if (permission.granted) {
                                showAlbum();
                            } else {
                                Toast.makeText(ShenQingTuiKuanActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    };
    /**
     * Read in onCreate from shared preferences; it is the empty string when nothing is stored, and
     * it goes into the refund URL unchanged.
     */
    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_tui_kuan);
        // Picker theme resource, used by both the album and the external preview.
        themeId=R.style.picture_default_style;
        StatusBarUtil.setTransparentForWindow(this);//沉浸式状态栏
        StatusBarUtil.setDarkMode(this);//黑色文字
        sqtk_fanhui= findViewById(R.id.sqtk_fanhui);
        sqtk_fanhui.setOnClickListener(this);
        tk_layout= findViewById(R.id.tk_layout);
        tk_layout.setOnClickListener(this);
        mRecyclerView= findViewById(R.id.recycler);
        tk_liyou= findViewById(R.id.tk_liyou);
        shangpin_img= findViewById(R.id.shangpin_img);
        shangpin_name= findViewById(R.id.shangpin_name);
        tk_canshu= findViewById(R.id.tk_canshu);
        tk_jine= findViewById(R.id.tk_jine);
        tk_zuiduo= findViewById(R.id.tk_zuiduo);
        yanzhengma= findViewById(R.id.yanzhengma);
        sqtk_tj= findViewById(R.id.sqtk_tj);
        sqtk_tj.setOnClickListener(this);
        //从xml文件中获取token
        SharedPreferences setting= getSharedPreferences("TestXML",MODE_PRIVATE);
        token=setting.getString("token","");
        Intent intent=getIntent();
        // A missing extra gives null here; setText(null) then shows empty text, and Glide shows
        // the placeholder drawable.
        img           = intent.getStringExtra("ddimg");
        name          = intent.getStringExtra("ddname");
        canshu        = intent.getStringExtra("ddcanshu");
        id            = intent.getStringExtra("ddid");//订单id
        shifu         = intent.getStringExtra("ddshifu");//实付金额
        Glide.with(this).load(img).placeholder(R.mipmap.zhanweitu).into(shangpin_img);
        shangpin_name.setText(name);
        tk_canshu.setText(canshu);
        tk_jine.setText(shifu);
        tk_zuiduo.setText("不可修改，最多￥"+shifu);//最多

        mPictureParameterStyle = new PictureParameterStyle();
        // getWeChatStyle reassigns both mPictureParameterStyle and mCropParameterStyle, so the
        // objects built here are replaced before any picker can open.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(getBaseContext(), R.color.app_color_white),
                ContextCompat.getColor(getBaseContext(), R.color.app_color_white),
                ContextCompat.getColor(getBaseContext(), R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
        // Runs before initWidget, so the style fields are set before the grid can open a preview.
        getWeChatStyle();
        initWidget();

        // Lets STEventBus receive String posts; this pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);//页面显示，注册
    }
    /**
     * 接收eventBus传过来的数据
     * @param str
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void STEventBus(String str) {
        // Runs on the main thread for any String posted to the default EventBus while the activity
        // is registered, and replaces the refund reason. The reason text on screen is not updated
        // here.
        System.out.println("------>" + str);
        tkyuanyin = str;
    }

    @Override
    public void onClick(View view) {
        // Only the three views wired in onCreate reach this switch; any other id does nothing.
        switch (view.getId()) {
            case R.id.sqtk_fanhui://返回
                finish();
                break;
            case R.id.sqtk_tj://申请退款提交
                initYongHu();
                break;
            case R.id.tk_layout://选择退款弹框
                showSetDeBugDialog();
                break;
        }
    }

    /**
     * @描述: 上传头像
     */

    private void initImg(File img) {
        // Uploads one file to the avatar endpoint through RetrofitRequest.fileUpload and parses
        // the response as WeatherResult.
        String url_update ="https://app.gasstation.example/gasStation/api/appUserRelated/UploadAvatar";

        Log.i(TAG, "上传头像" + url_update);
        Log.i(TAG,"file----->"+img);
        RetrofitRequest.fileUpload(url_update,img
                ,WeatherResult.class,new RetrofitRequest.ResultHandler<WeatherResult>(this) {
                    @Override
                    public void onBeforeResult() {

                    }

                    @Override
                    public void onResult(WeatherResult result) {
                        // On code 200 the result object goes back through Gson into JSON text, so
                        // org.json can read its avatar field. For example, a result with avatar
                        // a.png turns avatar from "x.png," into "x.png,a.png,". A missing field
                        // appends a lone comma.
                        if (result.getCode()==200){
                            Gson gson = new Gson();
                            String json = gson.toJson(result.getResult());
                            Log.i("weather：",""+json);
                            try {
                                JSONObject o = new JSONObject(json);
                                String  aa = o.optString("avatar");
                                avatar+=aa+",";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            Toast.makeText(ShenQingTuiKuanActivity.this,""+result.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAfterFailure() {

                        // A failed upload shows an empty toast and leaves avatar unchanged, so
                        // that picture does not appear in refundImage.
                        Toast.makeText(ShenQingTuiKuanActivity.this,"",Toast.LENGTH_SHORT).show();

                    }

                });
    }
    /**
     * Comma-terminated list of uploaded image names. It is reset in MyResultCallback.onResult and
     * appended to by each successful initImg. Entries follow the order in which the upload
     * responses arrive.
     */
    String avatar="";
    /**
     * 描述: 用户中心的申请退款
     */
    private void initYongHu(){



 String refundImage = avatar;
 // Drops the single trailing comma, so "a,b," becomes "a,b". An empty list stays empty, and
 // refundImage is then sent with no value.
 if (refundImage.endsWith(",")){
     refundImage=refundImage.substring(0,refundImage.length()-1);
 }

        // Only the explanation is percent-encoded with Uri.encode; the token, order id, reason and
        // image list are concatenated as they are.
        String tkUrl = "https://app.gasstation.example/gasStation/api/order/ApplyForRefund?token="+token+"&orderInfoId="+id +"&refundExplain="+ Uri.encode(yanzhengma.getText().toString())+"&refundReason="+tkyuanyin+"&refundImage="+refundImage;
        // Logs from the orderInfoId parameter onward, so the token at the start of the query does
        // not appear in the log.
        Log.i("申请退款",tkUrl.substring(tkUrl.indexOf("&orderInfoId=")));
        HttpHelper.obtain().get(tkUrl, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                // Code 200 closes the screen without a toast; any other code shows the server
                // message and keeps the form open.
                if (data.code == 200) {
                   finish();
                }else {
                    Toast.makeText(getBaseContext(),"失败"+data.message, Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(),"请求失败了。。"+error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 申请退款弹框
     */
    private void showSetDeBugDialog() {
        // A new dialog and list view are built on each tap of the reason row, so the only thing
        // shared with a previous opening is arrayList.
        final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.tkyy_dialog, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the content to the full screen width; the next line pins the dialog window to
        // the bottom.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCancelable(true);
        bottomDialog.show();
        // Must be assigned before initData and initRecyclerView run, because both paths bind an
        // adapter to this view.
        tkyy_recyclerview= contentView.findViewById(R.id.tkyy_recyclerview);
        LinearLayout xiayibu_layout= contentView.findViewById(R.id.xiayibu_layout);
        // initData clears arrayList before sending its request, so the next line binds an empty
        // list unless the response has already filled it. The success callback then binds again
        // with the reasons.
        initData();//申请退款原因查询
        initRecyclerView();
        xiayibu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the current reason to the screen and closes the dialog. tkyuanyin is not
                // changed here, so the text shown is whatever initData or the last EventBus event
                // set, and may still be empty.
                tk_liyou.setText(tkyuanyin);
                bottomDialog.cancel();
            }
        });
    }

    /**
     * 退款原因列表接口
     */
    private void initData() {
        // Clearing first keeps repeated dialog openings from stacking duplicate reasons.
        arrayList.clear();
        String tuikuanUrl = "https://app.gasstation.example/gasStation/api/assist/getReturnOrder";
        HttpHelper.obtain().get(tuikuanUrl, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                if (data.code == 200) {
                    Gson gson = new Gson();
                    // data.result is turned back into JSON text and parsed as an array. Each
                    // element's itemText becomes one list title; an element without itemText gives
                    // an empty title.
                    String json = gson.toJson(data.result);
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = (JSONObject) jsonArray.get(i);
                            String itemText  = o.optString("itemText");
                            MyLiveList myLiveList = new MyLiveList();
                            myLiveList.setTitle(itemText);
                            arrayList.add(myLiveList);
                        }

                        //默认选中第一个原因
                        JSONObject o = (JSONObject) jsonArray.get(0);
                        tkyuanyin  = o.optString("itemText");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initRecyclerView();//退款原因列表
                } else {
                    Toast.makeText(ShenQingTuiKuanActivity.this, "失败:" + data.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(ShenQingTuiKuanActivity.this, "请求失败了" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 申请退款原因列表
     */
    private void initRecyclerView() {
        // Creates a new adapter over the shared arrayList on each call rather than notifying the
        // old one.
        madapter = new TKYYRecycleAdapter(this, arrayList);
        tkyy_recyclerview.setAdapter(madapter);
        //线性布局
        tkyy_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //添加分割线
        if (tkyy_recyclerview.getItemDecorationCount() == 0) {
            tkyy_recyclerview.addItemDecoration(new DividerItemDecorations(ShenQingTuiKuanActivity.this, DividerItemDecorations.VERTICAL));
        }
        // Item clicks do nothing here; in this class the reason changes only through initData or
        // STEventBus.
        madapter.setOnItemClickListener(new TKYYRecycleAdapter.OnItemClickListener() {
            public void OnItemClick(View view, MyLiveList date) {
            }
        });
    }
    //图片选择列表
    private void initWidget() {
        // Lays out a grid of three columns. The adapter is given the add-picture listener,
        // selectList and the cap of nine.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this,onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> list = adapter.getData();
            // Guards against a click when the adapter holds no data.
            if (list.size() > 0) {
                LocalMedia media = list.get(position);
                String pictureType = media.getMimeType();
                // Maps the MIME string to a media kind. Following the branch comments, 2 plays
                // video and 3 plays audio from the file path; every other kind, images included,
                // opens the external preview at the tapped position over the whole list.
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    default:
                        // 预览图片
                        PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle();
                        animationStyle.activityPreviewEnterAnimation = R.anim.picture_anim_up_in;
                        animationStyle.activityPreviewExitAnimation = R.anim.picture_anim_down_out;
                        PictureSelector.create(this)
                                .openGallery(chooseMode)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .theme(themeId)
                                .setPictureStyle(mPictureParameterStyle)
                                .isNotPreviewDownload(false)//预览图片长按是否可以下载
                                .openExternalPreview(position, list);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }
    /**
     * Request code used for the album and camera launches in showPop; onActivityResult handles
     * only this code.
     */
    private static final int PHOTO_REQUEST = 188;
    /**
     * Opens the styled album. selectionData passes the grid's current items so they start out
     * selected, and the result goes to MyResultCallback rather than to onActivityResult.
     */
    private void showAlbum() {
        //修改过后的主题样式
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .isWeChatStyle(true)
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .isWithVideoImage(true)
                .isMaxSelectEnabledMask(true)//选择数到了时，是否开启蒙层
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果视频或者照片路径不存在时，是否读取宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频路径不存在时，是否读取宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，但是会失去预览，裁剪功能
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(adapter.getData())// 是否传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                 .forResult( new MyResultCallback(adapter));
    }

    /**
     * 弹出弹框
     */
    private void showPop() {

        // Builds a bottom popup with album, camera and cancel buttons; the activity window is
        // dimmed to half opacity while the popup shows.
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);// 设置点击popwindow外屏幕其它地方消失
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();// 控制手机屏幕透明度
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // Every dismissal, whether from a button or an outside touch, runs this listener and
        // restores full opacity.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // All three buttons share this listener. After any of them, including cancel, the popup is
        // closed; album and camera results return through onActivityResult with PHOTO_REQUEST.
        View.OnClickListener btnOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        PictureSelector.create(ShenQingTuiKuanActivity.this)
                                .openGallery(chooseMode)
                                .maxSelectNum(maxSelectNum)//最大选择数量
                                .minSelectNum(1)//至少1张
                                .imageSpanCount(4)//一行4个
                                .selectionMode(2)//多选
                                .forResult(PHOTO_REQUEST);

                        break;
                    case R.id.tv_camera:
                        PictureSelector.create(ShenQingTuiKuanActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(PHOTO_REQUEST);

                        break;
                    case R.id.tv_cancel:
                        break;
                    default:
                        break;
                }
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(btnOnClickListener);
        mCamera.setOnClickListener(btnOnClickListener);
        mCancel.setOnClickListener(btnOnClickListener);
    }

    /**
     * Clears the reference after dismissing. When pop is null or hidden, the call does nothing.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only RESULT_OK with PHOTO_REQUEST; cancelled pickers and other request codes
        // fall through.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST:
                    Uri mImageCaptureUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the returned Uri to a file path through the MediaStore DATA column
                    // of the first row, and uploads that single file.
                    Cursor cursor = managedQuery(mImageCaptureUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);

                    File image = new File(path);
                    initImg(image);

                    // Appends the selection carried in the same Intent to selectList, so repeated
                    // returns accumulate instead of replacing earlier ones.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                    selectList.addAll(result);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    /**
     * 添加图片返回
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * Held weakly: if the adapter has been garbage-collected, get() returns null and the list
         * update at the end is skipped.
         */
        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public MyResultCallback(GridImageAdapter adapter) {
            super();
            mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // Resetting avatar drops names from earlier uploads. Every picture in this result is
            // then uploaded again, so avatar is rebuilt from this result's uploads alone.
            results.clear();
            avatar = "";
            for (LocalMedia media : result) {
                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "原图:" + media.getPath());
                Log.i(TAG, "是否裁剪:" + media.isCut());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                Log.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(TAG, "Size: " + media.getSize());
                DDBean item = new DDBean();
                // The compressed path is stored when there is one; otherwise the original path is
                // used. This is the file that gets uploaded.
                item.setImage(media.getCompressPath() != null ? media.getCompressPath() : media.getPath());
                results.add(item);
            }
            // Walks every entry in the results field, which holds only this result's entries.
            for (int i=0;i<results.size();i++){
                imageFile =getFileByUrl(results.get(i).image);
                //通过Uri获取资源路径
                String myImageUrl = results.get(i).image;
                Log.i(TAG,"myImageUrl----->"+myImageUrl);
                Uri uri = Uri.parse(myImageUrl);
                String[] filePathColumn= {MediaStore.Images.Media.DATA};
                // When the resolver returns a cursor, the DATA column of its first row supplies
                // the path and the cursor is closed at once. A null cursor falls back to the Uri's
                // path, which for a plain file path such as /sdcard/a.jpg is that same path.
                cursor= getContentResolver().query(uri, filePathColumn, null, null, null);
                if(cursor!=null){
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    mImgPath= picturePath;
                }else{
                    //查询不到则直接使用Uri路径
                    mImgPath= uri.getPath();
                }
                File image = new File(mImgPath);
                Log.i(TAG, "image:" + image);
                //上传图片
                initImg(image);
            }
            // After this the grid shows exactly the returned list, replacing what it held.
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        /**
         * Cancelling leaves the grid, results and avatar as they were.
         */
        @Override
        public void onCancel() {
        }
    }

    /**
     * Builds the dark picker theme that showAlbum and the preview read. Both style fields are
     * replaced with new objects, so any settings made on them earlier are discarded.
     */
    private void getWeChatStyle() {
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)样式
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启数字选择样式
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 已选图片列表背景
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(getBaseContext(), R.color.app_color_black);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_53575e);
        // 相册右侧按钮字体默认颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_53575e);
        // 相册右侧按钮字体选中颜色
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_white);
        // 相册右侧按钮整体背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 微信样式 相册标题背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        //微信 图片列表勾选样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        //微信 左上角返回箭头
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 微信 底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_grey);
        // 微信 选择数字背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_white);
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_9b);
        // 相册列表已完成色值(已完成 可点击色值)
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_white);
        // 相册列表未完成文字色值(请选择 不可点击色值)
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_53575e);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_half_grey);
        //外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getBaseContext(), R.color.app_color_white);
        // 外部预览删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        //设置NavBar Color
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // Five-argument crop style: grey colors for the first two slots, the same color as the
        // title bar, white text, and the status-bar font switching set above.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(getBaseContext(), R.color.app_color_grey),
                ContextCompat.getColor(getBaseContext(), R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(getBaseContext(), R.color.app_color_white),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }
    /**
     * Reads the URL's response into memory through HttpURLConnection with a fixed User-Agent
     * header, then writes the bytes to a new temp file. The temp file's suffix is the text from
     * the last dot, so …/p.jpg gives .jpg. Any exception is swallowed: a failure before
     * createTempFile returns null, and a later failure returns the file that was already created.
     */
    private File getFileByUrl(String url){
        File file = null;
        InputStream inStream = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        BufferedOutputStream bufout = null;
        try {
            URL httpurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpurl.openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            inStream = conn.getInputStream();
            while ((len = inStream.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            // With no dot in the URL, lastIndexOf gives -1, substring throws, and the method
            // returns null.
            int pos = url.lastIndexOf(".");
            String suffixName = url.substring(pos, url.length());
            file = File.createTempFile("file", suffixName);
            bufout = new BufferedOutputStream(new FileOutputStream(file));
            bufout.write(bos.toByteArray());
        } catch (Exception e) {
        } finally {
            // Closing is best effort; a failure here is ignored, and any file already set is still
            // returned.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (bufout != null) {
                    bufout.close();
                }
                bos.close();
            } catch (Exception e) {
            }
        }
        return file;
    }
    @Override
    protected void onDestroy() {//页面关闭，取消注册
        // Pairs with the register in onCreate; after this, no String events reach STEventBus.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
