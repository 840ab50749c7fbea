/*
 * Exercises CredibleAuthSDK against one CredibleAuthServer shared by the whole process. The
 * register test follows the flow hop by hop, replaying each recorded intent into a real activity
 * and feeding the detector's result back. The QR-code tests compare the SDK's answers with the
 * server's codes. Each test re-registers the app keys and builds a fresh host activity, and the
 * asynchronous callbacks are collected through await.
 */
package com.meltavan.yyyfb.depend.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dravelin.hsfacedetector.R;
import com.dravelin.ivs.easy.app.LiveDetectActivity;
import com.meltavan.yyyfb.depend.sdk.activity.NaturalRegisterActivity;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RegisterParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RegisterResult;

import credibleauth.CredibleAuthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CredibleAuthSDKTest {
    /**
     * The keys come from the server itself, so requests signed and encrypted with them pass its
     * checks.
     */
    private static final String ENCRYPT_KEY = CredibleAuthServer.SHARED_ENCRYPT_KEY;
    private static final String SIGN_KEY = CredibleAuthServer.SHARED_SIGN_KEY;
    /** ApiManage reads its base address once per process, so one server serves every test. */
    private static CredibleAuthServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Only the first test starts the server and points BASE_URL at it; later tests keep both
        // through the static field.
        if (server == null) {
            server = CredibleAuthServer.shared();
            Setting.BASE_URL = server.baseUrl();
        }
        // Registering again before every test restores the right sign key after a test that
        // swapped it, such as the gateway-refusal test.
        CredibleAuthSDK.getInstance().registerApp(ENCRYPT_KEY, SIGN_KEY);
        host = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void registerEndsAtTheLivenessLicenceAndCreatesNothing() throws Exception {
        RegisterParam param = new RegisterParam();
        param.appToken = "token-1";
        param.fullName = "张三";
        param.idCard = "440101199001011234";
        param.mobile = "13800000000";
        AtomicReference<DependResult<RegisterResult>> result = new AtomicReference<>();
        // The count is taken before the call so the final check can show the flow sent the server
        // no request.
        int calls = server.getReceived().size();
        CredibleAuthSDK.getInstance().register(host, param, (DependResult<RegisterResult> r) -> result.set(r));

        Intent started = shadowOf(host).getNextStartedActivity();
        // Robolectric only records started intents, so the recorded intent is replayed into a real
        // NaturalRegisterActivity.
        NaturalRegisterActivity flow = Robolectric.buildActivity(NaturalRegisterActivity.class, started).setup().get();
        ShadowActivity.IntentForResult detect = shadowOf(flow).getNextStartedActivityForResult();
        assertEquals(LiveDetectActivity.class.getName(), detect.intent.getComponent().getClassName());
        // No liveness licence ships with the app, so the detector runs no detection; leaving it
        // is the only way on.
        LiveDetectActivity live = Robolectric.buildActivity(LiveDetectActivity.class, detect.intent).setup().get();
        assertEquals("license is null", ShadowToast.getTextOfLatestToast());
        // Pressing the detector's return button is what gives the detector the result that is
        // handed back to the flow.
        live.findViewById(R.id.htjc_iv_return).performClick();
        ShadowActivity shadowLive = shadowOf(live);
        // Delivers the detector's result code and intent to the flow, as the system would when the
        // detector closes.
        shadowOf(flow).receiveResult(detect.intent, shadowLive.getResultCode(), shadowLive.getResultIntent());
        await(result);

        // Leaving the detector must reach the callback as code 10 with this message.
        assertEquals(10, result.get().code);
        assertEquals("检测中断退出", result.get().msg);
        // No new request reached the server, so the flow created nothing there.
        assertEquals(calls, server.getReceived().size());
    }

    @Test
    public void qrCodeLoginPassesTheGatewayRefusalOn() throws Exception {
        // With the wrong sign key the server rejects the signature, and the SDK must pass its code
        // and message through unchanged.
        CredibleAuthSDK.getInstance().registerApp(ENCRYPT_KEY, "not-the-sign-key");
        DependResult<Object> result = qrCodeLogin(server.newQrCode());

        assertEquals(CredibleAuthServer.CODE_BAD_SIGNATURE, result.code);
        assertEquals("签名错误", result.msg);
    }

    @Test
    public void qrCodeLoginWithACodeTheGatewayNeverIssuedIsRefused() throws Exception {
        // A code the server really issued succeeds first, so the refusal below can only come from
        // the unknown id.
        assertEquals(DependMessage.SUCCESS.getCode(), qrCodeLogin(server.newQrCode()).code);
        DependResult<Object> unknown = qrCodeLogin("qr-unknown");
        assertEquals(CredibleAuthServer.CODE_BAD_QRCODE, unknown.code);
        assertEquals("二维码已失效", unknown.msg);
    }

    private DependResult<Object> qrCodeLogin(String qrcodeId) throws InterruptedException {
        UseQrCodeLoginParam param = new UseQrCodeLoginParam();
        param.appToken = "token-2";
        param.qrcode_id = qrcodeId;
        AtomicReference<DependResult<Object>> result = new AtomicReference<>();
        CredibleAuthSDK.getInstance().useQrCodeLogin(host, param, new Callback<Object>() {
            @Override
            public void onResponse(DependResult<Object> r) {
                result.set(r);
            }
        });
        await(result);
        return result.get();
    }

    /**
     * Tries at most 500 rounds, each running 10 ms of main-looper time and then sleeping 10 ms so
     * background threads can deliver. That gives about five seconds of real time before
     * assertNotNull fails the test.
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertNotNull(result.get());
    }
}
