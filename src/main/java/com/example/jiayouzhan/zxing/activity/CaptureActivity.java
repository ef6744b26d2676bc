/*
 * Opens the camera only while the preview surface exists and the activity is resumed: onResume and
 * surfaceCreated both call openCamera, and onPause and surfaceDestroyed both call closeCamera, so
 * whichever of the first pair comes last does the opening. Frames are pulled one at a time, with
 * each one-shot preview callback handing a frame to a single-thread executor whose answer returns
 * on the UI thread either to finish or to ask for the next frame. Album images take the same
 * executor and UI-thread path through loadImage and decodeBitmap. The done flag lets only the
 * first decoded text be returned.
 */
package com.example.jiayouzhan.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.jiayouzhan.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR code scanner started for a result. It shows the camera preview (android.hardware.Camera on a
 * SurfaceView) and decodes its frames one at a time with ZXing; an image picked from the album
 * ("相册") is decoded the same way. The first text found is returned with RESULT_OK in the extra
 * "qr_scan_result"; leaving without one gives RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String RESULT_KEY = "qr_scan_result";
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int MAX_IMAGE_SIDE = 1024;

    /**
     * A single worker, so decodes run one after another off the main thread; onDestroy shuts it
     * down.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private SurfaceHolder holder;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume opens the camera only then,
     * because setPreviewDisplay needs a live surface.
     */
    private boolean surfaceReady;
    private Camera camera;
    /**
     * Set once a result has been set; later decodes are ignored and openCamera will not reopen the
     * camera.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.capture_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
            }
        });
    }

    /** Decodes a QR code in the bitmap; null when there is none. */
    public static String decodeBitmap(Bitmap bitmap) {
        // getPixels fills w*h ARGB ints row by row with stride w, so a 1000x800 bitmap gives
        // 800000 ints, which RGBLuminanceSource reduces to luminance.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels));
    }

    private static String decode(LuminanceSource source) {
        // The hints limit the reader to QR codes, make it spend more effort per image and read
        // byte-mode text as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void finishWithResult(String text) {
        // Frame and album decodes can both post results, so this keeps setResult and finish to the
        // first one.
        if (done) return;
        done = true;
        setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, text));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceReady) openCamera();
    }

    @Override
    protected void onPause() {
        // Releases the camera whenever the activity leaves the foreground, before the superclass
        // pause.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    private void openCamera() {
        // Returns early if the camera is already open, a result is set, or camera permission is
        // missing; this method never asks for the permission.
        if (camera != null || done || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) return; // no back camera
            // Rotates only the on-screen preview for portrait; preview callback frames keep the
            // sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Delivers just the next frame; it is set again after each failed decode, so at most
            // one frame waits in the decoder.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Releases a half-opened camera and leaves camera null, so a later onResume can try
            // again.
            closeCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** One preview frame (NV21); decoded off the main thread, then the next frame is asked for. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Read on the UI thread now, while cam is still open; the worker may run after the camera
        // is released.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the Y plane, the first width*height bytes of the NV21 frame, uncropped and
                // unmirrored; a 640x480 frame gives 307200 luminance bytes.
                final String text = data == null ? null : decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            finishWithResult(text);
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results without a URI.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadImage(uri);
                final String text = bitmap == null ? null : decodeBitmap(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            finishWithResult(text);
                        } else {
                            Toast.makeText(CaptureActivity.this, "未识别到二维码", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /** The picked image, scaled down by a power of two so its longer side is at most MAX_IMAGE_SIDE. */
    private Bitmap loadImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Integer halving until the longer side fits, for example 4000x3000: 4000, 2000, then
            // 1000 at sample 4, giving about 1000x750. If the bounds pass fails, the sizes are -1
            // and sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is false and this pass decodes the pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The stream is opened again because the bounds pass consumed the first one.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
