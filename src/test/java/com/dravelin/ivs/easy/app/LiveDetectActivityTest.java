/*
 * Launches LiveDetectActivity with the camera permission and a licence in its intent, then runs
 * ten seconds of main-looper time. It checks that the engine's refusal is shown as a toast and
 * that the screen neither finishes nor sets a result.
 */
package com.dravelin.ivs.easy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveDetectActivityTest {

    @Test
    public void licenceRefusalIsShownAndNoDetectionStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before launch, so a missing camera permission cannot be what
        // the test sees.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, LiveDetectActivity.class)
                .putExtra("actionList", "13")
                .putExtra("license", "licence-from-intent");
        LiveDetectActivity activity = Robolectric.buildActivity(LiveDetectActivity.class, intent).setup().get();
        // idleFor advances the paused main looper's clock by ten seconds, running every post due
        // in that window without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The engine cannot verify the licence and refuses it; the screen stays without a result.
        assertEquals("license is invalid", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is the code an activity reports when setResult was never called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
