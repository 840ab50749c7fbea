/*
 * Checks that network fixes from Robolectric's LocationManager shadow reach callers as BDLocation
 * results, both through MyLocation directly and through the page-facing currentLocation action.
 * The first test feeds fixes to a MyLocation listener. The second calls JSIManager with a callback
 * object that records each answer as ok or failed, followed by its data. Each test grants
 * fine-location permission and switches the network provider on or off before it locates, then
 * idles the main looper to deliver what was posted.
 */
package cn.com.talvonia.servyouzhuhai.comon.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
        // The listener only appends to a list, so the number of deliveries can be asserted.
        MyLocation myLocation = new MyLocation(app, received::add);
        myLocation.setLocationMode(MyLocation.LOCATION_NETWORK);
        myLocation.locate();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.27);
        fix.setLongitude(113.57);
        shadowOf(manager).simulateLocation(fix);
        // The same fix is sent twice; the single entry asserted below shows the listener gets one
        // result per locate.
        shadowOf(manager).simulateLocation(fix);
        // Runs the main-thread work that was posted before stopping, so every delivery has
        // happened by the time of the asserts.
        ShadowLooper.idleMainLooper();
        myLocation.stopLocation();

        assertEquals(1, received.size());
        // The Android fix comes back as a BDLocation typed as a network location, with the same
        // coordinates within 1e-9.
        assertEquals(BDLocation.TypeNetWorkLocation, received.get(0).getLocType());
        assertEquals(22.27, received.get(0).getLatitude(), 1e-9);
        assertEquals(113.57, received.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void aPageLocationCallIsAnsweredOnceWithTheProviderOffAndOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        List<String> answers = new ArrayList<>();
        SmgNativeToXCallback page = new SmgNativeToXCallback() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void callback(String callbackId, String type, String data) {
                // The three-argument form forwards with a null error, so its answers count as ok.
                callback(callbackId, type, data, null);
            }

            @Override
            public void callback(String callbackId, String type, String data, JsErrorBean error) {
                // Each answer is a single string: "ok " or "failed ", then the data.
                answers.add((error == null ? "ok " : "failed ") + data);
            }
        };
        // Provider off, so no fix can arrive for this call.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        JSIManager.getInstance().doAction(app, "cb1", "currentLocation", "{}", page);
        // Advances the main looper's clock by twelve seconds; the failed answer has to be posted
        // within that span.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        // Exactly one answer: the call is not answered a second time.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("failed "));

        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        JSIManager.getInstance().doAction(app, "cb2", "currentLocation", "{}", page);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.27);
        fix.setLongitude(113.57);
        // The fix is simulated only after the call has started its request.
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(2, answers.size());
        // The latitude appears in the ok answer's data text.
        assertTrue(answers.get(1), answers.get(1).startsWith("ok ") && answers.get(1).contains("22.27"));
    }
}
