/*
 * Lets the user enter return-shipment details for one order and attach pictures. onCreate reads
 * the saved token and the order's intent extras, shows the product, sets up the picture grid and
 * registers with EventBus. Tapping the carrier row opens a bottom dialog listing carriers, and the
 * next button copies the last String event received onto the screen. Pictures chosen in the
 * gallery go through MyResultCallback, which uploads new ones through initImg and collects each
 * returned name into avatar. Submitting sends token, order id, carrier, tracking number and phone
 * as query parameters and closes the screen on code 200.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.luck.picture.lib.config.PictureConfig;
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

public class TuiHuoWuLiuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The log tag is the simple name of ShenQingTuiKuanActivity, so this screen's log lines appear
     * under that class's name.
     */
    private static final String TAG = ShenQingTuiKuanActivity.class.getSimpleName();
    private ImageView thwl_fanhui,  shangpin_img;
    /**
     * Accumulates the "avatar" value of each successful upload, each followed by a comma, e.g.
     * "a.png,b.png,"; initYongHu trims the last comma in place.
     */
    String avatar = "";
    private TextView  thwl_text,  shangpin_name, tk_canshu, sqtk_tj,user_phone;
    private LinearLayout wl_layout;
    private PopupWindow pop;
    /**
     * img, name, canshu and id come from the launching intent and token from shared preferences;
     * mImgPath holds the file path most recently resolved in MyResultCallback.
     */
    String img, name, canshu, id, token,mImgPath;
    /**
     * Carrier rows for the dialog; initData rebuilds it on each dialog open and the same list
     * object is handed to the adapter.
     */
    private ArrayList<MyLiveList> arrayList = new ArrayList<>();
    /**
     * Points at the list inside the most recently opened dialog; showSetDeBugDialog sets it and
     * initRecyclerView reads it later from the request callback.
     */
    private RecyclerView thwl_recyclerview;

    private TKYYRecycleAdapter adapters;
    /**
     * Last String received through THEventBus; it stays null until an event arrives and feeds both
     * the carrier label and the submitted logisticsName.
     */
    private String tkyuanyin;
    /**
     * Scratch list of images to upload, cleared at the start of each MyResultCallback.onResult.
     */
    private ArrayList<DDBean> results = new ArrayList<>();
    /**
     * Reused by each loop pass in MyResultCallback to look up a media path, and closed within that
     * same pass.
     */
    Cursor cursor = null;
    private EditText yanzhengma;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_huo_wu_liu);

        StatusBarUtil.setTransparentForWindow(this);
        // 状态栏字体深色显示
        StatusBarUtil.setDarkMode(this);
        //获取存储的  公共 数据
        SharedPreferences preferences = getSharedPreferences("TestXML", MODE_PRIVATE);

        //获取xml存储的 token,默认为""
        token = preferences.getString("token", "");
        thwl_fanhui = findViewById(R.id.thwl_fanhui);

        thwl_fanhui.setOnClickListener(this);

        wl_layout = findViewById(R.id.wl_layout);

        wl_layout.setOnClickListener(this);
        thwl_text = findViewById(R.id.thwl_text);
        shangpin_img = findViewById(R.id.shangpin_img);
        shangpin_name = findViewById(R.id.shangpin_name);
        tk_canshu = findViewById(R.id.tk_canshu);
        // The picture grid must be found here, before initWidget configures it below.
        mRecyclerView = findViewById(R.id.recycler);
        //物流单号

        yanzhengma = findViewById(R.id.yanzhengma);
        //手机号

        user_phone = findViewById(R.id.user_phone);

        sqtk_tj = findViewById(R.id.sqtk_tj);
        sqtk_tj.setOnClickListener(this);


        //获取携带过来的值
        Intent intent = getIntent();
        // Any missing extra reads as null; a null id is concatenated into the submit URL as the
        // text null.
        img = intent.getStringExtra("ddimg");
        name = intent.getStringExtra("ddname");
        canshu = intent.getStringExtra("ddcanshu");
        id = intent.getStringExtra("ddid");

        // Glide loads the product image asynchronously, showing zhanweitu until it is ready.
        Glide.with(this).load(img).placeholder(R.mipmap.zhanweitu).into(shangpin_img);

        shangpin_name.setText(name);

        tk_canshu.setText(canshu);
        initWidget();
        //EventBus前，现将该类注册
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread, for as long as
     * this activity is registered (onCreate to onDestroy); the newest one overwrites tkyuanyin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void THEventBus(String s){
        //此方法是接受普通事件的 订阅方法（也是订阅方法的名字）
        //在oncreat方法中进行注册
        System.out.println("------>"+s);
        tkyuanyin = s;
    }

    @Override
    public void onClick(View v) {
        // Routes the three views that onCreate registered; the back button finishes without
        // submitting anything.
        switch (v.getId()) {
            case R.id.thwl_fanhui:
                finish();
                break;
            case R.id.wl_layout:
                showSetDeBugDialog();
                break;
            case R.id.sqtk_tj:
                initYongHu();
                break;
            default:
                break;
        }
    }

    //集合加入网络请求数据
    private void initData() {

        // Cleared first so that reopening the dialog does not append the seven names a second
        // time.
        arrayList.clear();


        // The request carries no token or parameters; only the response code decides whether the
        // carrier list gets built.
        HttpHelper.obtain().get("https://app.station.example/gasStation/api/assist/getReturnOrder", null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {

                if (data.code == 200) {

                    Gson gson = new Gson();
                    // The result is serialized back to JSON text so org.json can parse it.
                    String result = gson.toJson(data.result);

                    //第一次解析（因为有中括号）
                    JSONArray jsonArray = null;
                    try {

                        // If the result is not a JSON array, this throws before any carrier is
                        // added, the exception is caught, and initRecyclerView still runs with an
                        // empty list. The parsed array itself is not read; the rows are the seven
                        // fixed carrier names below.
                        jsonArray = new JSONArray(result);

                        MyLiveList liveList = new MyLiveList();
                        liveList.setTitle("顺丰物流");
                        arrayList.add(liveList);
                        MyLiveList liveList1 = new MyLiveList();
                        liveList1.setTitle("圆通物流");
                        arrayList.add(liveList1);
                        MyLiveList liveList2 = new MyLiveList();
                        liveList2.setTitle("中通物流");
                        arrayList.add(liveList2);
                        MyLiveList liveList3 = new MyLiveList();
                        liveList3.setTitle("韵达物流");
                        arrayList.add(liveList3);
                        MyLiveList liveList4 = new MyLiveList();
                        liveList4.setTitle("邮政物流");
                        arrayList.add(liveList4);
                        MyLiveList liveList5 = new MyLiveList();
                        liveList5.setTitle("天天物流");
                        arrayList.add(liveList5);
                        MyLiveList liveList6 = new MyLiveList();
                        liveList6.setTitle("德邦物流");
                        arrayList.add(liveList6);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after any 200 response, even when parsing failed, so the dialog's list
                    // always receives an adapter in that case.
                    initRecyclerView();
                } else {
                    Toast.makeText(TuiHuoWuLiuActivity.this, "失败:" + data.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String err) {
                //失败后会进入到这里
                Toast.makeText(TuiHuoWuLiuActivity.this, "请求失败了" + err, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //创建实例化对象
    private void initRecyclerView() {
        //RecyclerView填充设配器
        adapters = new TKYYRecycleAdapter(this, arrayList);
        //绑定设配器
        thwl_recyclerview.setAdapter(adapters);
        //瀑布流设置布局样式（设置列数，和横向或垂直排列）
        thwl_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

//装饰器（让RecyclerView的item之间加一条线）
        if (thwl_recyclerview.getItemDecorationCount() == 0) {
            // Added only when the list has no decoration yet, so calling initRecyclerView again on
            // the same RecyclerView does not stack dividers.
            thwl_recyclerview.addItemDecoration(new DividerItemDecorations(this, DividerItemDecorations.VERTICAL));
        }
//监听事件
        adapters.setOnItemClickListener(new TKYYRecycleAdapter.OnItemClickListener() {

            // Row taps do nothing here; within this class tkyuanyin is set only by THEventBus.
            @Override
            public void OnItemClick(View view, MyLiveList data) {

            }

        });

    }

    /**
     * Builds a new bottom dialog on each tap, sized to the full screen width. Its list is assigned
     * to thwl_recyclerview before initData is called, because the request's success callback fills
     * whatever thwl_recyclerview points at when the response arrives.
     */
    private void showSetDeBugDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.tkyy_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();

        // Uses the screen width in pixels so the sheet spans from edge to edge.
        layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
        thwl_recyclerview = contentView.findViewById(R.id.tkyy_recyclerview);
        LinearLayout xiayibu = contentView.findViewById(R.id.xiayibu_layout);
        //标题
        TextView dialog_title = contentView.findViewById(R.id.tkyuanyin);
        dialog_title.setText("选择物流公司");
        initData();
        xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever String event arrived last; if none has arrived yet, tkyuanyin is
                // still null.
                thwl_text.setText(tkyuanyin);
                dialog.cancel();
            }
        });
    }

    //添加上传图片

    private void initImg(File file) {
        // Uploads one file. On code 200 the "avatar" field of the result is appended to avatar
        // with a trailing comma; for example, two uploads returning a.png and b.png leave
        // "a.png,b.png,".
        Log.i(TAG, "上传头像" + "https://app.station.example/gasStation/api/appUserRelated/UploadAvatar");
        Log.i(TAG,  "file----->"+file);
        RetrofitRequest.fileUpload("https://app.station.example/gasStation/api/appUserRelated/UploadAvatar", file, WeatherResult.class, new RetrofitRequest.ResultHandler<WeatherResult>(this) {
            @Override
            public void onResult(WeatherResult res) {
                if (res.getCode() == 200) {
                    Gson gson = new Gson();
                    String result = gson.toJson(res.getResult());
                    Log.i("weather：", "" + result);

                    JSONObject jsonObject = null;
                    try {

                        jsonObject = new JSONObject(result);
                        // optString returns an empty string when the key is absent, so a result
                        // without avatar still appends a lone comma.
                        String regionStreet = jsonObject.optString("avatar");
                        avatar = avatar+regionStreet+",";



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(TuiHuoWuLiuActivity.this, ".." + res.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBeforeResult() {
            }

            @Override
            public void onAfterFailure() {
                Toast.makeText(TuiHuoWuLiuActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //填写物流信息

    private void initYongHu() {

        // 去掉末尾的逗号
        if (!"".equals(avatar)) {
            // The empty check keeps substring(0, -1) from throwing; with "a.png,b.png," the field
            // becomes "a.png,b.png".
            avatar = avatar.substring(0, avatar.length() - 1);
        }
        // The entered values are URL-encoded before being joined into the query. If no carrier
        // event has arrived, tkyuanyin is null and string concatenation puts the text null into logisticsName.
        String params = "https://app.station.example/gasStation/api/order/logisticsInfo?token=" + token + "&orderInfoId=" + id + "&logisticsName=" + Uri.encode(tkyuanyin) + "&logisticsNumber=" + Uri.encode(yanzhengma.getText().toString()) + "&userPhone=" + Uri.encode(user_phone.getText().toString());
        Log.i("填写物流信息", params);

        // On code 200 the screen closes; any other code or a failure leaves it open so the user
        // can edit the fields and submit again.
        HttpHelper.obtain().get(params, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                //成功后会进入到这里
                if (data.code == 200) {

                    Toast.makeText(getBaseContext(), "成功" + data.message, Toast.LENGTH_SHORT).show();

                    finish();

                } else {

                    Toast.makeText(getBaseContext(), "失败" + data.message, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailed(String err) {
                //失败后会进入到这里
                Toast.makeText(getBaseContext(), "请求失败了。。" + err, Toast.LENGTH_SHORT).show();
            }
        });


    }



    /**
     * Grid of picked pictures, found in onCreate and configured by initWidget.
     */
    private RecyclerView mRecyclerView;

    /**
     * Grid adapter; its getData is the current selection, which showAlbum preloads into the picker
     * and MyResultCallback checks for repeats.
     */
    private GridImageAdapter adapter;
    /**
     * Both style fields are assigned only in getWeChatStyle and are passed as they stand to the
     * picture selector.
     */
    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;


    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limits the gallery and the preview to images.
     */
    private int chooseMode = PictureMimeType.ofImage();

    /**
     * Nothing in this class assigns it, so the selector receives 0.
     */
    private int themeId;

    /**
     * Caps both the grid (setSelectMax) and the gallery picker at nine items.
     */
    private int maxSelectNum = 9;



    /**
     * Sets up a three-column grid over selectList. The add cell goes through
     * onAddPicClickListener; tapping a picture previews it according to its media type.
     */
    private void initWidget() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        // Inside the lambda, selectList shadows the field with adapter.getData(); the size check
        // avoids get(position) on an empty list.
        adapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = adapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                // getMimeType maps the MIME string to a PictureConfig type code; anything that is
                // neither video nor audio is previewed as an image.
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(TuiHuoWuLiuActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(TuiHuoWuLiuActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle();
                        animationStyle.activityPreviewEnterAnimation = R.anim.picture_anim_up_in;
                        animationStyle.activityPreviewExitAnimation = R.anim.picture_anim_down_out;
                        // Opens the external preview at the tapped position over the whole current
                        // list, so the user can swipe between the pictures.
                        PictureSelector.create(TuiHuoWuLiuActivity.this)
                                .openGallery(chooseMode)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .theme(themeId)
                                .setPictureStyle(mPictureParameterStyle)
                                .isNotPreviewDownload(false)
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

    }

    /**
     * 添加图片事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Requests storage write permission on each tap; the gallery opens only when the
        // permission is granted.
        @Override
        public void onAddPicClick() {
            new RxPermissions(TuiHuoWuLiuActivity.this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showAlbum();
                            } else {
                                Toast.makeText(TuiHuoWuLiuActivity.this,
                                        "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    /**
     * 打开相册
     */
    private void showAlbum() {
        // Opens the gallery preloaded with the grid's current items through selectionData, so a
        // repeat pick returns the full new selection. Compression is on and the camera button is
        // hidden. The result goes to a MyResultCallback bound to the grid adapter.
        PictureSelector.create(TuiHuoWuLiuActivity.this)
                .openGallery(chooseMode)
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .isWeChatStyle(true)
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .isWithVideoImage(true)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(-1)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")
                .isEnableCrop(false)
                .isCompress(true)
                .synOrAsy(false)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .isOpenClickSound(false)
                .selectionData(adapter.getData())
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new MyResultCallback(adapter));
    }

    //拍照以及相册
    private void showPop() {
        // Bottom popup offering album, camera or cancel; album and camera both report back through
        // onActivityResult with request code 188, not through MyResultCallback.
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // restores full opacity however the popup closes.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置动画
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        //显示PopupWindow
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        //为控件设置监听器
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        // 选择图片
                        PictureSelector.create(TuiHuoWuLiuActivity.this)
                                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()

                                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                                .minSelectNum(1)// 最小选择数量
                                .imageSpanCount(4)// 每行显示个数
                                .selectionMode(PictureConfig.MULTIPLE)// 单选 PictureConfig.SINGLE 多选 PictureConfig.MULTIPLE
                                .forResult(188);
                        break;
                    case R.id.tv_camera:
                        // 拍照
                        PictureSelector.create(TuiHuoWuLiuActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(188);

                        break;
                    case R.id.tv_cancel:
                        break;
                }
                // Every option, cancel included, closes the popup, which fires the dismiss
                // listener and undoes the dimming.
                closePopupWindow();
            }
        };

        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    /**
     * 关闭popupWindow
     */
    public void closePopupWindow() {
        // The null and showing checks make repeated calls harmless; pop is cleared so the next
        // showPop builds a fresh one.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    //网络添加图片

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 188 from showPop. The picked content Uri is resolved to a file path
        // through the MediaStore DATA column and uploaded, then the selector's result list is
        // appended to selectList and the grid is refreshed.
        if (resultCode == RESULT_OK && requestCode == 188) {

                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                // managedQuery ties the cursor to the activity's lifecycle, which is why it is not
                // closed here.
                Cursor c = managedQuery(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();

                int columnIndex = c.getColumnIndexOrThrow(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                File file = new File(imagePath);
                initImg(file);


                // Appends every returned item; unlike MyResultCallback, no path check against the
                // grid is made here.
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(images);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }

    }

    /**
     * Fills mPictureParameterStyle and mCropParameterStyle with a dark theme; showAlbum and the
     * preview read these fields, so this must run before them for the theme to apply.
     */
    private void getWeChatStyle() {
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)样式
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择效果
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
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
        // 相册右侧按钮默认字体颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_53575e);
        // 相册右侧按钮选中字体颜色
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_white);
        // 未完成按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 已完成按钮背景样式
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册文件夹列表item样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 标题栏背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 选择框样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 返回按钮样式
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_grey);
        // 已选数字背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_white);
        // 相册列表底下预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_9b);
        // 相册列表已完成色值(已完成 可点击色值)
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_white);

        // 相册列表未完成色值
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_53575e);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getBaseContext(), R.color.picture_color_half_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getBaseContext(), R.color.app_color_white);


        // Reuses isChangeStatusBarFontColor from the picture style, so this must come after that
        // field is set above.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(getBaseContext(), R.color.app_color_grey),
                ContextCompat.getColor(getBaseContext(), R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(getBaseContext(), R.color.app_color_white),
                mPictureParameterStyle.isChangeStatusBarFontColor);

        // 外部预览界面删除按钮设置
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 导航栏颜色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

    }


    /**
     * Receives the gallery result from showAlbum. The adapter is held weakly so the callback does
     * not keep the grid adapter alive, and every use checks get() for null.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public MyResultCallback(GridImageAdapter adapter) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            results.clear();
            GridImageAdapter previous = mAdapterWeakReference.get();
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

                // Skips items whose original path is already in the grid. Because showAlbum
                // preloads the grid into the picker, earlier pictures come back too; with a.jpg in
                // the grid and a.jpg plus b.jpg picked, only b.jpg is queued for upload.
                if (previous != null && containsPath(previous.getData(), media)) {
                    continue;
                }
                DDBean ddBean = new DDBean();
                // The compressed path is used when there is one; otherwise the original path.
                ddBean.setImage(media.getCompressPath() != null ? media.getCompressPath() : media.getPath());

                results.add(ddBean);

            }
            // Each collected image's path is resolved to a file and uploaded. results
            // is cleared first, so it holds only images not already in the grid.
            for (int i = 0; i < results.size(); i++) {
                String myImageUrl = results.get(i).image;
                Log.i(TAG, "myImageUrl----->" + myImageUrl);

                // The stored path is parsed as a Uri and queried for the MediaStore DATA column;
                // when the query returns no cursor, the Uri's own path is used instead.
                Uri uri = Uri.parse(myImageUrl);
                String[] proj={MediaStore.Images.Media.DATA};
                cursor = getContentResolver().query(uri, proj, null, null, null);
                if(cursor!=null){
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndex(proj[0]);
                    String imgPath = cursor.getString(column_index);
                    cursor.close();
                    mImgPath = imgPath;
                }else {
                    mImgPath = uri.getPath();
                }
                File file = new File(mImgPath);
                Log.i(TAG, "image:" + file);
                //发起网络请求
                initImg(file);

            }

            // Replaces the grid with the full result, including skipped repeats, so the grid
            // matches the picker's selection.
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {
        }

        /**
         * Compares only getPath, ignoring compressed paths; an item whose path is null never
         * matches.
         */
        private boolean containsPath(List<LocalMedia> list, LocalMedia media) {
            for (LocalMedia item : list) {
                if (item.getPath() != null && item.getPath().equals(media.getPath())) {
                    return true;
                }
            }
            return false;
        }
    }



    /**
     * 把图片从指定 url中读取File 文件
     */
    private File getFileByUrl(String fileUrl) {
        // Reads the whole response into memory, then writes it to a temp file whose suffix is the
        // URL text from the last dot, e.g. ".../p.jpg" gives ".jpg". A URL without a dot makes
        // substring throw, which is caught, so the method returns null. Any other exception
        // returns file as it stands: null if it failed before createTempFile, otherwise the
        // created file.
        File file = null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        //创建一个Buffer字符串
        byte[] buffer = new byte[1024];
        //每次读取的字符串长度，如果为-1，代表全部读取完毕
        int len = 0;
        //使用一个输入流从buffer里把数据读取出来
        InputStream inStream = null;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // 设置 User-Agent
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            inStream = conn.getInputStream();
            // 读取输入流中的数据写入outStream中
            while((len = inStream.read(buffer)) != -1){
                outStream.write(buffer, 0, len);
            }
            file = File.createTempFile("file",fileUrl.substring(
                    fileUrl.lastIndexOf("."), fileUrl.length()));
            BufferedOutputStream bos = null;
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                bos.write(outStream.toByteArray());
            } finally {
                if (bos != null) {
                    bos.close();
                }
            }
        } catch (Exception e) {
            return file;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                // close outStream
                outStream.close();

            } catch (Exception e) {
                // A failure while closing the streams also returns file; this return in the
                // finally block replaces whatever outcome the try produced.
                return file;
            }
        }

        return file;
    }



    @Override
    protected void onDestroy() {
        // Unregisters so EventBus drops its reference to this activity, pairing with the register
        // call in onCreate.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }
}
