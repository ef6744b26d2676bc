/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: where
 * the map's camera is: the point at the centre of the view and the zoom level.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
