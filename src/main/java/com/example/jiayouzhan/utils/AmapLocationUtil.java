package com.example.jiayouzhan.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot AMap positioning for a screen: initLocation() prepares the client, each
 * startLocation() asks for one fix, and the onCallBackListener gets the result on the main
 * thread. A result that arrives before a listener is set is handed over when it is set.
 * destroyLocation() ends it when the screen closes.
 */
public class AmapLocationUtil implements AMapLocationListener {

    public interface onCallBackListener {
        /**
         * @param isSucdess true for a fix; then longitude, latitude and location are valid
         * @param address   the address of the fix, or the error description when it failed
         */
        void onCallBack(double longitude, double latitude, AMapLocation location, boolean isSucdess, String address);
    }

    private final Context context;
    private AMapLocationClient client;
    private onCallBackListener listener;
    private AMapLocation pending;

    public AmapLocationUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Creates the client (once) for single high-accuracy fixes. */
    public void initLocation() {
        if (client == null) {
            client = new AMapLocationClient(context);
            client.setLocationListener(this);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        client.setLocationOption(option);
    }

    /** Asks for one fix; initLocation() is run first if it has not been. */
    public void startLocation() {
        if (client == null) {
            initLocation();
        }
        client.startLocation();
    }

    /** Stops locating and lets the client go, for a screen that is closing. */
    public void destroyLocation() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    public void setOnCallBackListener(onCallBackListener listener) {
        this.listener = listener;
        if (listener != null && pending != null) {
            AMapLocation location = pending;
            pending = null;
            deliver(location);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (listener == null) {
            pending = location;
        } else {
            deliver(location);
        }
    }

    private void deliver(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            listener.onCallBack(location.getLongitude(), location.getLatitude(), location, true, location.getAddress());
        } else {
            String error = location == null ? "定位失败"
                    : "定位失败, errorCode: " + location.getErrorCode() + ", errorInfo: " + location.getErrorInfo();
            listener.onCallBack(0, 0, location, false, error);
        }
    }
}
