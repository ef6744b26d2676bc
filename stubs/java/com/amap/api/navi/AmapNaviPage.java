/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi), which no registry here serves: the
 * route planning page. There is no navigation engine or device here, so showRouteActivity records
 * the route it was asked for (readable with getLastRouteParams) and logs it.
 */
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.Poi;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private static volatile AmapNaviParams lastRouteParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /** Asks for the route page of params; callback (may be null) would get the page's events. */
    public void showRouteActivity(Context context, AmapNaviParams params, Object callback) {
        lastRouteParams = params;
        Log.i("AmapNaviPage", "route " + params.getNaviType() + " from " + describe(params.getStart())
                + " to " + describe(params.getEnd()));
    }

    /** The params of the last route asked for, or null. */
    public static AmapNaviParams getLastRouteParams() {
        return lastRouteParams;
    }

    private static String describe(Poi poi) {
        return poi == null ? "current position" : poi.getName() + " " + poi.getCoordinate();
    }
}
