/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: the map view.
 * There is no map renderer here, so it is a plain FrameLayout that holds an AMap (markers, camera,
 * listeners) and shows marker info windows; the activity lifecycle calls save and restore the
 * camera and pause / resume the map's own location updates.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "amap.camera.lat", KEY_LNG = "amap.camera.lng", KEY_ZOOM = "amap.camera.zoom";
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            getMap().restoreCamera(new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LNG)), savedInstanceState.getFloat(KEY_ZOOM));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = getMap().getCameraPosition();
        if (outState == null || camera.target == null) return;
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    public void onResume() {
        if (map != null) map.resumeMyLocation();
    }

    public void onPause() {
        if (map != null) map.pauseMyLocation();
    }

    public void onDestroy() {
        if (map != null) map.destroy();
    }
}
