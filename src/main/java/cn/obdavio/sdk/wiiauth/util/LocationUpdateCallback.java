/*
 * Receives location events and hands every fix, whether the first or a later update, to
 * LocationHelper.updateLocation. GPS provider status changes are only logged at info level.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.location.Location;
import android.location.LocationProvider;

/**
 * Holds no state, so a single instance can serve any number of registrations.
 */
public final class LocationUpdateCallback implements LocationHelper.LocationCallback {


    /**
     * The first fix and later updates go through the same conversion.
     */
    @Override
    public final void onLocationReceived(Location location) {
        LocationHelper.updateLocation(location);
    }

    @Override
    public final void onLocationUpdated(Location location) {
        LocationHelper.updateLocation(location);
    }

    @Override
    public final void onGpsStatusChanged(int status) {
        // Other values are ignored.
        switch (status) {
            // Each known status logs one message and returns, and nothing else acts on the status.
            case LocationProvider.OUT_OF_SERVICE:
                Logger.info(new Object[]{"当前GPS状态为服务区外状态"});
                return;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                Logger.info(new Object[]{"当前GPS状态为暂停服务状态"});
                return;
            case LocationProvider.AVAILABLE:
                Logger.info(new Object[]{"当前GPS状态为可见状态"});
                return;
            default:
                return;
        }
    }

}
