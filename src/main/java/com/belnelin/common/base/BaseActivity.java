package com.belnelin.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Base of every screen. It keeps the open activities so that finishAllActivity() can close them
 * all, gives subclasses mContext (the activity itself) and the small helpers they share: phone
 * number check, dialling, progress dialog, bitmap to bytes for WeChat thumbnails and image
 * compression for uploads.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /** Activities created and not yet destroyed, oldest first. */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    /** Mainland mobile numbers: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    protected Context mContext;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        ACTIVITIES.remove(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Finishes every open activity (the calling one included). */
    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
    }

    /** True when phone is a valid mainland mobile number. */
    public static boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** Opens the dialer with phone filled in; the user places the call. */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a "loading" dialog kept in mProgressDialog; the caller dismisses it. */
    public void createProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    /** JPEG bytes of bmp within the 128 KB WeChat allows for a mini program cover. */
    public static byte[] Bitmap2Bytes(Bitmap bmp) {
        return compress(bmp, 128 * 1024);
    }

    /** JPEG bytes of bmp within the 32 KB WeChat allows for a thumbnail; recycles bmp if asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        byte[] bytes = compress(bmp, 32 * 1024);
        if (needRecycle) {
            bmp.recycle();
        }
        return bytes;
    }

    /** Lowers the JPEG quality in steps of 10 until the bytes fit maxBytes (or quality is 10). */
    private static byte[] compress(Bitmap bmp, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** Writes bmp to file as a JPEG of at most about 100 KB, for uploading. */
    public static void qualityCompress(Bitmap bmp, File file) {
        if (bmp == null || file == null) {
            return;
        }
        byte[] bytes = compress(bmp, 100 * 1024);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            Log.e(TAG, "qualityCompress: cannot write " + file, e);
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "qualityCompress: cannot delete " + file);
            }
        }
    }

    /** A byte count as readable text, e.g. 1536 gives "1.50KB". */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
