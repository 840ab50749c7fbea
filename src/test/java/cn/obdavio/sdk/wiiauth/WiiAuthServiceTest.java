/*
 * Each test talks to a running WiiAuthService through its AIDL interface. Setup registers the ID
 * and NIA result listeners and a non-debug config. A test then launches one auth kind, replays the
 * activity start the service requested and polls until a listener holds a result. Modes 64, 66, 18
 * and 146 and decode go through AuthEntryActivity, and GA auth through AuthEntryGaAuthActivity.
 * Only mode 146 reports to the NIA listener, and assertSafetyVerdict holds the shared expectation
 * for every flow.
 */
package cn.obdavio.sdk.wiiauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import cn.obdavio.sdk.wiiauth.activities.AuthEntryActivity;
import cn.obdavio.sdk.wiiauth.activities.ga_auth.AuthEntryGaAuthActivity;
import cn.obdavio.sdk.wiiauth.entities.AuthRequestContent;
import cn.obdavio.sdk.wiiauth.entities.AuthResultContent;
import cn.obdavio.sdk.wiiauth.entities.WiiAuthConfigBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Binds WiiAuthService the way CTIDCertUtil does, launches each auth mode and waits for the result
 * the service hands to the app's listener. On this host (no sensors, camera or Bluetooth, no
 * package manager shell) the environment safety check stops every flow before it reaches the
 * server, so each result is the check's verdict: code 110 with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class WiiAuthServiceTest {

    private Application app;
    /**
     * Client-side proxy built from the binder the bound service handed back.
     */
    private IWiiAuthAidlInterface auth;
    /**
     * Each reference holds the latest result its listener received, read by runStarted's polling
     * loop.
     */
    private final AtomicReference<AuthResultContent> idResult = new AtomicReference<>();
    private final AtomicReference<AuthResultContent> niaResult = new AtomicReference<>();

    @Before
    public void bindLikeTheApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.intent.action.wiiauth.service");
        intent.setPackage(app.getPackageName());
        // The service is created directly and its onBind binder registered for this intent with
        // the shadow application, so the ordinary bindService call below connects to it.
        WiiAuthService service = Robolectric.buildService(WiiAuthService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, WiiAuthService.class), service.onBind(intent));
        final AtomicReference<IBinder> bound = new AtomicReference<>();
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound.set(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // onServiceConnected is posted to the main looper, so the looper must be idled before
        // bound holds the binder.
        shadowOf(Looper.getMainLooper()).idle();
        // asInterface wraps the binder, returning the local stub when the service lives in the
        // same process.
        auth = IWiiAuthAidlInterface.Stub.asInterface(bound.get());
        auth.setIdAuthResultCallback(new IIdAuthAidlListener.Stub() {
            @Override
            public void onAuthResult(AuthResultContent content) {
                idResult.set(content);
            }
        });
        auth.setNiaAuthResultCallback(new INiaAuthAidlListener.Stub() {
            @Override
            public void onAuthResult(AuthResultContent content) {
                niaResult.set(content);
            }
        });
        // The config is set after both listeners, so every later launch runs with debug mode off.
        auth.setWiiAuthConfig(new WiiAuthConfigBean().setIsDebugMode(false));
    }

    @Test
    public void idCardDataAuthEndsAtSafetyVerdict() throws Exception {
        // Mode 64 is sent without an operation type, and its result comes back on the ID listener.
        auth.launchAuth(request(64, null));
        assertSafetyVerdict(runStarted(AuthEntryActivity.class, idResult));
    }

    @Test
    public void bleReaderAuthEndsAtSafetyVerdict() throws Exception {
        // Mode 66 is the one request here sent with an operation type.
        auth.launchAuth(request(66, "OPERATION_DECODE_TAKE_PHOTO"));
        assertSafetyVerdict(runStarted(AuthEntryActivity.class, idResult));
    }

    @Test
    public void livenessAuthEndsAtSafetyVerdict() throws Exception {
        auth.launchAuth(request(18, null));
        assertSafetyVerdict(runStarted(AuthEntryActivity.class, idResult));
    }

    @Test
    public void niaLivenessAuthEndsAtSafetyVerdict() throws Exception {
        // Mode 146 is the one request that reports through the NIA listener.
        auth.launchAuth(request(146, null));
        assertSafetyVerdict(runStarted(AuthEntryActivity.class, niaResult));
    }

    @Test
    public void gaAuthEndsAtSafetyVerdict() throws Exception {
        // GA auth takes only a trade string and starts its own entry activity.
        auth.launchGaAuth("trade-0001");
        assertSafetyVerdict(runStarted(AuthEntryGaAuthActivity.class, idResult));
    }

    @Test
    public void decodeEndsAtSafetyVerdict() throws Exception {
        // Decode reuses mode 66 without an operation type, adding a business token and turning
        // decode mode on.
        AuthRequestContent content = request(66, null);
        content.setBusinessToken("business-0001");
        content.setDecodeModeEnable(true);
        auth.launchDecode(content);
        assertSafetyVerdict(runStarted(AuthEntryActivity.class, idResult));
    }

    /**
     * Builds a request with a fixed cert token, signature, name, ID number and validity dates.
     * Only mode and operation type vary between tests, and a null operation type is passed through
     * as is.
     */
    private static AuthRequestContent request(int mode, String operationType) {
        AuthRequestContent content = new AuthRequestContent();
        content.setCertToken("cert-0001");
        content.setCertTokenSignature("cert-0001-signature");
        content.setMode(mode);
        content.setFullName("张三");
        content.setIdNum("11010519491231002X");
        content.setIdStartDate("20200101");
        content.setIdEndDate("20400101");
        content.setOperationType(operationType);
        return content;
    }

    // Starts the activity the service asked for and waits up to 10 s for the result.
    private AuthResultContent runStarted(Class<? extends Activity> expected, AtomicReference<AuthResultContent> result)
            throws InterruptedException {
        // The next recorded start is taken and removed, and it must name the expected entry
        // activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(expected, started).setup();
        // Each of up to 200 rounds sleeps 50 ms and idles the main looper, about 10 s in all. The
        // loop ends once the listener has stored a result, and null comes back on timeout.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /**
     * The pattern .*0x1[1-9].* accepts codes 0x11 to 0x19 anywhere in the message, so the test
     * passes whichever check stops the flow. The message also serves as the assertion's failure
     * text.
     */
    private static void assertSafetyVerdict(AuthResultContent result) {
        assertNotNull("no result reached the app", result);
        assertEquals(110, result.getRetCode());
        // Here the emulator score ends it (不安全的设备（0x14）); another host may be stopped by
        // another of the checks, each with its own 0x1n code.
        assertTrue(result.getRetMessage(), result.getRetMessage().matches(".*0x1[1-9].*"));
    }
}
