/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: a
 * change of the map's camera, made by CameraUpdateFactory and applied by AMap.moveCamera /
 * animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** The new zoom level, or null to keep it. */
    final Float zoom;
    /** Bounds the view must show, with padding pixels at each edge, or null. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(Float zoom, LatLngBounds bounds, int padding) {
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
