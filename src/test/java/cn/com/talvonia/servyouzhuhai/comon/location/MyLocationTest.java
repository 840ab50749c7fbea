package cn.com.talvonia.servyouzhuhai.comon.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    @Test
    public void networkLocationFromTheHostReachesTheListenerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        List<BDLocation> received = new ArrayList<>();
        MyLocation myLocation = new MyLocation(app, received::add);
        myLocation.setLocationMode(MyLocation.LOCATION_NETWORK);
        myLocation.locate();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.27);
        fix.setLongitude(113.57);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        myLocation.stopLocation();

        assertEquals(1, received.size());
        assertEquals(BDLocation.TypeNetWorkLocation, received.get(0).getLocType());
        assertEquals(22.27, received.get(0).getLatitude(), 1e-9);
        assertEquals(113.57, received.get(0).getLongitude(), 1e-9);
    }
}
