/*
 * Shows the signed-in user's nickname, invitation code and avatar, and lets the user replace the
 * avatar with a camera shot or an album pick. initYongHu loads the profile using the token that
 * onCreate reads from the TestXML preferences. It runs again whenever a String event arrives on
 * the EventBus, and after an avatar edit succeeds. A new picture goes from onActivityResult to
 * initImg, which compresses the shared bitmap field into a file and uploads it. initSC then stores
 * the returned avatar address on the profile. A 403 reply to the profile load opens a dialog that
 * clears the token and leads to LogActivity.
 */
package com.example.jiayouzhan.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.MsgEvenBus;
import com.example.jiayouzhan.network.RetrofitRequest;
import com.example.jiayouzhan.network.result.WeatherResult;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.view.CircleImageView;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener{
    private ImageView fanhui;
    private RelativeLayout touxiang;
    private CircleImageView touxiang_img;
    private TextView nicheng_name;
    private TextView yaoqingma;
    private RelativeLayout nicheng_xiu;
    String token;
    /**
     * Requested all together from the camera row, but only index 2, CAMERA, is checked before
     * asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * onActivityResult matches this value as the literal 189, so the two must change together.
     */
    private static final int TAKE_PHOTO =189;

    private File image;//原相机拍摄的照片，待存储
    /**
     * Also read back in onActivityResult, which is why it is saved and restored across recreation.
     */
    private Uri mImageUri;//相机拍照输出的uri
    private Uri mImageUriFromFile;//由文件得到的uri
    private File imageFile;//相机的照片文件用于显示
    File dirFile;

    Uri uri01;
    /**
     * Shared between the result branches and initImg: each branch decodes into it first, and
     * initImg then compresses whatever it holds, so initImg must only run after a decode.
     */
    Bitmap bitmap;
    /**
     * Must equal the authority under which the app's FileProvider is registered, or getUriForFile
     * fails.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.example.jiayouzhan.fileprovider";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target when the activity was recreated while the camera app was in
        // front, so the result for request 189 can still find the picture.
        if (savedInstanceState != null) {
            mImageUri = savedInstanceState.getParcelable("mImageUri");
            mImageUriFromFile = savedInstanceState.getParcelable("mImageUriFromFile");
            imageFile = (File) savedInstanceState.getSerializable("imageFile");
        }
        setContentView(R.layout.activity_personal_center);
        touxiang =findViewById(R.id.touxiang);
        touxiang.setOnClickListener(this);
        fanhui =findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        touxiang_img =findViewById(R.id.touxiang_img);
        nicheng_name =findViewById(R.id.nicheng_name);
        nicheng_xiu =findViewById(R.id.nicheng_xiu);
        nicheng_xiu.setOnClickListener(this);
        yaoqingma =findViewById(R.id.yaoqingma);


        // Read once per creation; when no token is stored this is an empty string, and it is still
        // placed in every request URL.
        SharedPreferences sharedPref = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", "");


        // 注册
        EventBus.getDefault().register(this);
        // Runs after registration, so a String event posted during the first load still triggers a
        // reload.
        initYongHu();
    }
    /**
     * Receives any String posted on the default bus and reloads the profile on the main thread;
     * the string's content is only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void yongHuEventBus(String bean){
        System.out.println("------>"+bean);
        initYongHu();
    }
    /**
     * Code 200 fills the three views, 403 opens the login-expired dialog, and any other code is
     * ignored without a message; only a transport failure shows a toast.
     */
    private void initYongHu() {

        String url = "https://app.fuel-station.example/gasStation/api/"+"appUserRelated/getUserInfo?" +
                "token=" + token;
        // The token is replaced by *** before the URL is logged.
        Log.i("个人信息", "" + url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {

                if (result.code==200){

                    Log.i("onSuccess: ",""+result.result.toString());

                    final Gson gson = new Gson();
                    // result.result has no fixed type, so it is turned back into JSON text and
                    // reparsed to read fields by name; optString yields an empty string for a
                    // missing key.
                    String bodyTemp = gson.toJson(result.result);
                    Log.i("weather：", bodyTemp + "");
                    try {
                        JSONObject jsonObject = new JSONObject(bodyTemp);
                        String nickname=jsonObject.optString("nickname");
                        String invitationCode=jsonObject.optString("invitationCode");
                        String avatar=jsonObject.optString("avatar");

                        nicheng_name.setText(nickname);
                        yaoqingma.setText(invitationCode);
                        // The placeholder image is shown while the avatar address is being loaded.
                        Glide.with(getBaseContext()).load(avatar).placeholder(R.mipmap.zhanweitu).into(touxiang_img);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (result.code==403){
                    showDialogs();
                }

            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void showDialogs() {
        MMAlertDialog.showDialog(PersonalCenterActivity.this, "温馨提示", "您的登录已失效，请重新登录", null, "确定", false, null, new DialogInterface.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Confirming the dialog removes only the token, then closes every activity through
                // finishAllActivity before opening the login screen.
                SharedPreferences settings = getSharedPreferences("TestXML", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("token");
                // commit writes synchronously, so the token is already gone when LogActivity
                // starts.
                editor.commit();
                finishAllActivity();
                Intent intent =new Intent();
                intent.setClass(getBaseContext(), LogActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
            case R.id.touxiang:
                showSetDeBugDialog();
                break;
            case R.id.nicheng_xiu:
                // Reuses the intent that launched this screen, so its extras travel along with the
                // current nickname under "name".
                Intent intent=getIntent();
                intent.setClass(this,ModifyNameActivity.class);
                intent.putExtra("name",nicheng_name.getText().toString());
                startActivity(intent);
                break;

        }
    }

    private void showSetDeBugDialog() {
        // 创建弹窗对象
        Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        // 设置弹窗布局
        View view = LayoutInflater.from(this).inflate(R.layout.camera_album_dialog, null);
        // getLayoutParams is read only after setContentView, because a view inflated with a null
        // parent has no layout params until it is added to the dialog; the width is then set to
        // the full display width.
        dialog.setContentView(view);
        /// 设置Dialog从窗体底部弹出
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        DisplayMetrics d = getResources().getDisplayMetrics();
        layoutParams.width = d.widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 设置是否可以被取消
        dialog.setCancelable(true);

        // 显示Dialog
        dialog.show();

        //初始化控件

        RelativeLayout  cameraItem = view.findViewById(R.id.xiangji);
        RelativeLayout  albumItem = view.findViewById(R.id.xiangce);
        RelativeLayout  cancelItem = view.findViewById(R.id.quxiao);

        // 设置弹出Dialog的选项，如 相机、相册等

        // -- 相机
        cameraItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断相机权限
                if (verifyPermissions(PersonalCenterActivity.this, PERMISSIONS_STORAGE[2]) == 0) {
                    // 申请存储和相机权限
                    ActivityCompat.requestPermissions(PersonalCenterActivity.this, PERMISSIONS_STORAGE,
                            3);
                } else {
                    // Reached only when CAMERA is already granted; otherwise the three permissions
                    // are requested with code 3 and the sheet stays open.
                    toCamera();
                    dialog.cancel();
                }
            }
        });

        // -- 相册
        albumItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back in onActivityResult under request code 100.
                toPicture();
                dialog.cancel();
            }
        });

        // -- 取消
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });
    }
    /**
     * Creates a timestamped file and starts the camera with that file as EXTRA_OUTPUT, but only
     * when some app handles ACTION_IMAGE_CAPTURE and the device runs Android N or later; the three
     * camera fields it sets are the ones onActivityResult reads back.
     */
    private void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保拍照调用系统相机
        if (intent.resolveActivity(getBaseContext().getPackageManager()) != null) {
            imageFile= createImageFile();
            // The file: form is kept for the media-scanner broadcast after capture; the camera
            // itself receives the content URI below.
            mImageUriFromFile=Uri.fromFile(imageFile);
            Log.i("banner_log", "takePhoto: uriFromFile "+mImageUriFromFile);

            // 判断Android N 版本及以上用FileProvider代替Uri.fromFile
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                if (imageFile != null) {
                    // From Android N on, a file: URI cannot be handed to another app, so the
                    // camera gets a content URI from the FileProvider instead.
                    mImageUri = FileProvider.getUriForFile(
                            getBaseContext(), FILE_PROVIDER_AUTHORITY, imageFile);
                } else {
                    mImageUri = Uri.fromFile(imageFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, TAKE_PHOTO);
            }
        }
    }

    /**
     * Opens the system picker for any image type; the result arrives under request code 100.
     */
    private void toPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
        Log.d(super.toString(), "跳转相册成功");
    }
    /**
     * Code 189 handles a camera shot and code 100 an album pick; code 0 and any other code do
     * nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode){
            case 189:
                if (resultCode == RESULT_OK) { //-1表示拍照成功
                    try {
                        // The camera writes to mImageUri rather than returning data in the intent,
                        // so the picture is read back from that URI; try-with-resources closes the
                        // stream.
                        try (InputStream in = getContentResolver().openInputStream(mImageUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        Log.i("banner_log", "onActivityResult: imageUri " + mImageUri);
                        galleryAddPic(mImageUriFromFile);
                       // The capture file itself is handed to initImg together with the bitmap
                       // decoded above.
                       initImg(imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 0:
                break;
            case 100:
                // A cancelled picker delivers no intent; the return also ends the whole method.
                if (null == intent) {
                    return;
                }
                Log.d(super.toString(), "相册");

                uri01 = intent.getData();
                try {
                    // Looks up the picked image's file path through the DATA column. The upload
                    // sends a compressed copy in the cache directory, while the preview is decoded
                    // from the content URI.
                    Cursor actualimagecursor = managedQuery(uri01, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // img_path is null when the cursor has no row, and it is only used for
                    // logging.
                    String img_path = actualimagecursor.moveToFirst() ? actualimagecursor.getString(actual_image_column_index) : null;
                    // Every album pick is uploaded through the same cache file name, avatar.jpg.
                    File image = new File(getCacheDir(), "avatar.jpg");
                    Log.i("banner_log", "image:" + image + " " + img_path);
                    try (InputStream in = getContentResolver().openInputStream(uri01)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // The preview is set from the decoded bitmap right away, before the upload has
                    // finished.
                    touxiang_img.setImageBitmap(bitmap);
                    initImg(image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Passes the shared bitmap and the target file to qualityCompress, logs the file size, then
     * uploads the file; on code 200 the avatar field of the reply goes to initSC, otherwise the
     * server message is toasted.
     */
    private void initImg(File image) {
        qualityCompress(bitmap,image);
        Log.i("-=--------------->",""+image.length());
        FormetFileSize(image.length());
        Log.i("-=------asdsadada--------->",""+FormetFileSize(image.length()));

        String url = "https://app.fuel-station.example/gasStation/api/" + "appUserRelated/UploadAvatar";

        Log.i("banner_log", "上传头像"+url + image);
        RetrofitRequest.fileUpload(url, image, WeatherResult.class, new RetrofitRequest.ResultHandler<WeatherResult>(this) {
            @Override
            public void onResult(WeatherResult result) {
                if (result.getCode() ==200) {
                    final Gson gson = new Gson();
                    String bodyTemp = gson.toJson(result.getResult());
                    Log.i("weather：", bodyTemp + "");
                    try {
                        JSONObject jsonObject = new JSONObject(bodyTemp);
                        // getString throws when the avatar key is missing, so the catch skips
                        // initSC and the stored profile stays unchanged.
                        String avatar=jsonObject.getString("avatar");
                        initSC(avatar);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(PersonalCenterActivity.this, "失败"+result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBeforeResult() {

            }

            @Override
            public void onAfterFailure() {
                Toast.makeText(PersonalCenterActivity.this, "..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the uploaded avatar address on the profile; the server message is toasted whatever the
     * code.
     */
    private void initSC(String avatar) {

        String url = "https://app.fuel-station.example/gasStation/api/"+"appUserRelated/editUserInfo?" +
                "token=" + token +
                "&avatar=" + avatar;
        Log.i("修改头像", "" + url.replace("token=" + token, "token=***"));
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {

                if (result.code==200){
                    MsgEvenBus msgEvenBus =new MsgEvenBus();
                    msgEvenBus.type="1";
                    // This event is a MsgEvenBus, not a String, so yongHuEventBus does not receive
                    // it; this screen is refreshed by the direct initYongHu call instead.
                    EventBus.getDefault().post(msgEvenBus);
                    initYongHu();

                }
                Toast.makeText(PersonalCenterActivity.this, ""+result.message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(PersonalCenterActivity.this, "请求失败了。。"+message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Makes an empty file named with the current time in yyyyMMdd_HHmmss form, followed by the
     * digits createTempFile adds and .jpg; returns null when creation throws. It also sets the
     * image field as a side effect.
     */
    private File createImageFile() {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").
                format(new Date());
        // getExternalFilesDir can return null when external storage is unavailable, and
        // createTempFile then falls back to the system temp directory.
        File storageDir = getBaseContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            image = new File(timeStamp + ".jpg");
            imageFile = File.createTempFile(timeStamp, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }
    /**
     * Asks the media scanner to index the file behind the given file: URI so that gallery apps can
     * list it.
     */
    private void galleryAddPic(Uri uri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        sendBroadcast(mediaScanIntent);
    }
    /**
     * Returns 1 when the permission is granted and 0 otherwise; the camera row only compares the
     * result with 0.
     */
    public int verifyPermissions(Activity activity, String str) {
        int permission = ActivityCompat.checkSelfPermission(activity, str);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            Log.d(super.toString(), "已经同意权限");
            return 1;
        } else {
            Log.d(super.toString(), "没有同意权限");
            return 0;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same three keys that onCreate reads back.
        outState.putParcelable("mImageUri", mImageUri);
        outState.putParcelable("mImageUriFromFile", mImageUriFromFile);
        outState.putSerializable("imageFile", imageFile);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so later posts no longer reach the destroyed
        // activity.
        EventBus.getDefault().unregister(this);//解除注册
    }
}
