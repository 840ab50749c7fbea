/*
 * Follows the liveness flow from configuration to result. The config with its callback launches
 * LiveStartActivity from a host activity, and clicking the start button opens LiveActivity and
 * finishes the ready page. With the test licence the engine refuses init with code 718. That code
 * must reach the callback once, finish the live screen and start LiveResultActivity carrying it.
 */
package cn.lansatec.libproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.obdavio.sdk.wiiauth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Test
    public void readyPageThenLiveScreenReportsTheLicenceRefusal() throws Exception {
        // The camera permission is granted before any screen is created, so each screen sees it
        // from its first check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final AtomicReference<LiveInfo> success = new AtomicReference<>();
        // Failure and cancel codes share one list, so the final check also proves no cancel
        // arrived beside the failure.
        final List<Integer> failures = new ArrayList<>();
        Activity host = Robolectric.setupActivity(Activity.class);
        new CwLiveConfig()
                .playSound(false)
                .showReadyPage(true)
                .licence("licence-of-test")
                .frontDetectCallback(new FrontDetectCallback() {
                    @Override
                    public void onLivenessSuccess(LiveInfo liveInfo) {
                        success.set(liveInfo);
                    }

                    @Override
                    public void onLivenessFail(ErrorInfo errorInfo) {
                        failures.add(errorInfo.getErrorCode());
                    }

                    @Override
                    public void onLivenessCancel(int code) {
                        failures.add(code);
                    }
                })
                .startActivty(host, LiveStartActivity.class);

        // The intent the config started from the host is replayed to build the ready page through
        // its full lifecycle.
        LiveStartActivity start = Robolectric.buildActivity(LiveStartActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        start.findViewById(R.id.cw_start_live_button).performClick();
        Intent live = shadowOf(start).getNextStartedActivity();
        // The ready page finishes itself once it has started the live screen.
        assertTrue(start.isFinishing());
        // The engine cannot verify the licence: init answers 718, which ends the run.
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class, live).setup();
        LiveActivity activity = screen.get();
        // Each of up to 100 rounds advances the main looper's clock by 100 ms and sleeps 20 ms so
        // engine threads can post back. The loop stops at the first code recorded.
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // The list prints as [718] only when exactly one code, 718, was recorded.
        assertEquals("[718]", failures.toString());
        assertNull(success.get());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveResultActivity.class.getName(), result.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing result_code fails here.
        assertEquals(718, result.getIntExtra("result_code", 0));
        // the finished screen goes away as on a device, which stops its camera and engine threads
        screen.pause().stop().destroy();
    }
}
