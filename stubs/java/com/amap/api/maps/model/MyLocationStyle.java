/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: how
 * the map follows the user's own position once AMap.setMyLocationEnabled(true).
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval = 1000;

    /** Milliseconds between position updates. */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
