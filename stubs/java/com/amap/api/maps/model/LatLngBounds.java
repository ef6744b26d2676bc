/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: the
 * smallest box holding a set of points, made with LatLngBounds.Builder.
 */
package com.amap.api.maps.model;

public final class LatLngBounds {
    /** Null when the builder was given no point. */
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;
        private boolean empty = true;

        public Builder include(LatLng point) {
            empty = false;
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            return empty ? new LatLngBounds(null, null)
                    : new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
