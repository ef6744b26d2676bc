/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry here serves: makes
 * marker icons.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    /** The icon of a bitmap; null for a null bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
