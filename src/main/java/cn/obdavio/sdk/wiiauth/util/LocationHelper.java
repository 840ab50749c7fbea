/*
 * Converts device positions from WGS-84 to GCJ-02, publishes them as a "longitude,latitude" string
 * in SdkContext, and relays LocationManager events to a registered callback. Inside a rectangular
 * bounding box, two polynomial-plus-sine series give offsets from a fixed origin, which ellipsoid
 * radii at the point's latitude turn into degrees. Points outside the box pass through unchanged.
 * LocationListenerImpl reads the static callback field on every event, so replacing or clearing it
 * takes effect at once. The listener and manager are likewise held in shared static fields.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import cn.obdavio.sdk.wiiauth.SdkContext;

public final class LocationHelper {
    /**
     * Checked on every listener event; while it is null, events are dropped.
     */
    public static LocationCallback callback;
    public static LocationListenerImpl listener;
    public static LocationManager locationManager;

    /**
     * These ellipsoid constants turn the series offsets into degrees at the point's latitude.
     */
    private static final double SEMI_MAJOR_AXIS = 6378245.0;
    private static final double MAX_LONGITUDE = 137.8347d;
    private static final double MIN_LATITUDE = 0.8293d;
    private static final double MIN_LONGITUDE = 72.004d;
    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323d;

    /**
     * Stores the GCJ-02 position as "longitude,latitude", longitude first, in latestLocation.
     */
    static void updateLocation(Location location) {
        // Location exposes latitude and longitude separately; the transform takes longitude first
        // and returns {lon, lat}.
        double[] gcj02 = transformFromWGSToGCJ(location.getLongitude(), location.getLatitude());
        SdkContext.latestLocation = gcj02[0] + "," + gcj02[1];
    }

    // Converts WGS-84 coordinates to GCJ-02; points outside China are returned unchanged.
    private static double[] transformFromWGSToGCJ(double wgLon, double wgLat) {
        if (outOfChina(wgLon, wgLat))
            return new double[]{wgLon, wgLat};
        // Both series receive the point relative to the fixed origin (lon − 105, lat − 35), with
        // longitude as the first argument.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The offset is divided by the meridian radius of curvature a(1−e²)/(1−e² sin²φ)^{3/2}
        // times π/180, which turns it into degrees of latitude.
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
        // This uses the prime-vertical radius a/√(1−e² sin²φ) times cos φ, the radius of the
        // parallel at that latitude. The same offset therefore becomes more degrees of longitude
        // farther from the equator.
        dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        wgLat = wgLat + dLat;
        wgLon = wgLon + dLon;
        return new double[]{wgLon, wgLat};
    }

    private static double transformLat(double lon, double lat) {
        // Math.abs keeps the square root defined when the longitude offset is negative, which
        // happens west of the origin.
        double ret = -100.0 + 2.0 * lon + 3.0 * lat + 0.2 * lat * lat + 0.1 * lon * lat + 0.2 * Math.sqrt(Math.abs(lon));
        ret += (20.0 * Math.sin(6.0 * lon * Math.PI) + 20.0 * Math.sin(2.0 * lon * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double lon, double lat) {
        double ret = 300.0 + lon + 2.0 * lat + 0.1 * lon * lon + 0.1 * lon * lat + 0.1 * Math.sqrt(Math.abs(lon));
        ret += (20.0 * Math.sin(6.0 * lon * Math.PI) + 20.0 * Math.sin(2.0 * lon * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lon * Math.PI) + 40.0 * Math.sin(lon / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lon / 12.0 * Math.PI) + 300.0 * Math.sin(lon / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Tests only a rectangle, so points inside the box but outside the country are still shifted.
     * The comparisons are strict, so a point exactly on a bound counts as inside.
     */
    private static boolean outOfChina(double lon, double lat) {
        if (lon < MIN_LONGITUDE || lon > MAX_LONGITUDE) {
            return true;
        }
        if (lat < MIN_LATITUDE || lat > 55.8271) {
            return true;
        }
        return false;
    }

    public interface LocationCallback {
        void onGpsStatusChanged(int status);

        void onLocationReceived(Location location);

        void onLocationUpdated(Location location);
    }

    public static final class LocationListenerImpl implements LocationListener {
        public LocationListenerImpl() {
        }

        @Override
        public final void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocationUpdated(location);
            }
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle bundle) {
            if (callback != null) {
                callback.onGpsStatusChanged(status);
            }
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }
    }

}
