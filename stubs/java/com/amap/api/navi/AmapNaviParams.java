/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi), which no registry here serves: the
 * route asked of AmapNaviPage: start (null for the current position), way points, end, travel type
 * and the page's options.
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private boolean useInnerVoice;
    private boolean multipleRouteNaviMode;
    private boolean needDestroyDriveManagerInstanceWhenNaviExit;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
    }

    public Poi getStart() {
        return start;
    }

    public List<Poi> getWays() {
        return ways;
    }

    public Poi getEnd() {
        return end;
    }

    public AmapNaviType getNaviType() {
        return naviType;
    }

    /** Speak the guidance with the built-in voice. */
    public AmapNaviParams setUseInnerVoice(boolean use) {
        useInnerVoice = use;
        return this;
    }

    public boolean isUseInnerVoice() {
        return useInnerVoice;
    }

    /** Offer several routes to choose from. */
    public AmapNaviParams setMultipleRouteNaviMode(boolean multiple) {
        multipleRouteNaviMode = multiple;
        return this;
    }

    public boolean isMultipleRouteNaviMode() {
        return multipleRouteNaviMode;
    }

    /** Release the navigation engine when the page closes. */
    public AmapNaviParams setNeedDestroyDriveManagerInstanceWhenNaviExit(boolean destroy) {
        needDestroyDriveManagerInstanceWhenNaviExit = destroy;
        return this;
    }

    public boolean isNeedDestroyDriveManagerInstanceWhenNaviExit() {
        return needDestroyDriveManagerInstanceWhenNaviExit;
    }
}
