/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves: how
 * an AMapLocationClient locates (mode, interval between fixes, one fix or continuous).
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean onceLocation;
    boolean mockEnable;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    /** Milliseconds between fixes in continuous mode (also how long a failed attempt takes). */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** True: one report per startLocation(); false (the default): a report every interval until stopLocation(). */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    /** Whether positions from mock location apps are accepted. */
    public AMapLocationClientOption setMockEnable(boolean enable) {
        mockEnable = enable;
        return this;
    }
}
