/*
 * Runs the ID card OCR screen under a licence the engine refuses. A config with card type 0, the
 * test licence and both callbacks launches OcrActivity from a host activity. The test builds that
 * screen from the started intent and runs the main looper until a capture outcome arrives. It
 * expects only code 718, no card read and the screen finishing.
 */
package cn.lansatec.libproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import cn.lansatec.libproject.callback.CardCaptureCallback;
import cn.lansatec.libproject.callback.IdCardOcrResultCallback;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;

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
public class OcrActivityTest {

    @Test
    public void idCardScreenReportsTheLicenceRefusal() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final AtomicReference<IdCardInfo> read = new AtomicReference<>();
        // All three capture outcomes go into one list: a failure as its code, a card capture as 0
        // and a cancel as -1. Any outcome other than the single 718 failure therefore shows in the
        // final string.
        final List<Integer> failures = new ArrayList<>();
        Activity host = Robolectric.setupActivity(Activity.class);
        new CwOcrConfig()
                .cardType(0)
                .licence("licence-of-test")
                .idCardOcrResultCallback(new IdCardOcrResultCallback() {
                    @Override
                    public void onIDCardOcrDetFinished(IdCardInfo idCardInfo, String imagePath) {
                        read.set(idCardInfo);
                    }
                })
                .cardCaptureCallback(new CardCaptureCallback() {
                    @Override
                    public void onCaptureFail(int code) {
                        failures.add(code);
                    }

                    @Override
                    public void onCardCaptureCallback(CardInfo cardInfo, String imagePath) {
                        failures.add(0);
                    }

                    @Override
                    public void onCaptureCancel() {
                        failures.add(-1);
                    }
                })
                .startActivty(host, OcrActivity.class);

        // The engine cannot verify the licence: init answers 718, which closes the screen.
        ActivityController<OcrActivity> screen = Robolectric.buildActivity(OcrActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        OcrActivity activity = screen.get();
        // Each of up to 100 rounds advances the main looper by 100 ms and sleeps 20 ms. The loop
        // ends as soon as any outcome is recorded.
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals("[718]", failures.toString());
        // The ID card result callback must not have fired.
        assertNull(read.get());
        assertTrue(activity.isFinishing());
        // the finished screen goes away as on a device, which stops its camera and engine threads
        screen.pause().stop().destroy();
    }
}
