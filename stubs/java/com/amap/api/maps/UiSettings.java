/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: which
 * controls the map shows.
 */
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled, compassEnabled, scaleControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }
}
