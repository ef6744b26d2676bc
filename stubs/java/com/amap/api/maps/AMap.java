/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: the map of a
 * MapView. There is no renderer here, so it keeps what is put on it: the markers added, the camera
 * (target and zoom), the UI settings and the listeners; clickMarker / clickMap deliver taps as a
 * touch on the rendered map would. A marker's info window (from the InfoWindowAdapter) is shown
 * over the map view. With setMyLocationEnabled(true) it follows the device position
 * (AMapLocationClient) at the MyLocationStyle's interval.
 */
package com.amap.api.maps;

import android.graphics.Color;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        /** True when the click was handled; false lets the map show the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        /** The whole info window of the marker, or null to use getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The contents of a default info window, or null for the title and snippet. */
        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    /** Null until the camera is first pointed somewhere. */
    private LatLng target;
    private float zoom = 10;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient myLocationClient;
    private Location myLocation;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, in the order added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) zoom = update.zoom;
        if (update.bounds != null && update.bounds.southwest != null) {
            LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            // Web Mercator: at zoom z the world is 256 * 2^z px wide; fit both spans in the view.
            int w = mapView.getWidth() - 2 * update.padding, h = mapView.getHeight() - 2 * update.padding;
            if (w > 0 && h > 0) {
                double dx = (ne.longitude - sw.longitude) / 360;
                double dy = mercatorY(sw.latitude) - mercatorY(ne.latitude);
                double fit = Math.min(log2(w / (256 * dx)), log2(h / (256 * dy)));
                if (!Double.isNaN(fit)) zoom = (float) Math.max(3, Math.min(20, fit));
            }
        }
    }

    /** No animation without a renderer: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + rad / 2)) / (2 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (myLocationClient != null) setMyLocationEnabled(true);
    }

    /** Starts (or stops) following the device position. */
    public void setMyLocationEnabled(boolean enabled) {
        if (myLocationClient != null) myLocationClient.onDestroy();
        myLocationClient = null;
        if (!enabled) return;
        myLocationClient = new AMapLocationClient(mapView.getContext());
        myLocationClient.setLocationOption(new AMapLocationClientOption().setInterval(myLocationStyle.getInterval()));
        myLocationClient.setLocationListener(location -> {
            if (location.getErrorCode() == 0) myLocation = location;
        });
        myLocationClient.startLocation();
    }

    public boolean isMyLocationEnabled() {
        return myLocationClient != null;
    }

    /** The last device position, or null before the first fix. */
    public Location getMyLocation() {
        return myLocation;
    }

    void pauseMyLocation() {
        if (myLocationClient != null) myLocationClient.stopLocation();
    }

    void resumeMyLocation() {
        if (myLocationClient != null) myLocationClient.startLocation();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A tap on the marker: its listener first, else the marker's info window opens. */
    public boolean clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        marker.showInfoWindow();
        return false;
    }

    /** A tap on the map at latLng. */
    public void clickMap(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    /** Shows the marker's info window over the map view, in place of any other. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            TextView text = new TextView(mapView.getContext());
            text.setBackgroundColor(Color.WHITE);
            text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
            view = text;
        }
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindow = view;
        infoWindowMarker = marker;
    }

    public void hideInfoWindow() {
        if (infoWindow != null) mapView.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** The marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Camera state for MapView.onSaveInstanceState / onCreate. */
    void restoreCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    void destroy() {
        setMyLocationEnabled(false);
        hideInfoWindow();
        markers.clear();
        markerClickListener = null;
        mapClickListener = null;
        infoWindowAdapter = null;
    }
}
