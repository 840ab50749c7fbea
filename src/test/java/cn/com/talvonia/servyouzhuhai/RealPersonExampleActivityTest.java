/*
 * Drives the real-person certification demo end to end under Robolectric. The demo screen starts
 * the SDK's certification flow, which starts the liveness detector for a result. The detector
 * cannot run, so it is left by its return icon, and its result is fed back to the flow by hand.
 * The SDK is pointed at the shared CredibleAuthServer and that server's received requests are
 * counted, so the test also checks that the aborted attempt adds no request.
 */
package cn.com.talvonia.servyouzhuhai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dravelin.ivs.easy.app.LiveDetectActivity;
import com.example.servyouappzhuhai.R;
import com.meltavan.yyyfb.depend.sdk.activity.RealPersonCertificationActivity;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import credibleauth.CredibleAuthServer;

/** The real-person demo submits its sample person; the liveness engine has no licence, so the SDK's verdict is shown. */
@RunWith(RobolectricTestRunner.class)
public class RealPersonExampleActivityTest {

    @Test
    public void submitShowsTheLivenessVerdict() throws Exception {
        CredibleAuthServer gateway = CredibleAuthServer.shared();
        // Setting.BASE_URL is a static field, so it is set before the flow makes any request.
        Setting.BASE_URL = gateway.baseUrl();
        CredibleAuthSDK.getInstance().registerApp(CredibleAuthServer.SHARED_ENCRYPT_KEY, CredibleAuthServer.SHARED_SIGN_KEY);
        // The count is taken before the flow starts; the server is shared, so requests from other
        // tests are already in it.
        int calls = gateway.getReceived().size();

        RealPersonExampleActivity screen = Robolectric.buildActivity(RealPersonExampleActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        Intent flowIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(RealPersonCertificationActivity.class.getName(), flowIntent.getComponent().getClassName());
        RealPersonCertificationActivity flow = Robolectric.buildActivity(RealPersonCertificationActivity.class, flowIntent).setup().get();
        // The flow starts the detector for a result, so its intent is read from the for-result
        // queue.
        ShadowActivity.IntentForResult detect = shadowOf(flow).getNextStartedActivityForResult();
        assertEquals(LiveDetectActivity.class.getName(), detect.intent.getComponent().getClassName());
        LiveDetectActivity live = Robolectric.buildActivity(LiveDetectActivity.class, detect.intent).setup().get();
        assertEquals("license is null", ShadowToast.getTextOfLatestToast());
        // with no detection running, leaving the detector is the only way on
        live.findViewById(com.dravelin.hsfacedetector.R.id.htjc_iv_return).performClick();
        // Activities built separately get no results from each other, so the detector's result
        // code and intent are handed to the flow directly.
        shadowOf(flow).receiveResult(detect.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        // Runs the main-thread work that was posted, so the flow's callback reaches the demo
        // screen's result text.
        shadowOf(Looper.getMainLooper()).idle();

        TextView result = screen.findViewById(com.talvonia.bundle.scan.R.id.tv_result);
        // Code 10 with its message is what reaches the demo screen when the detector is left
        // early.
        assertEquals("code:10\nmsg:检测中断退出", result.getText().toString());
        // No new request reached the server during the attempt.
        assertEquals(calls, gateway.getReceived().size());
    }
}
