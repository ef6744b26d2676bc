/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: makes
 * camera changes.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, null, 0);
    }

    /** Centres the camera on the bounds, zoomed so that they fit the view less padding px per edge. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds, padding);
    }
}
