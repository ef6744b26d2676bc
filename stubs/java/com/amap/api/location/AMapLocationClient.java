/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves.
 * There is no device to locate here: after startLocation() the client reports, on the main thread,
 * the place given by the system property gasStation.location as "lat,lng" (optionally followed by
 * ",province,city,district"), errorCode 0. With the property unset (or unreadable) it reports
 * errorCode 12 "no location" after one interval (at least a second), as a failed attempt takes
 * that long. In continuous mode (the default) it reports again every interval until
 * stopLocation().
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "gasStation.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = locate();
            if (option.onceLocation) started = false;
            else handler.postDelayed(this, interval());
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** (Re)starts locating: a known place is reported at once, a failure after one interval. */
    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.postDelayed(report, locate().errorCode == 0 ? 0 : interval());
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** At least a second, as with a real receiver. */
    private long interval() {
        return Math.max(1000, option.interval);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The place the system property gives, or the failure when it gives none. */
    static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String value = System.getProperty(LOCATION_PROPERTY);
        try {
            String[] parts = value.split(",");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setAccuracy(10);
            location.locationType = AMapLocation.LOCATION_TYPE_GPS;
            if (parts.length >= 5) {
                location.country = "中国";
                location.province = parts[2].trim();
                location.city = parts[3].trim();
                location.district = parts[4].trim();
            }
        } catch (RuntimeException e) { // unset or not "lat,lng"
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            location.errorInfo = "no location";
        }
        return location;
    }
}
