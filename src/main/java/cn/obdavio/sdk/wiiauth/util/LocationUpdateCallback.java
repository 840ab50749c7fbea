package cn.obdavio.sdk.wiiauth.util;

import android.location.Location;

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
    public final void onGpsStatusChanged(int i) {
        // 0, 1 and 2 match LocationProvider OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE and AVAILABLE.
        // Other values are ignored.
        switch (i) {
            case 0:
                Logger.info(new Object[]{"当前GPS状态为服务区外状态"});
                return;
            case 1:
                Logger.info(new Object[]{"当前GPS状态为暂停服务状态"});
                return;
            case 2:
                Logger.info(new Object[]{"当前GPS状态为可见状态"});
                return;
            default:
                return;
        }
    }

}
