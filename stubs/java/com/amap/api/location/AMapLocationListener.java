/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry here serves:
 * receives each fix (or failure) of an AMapLocationClient, on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
