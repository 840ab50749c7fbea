// Stand-in for the Baidu location SDK (com.baidu.location, not served here): hands on to the framework's
// LocationManager. start() asks the providers the mode names (GPS, network or both) for updates on the
// main looper and passes every location they give on to the registered listeners as a BDLocation
// (TypeGpsLocation / TypeNetWorkLocation); with a scan span under 1000 ms only the first location is
// passed on. When no such provider is enabled, or location permission is missing, the listeners get a
// BDLocation of type TypeCriteriaException, on the main looper after start() has returned, as the SDK
// answers.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context context;
    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final List<LocationListener> active = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        boolean requested = false;
        for (String provider : providers) {
            try {
                if (locationManager == null || !locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                LocationListener listener = new ProviderListener();
                locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0f, listener,
                        Looper.getMainLooper());
                active.add(listener);
                requested = true;
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "cannot use provider " + provider + ": " + e);
            }
        }
        if (!requested) {
            BDLocation failure = new BDLocation();
            failure.setLocType(BDLocation.TypeCriteriaException);
            stop();
            new Handler(Looper.getMainLooper()).post(() -> notifyListeners(failure));
        }
    }

    public void stop() {
        started = false;
        if (locationManager != null) {
            for (LocationListener listener : active) {
                locationManager.removeUpdates(listener);
            }
        }
        active.clear();
    }

    private void notifyListeners(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation convert(Location location) {
        BDLocation result = new BDLocation();
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setCity(addresses.get(0).getLocality());
                }
            } catch (Exception e) {
                Log.w(TAG, "no address for the location: " + e);
            }
        }
        return result;
    }

    private final class ProviderListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            if (option.scanSpan < 1000) {
                stop(); // a single location per start()
            }
            notifyListeners(convert(location));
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
    }
}
