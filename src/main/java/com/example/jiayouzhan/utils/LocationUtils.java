/*
 * Keeps a device position in two static fields that any code can read at once without waiting. The
 * first value comes from cached provider positions, and a single live fix may later overwrite it
 * through the shared listener.
 */
package com.example.jiayouzhan.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device position from Android's LocationManager, kept in latitude/longitude (0 until one is
 * known). initLocation takes the newest last-known position of the enabled providers at once and
 * asks for one fresh fix, which updates the fields when it comes.
 */
public class LocationUtils {
    public static double latitude;
    public static double longitude;

    private static final LocationListener UPDATE = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            set(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @SuppressWarnings({"MissingPermission", "deprecation"})
    public static void initLocation(Context context) {
        // Returns without changes if neither fine nor coarse location is granted, so the fields
        // keep their old values, which are 0 on first use.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        String freshProvider = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the newest cached fix by getTime, so for example a network fix from a minute
            // ago beats an older GPS fix.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
            // The passive provider is skipped for the fresh request. The network provider replaces
            // any earlier pick, and otherwise the first non-passive provider is kept.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)
                    && (freshProvider == null || LocationManager.NETWORK_PROVIDER.equals(provider))) {
                freshProvider = provider;
            }
        }
        set(best);
        if (freshProvider != null) {
            // The fix is delivered on the main looper to UPDATE, and if it never comes, the cached
            // values stay.
            manager.requestSingleUpdate(freshProvider, UPDATE, Looper.getMainLooper());
        }
    }

    private static void set(Location location) {
        // A null location leaves the old coordinates in place rather than resetting them to 0.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }
}
