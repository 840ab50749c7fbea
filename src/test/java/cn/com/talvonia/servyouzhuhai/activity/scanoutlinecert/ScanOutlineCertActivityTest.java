/*
 * Runs one scan from start to end against the shared BureauServer. The server is reset and seeded
 * with a user, a real-name record and an outline certificate keyed by serial. The scanned text
 * goes to ScanResultManager, and the screen it starts is filled in and confirmed. The identity
 * service is bound by hand so the auth entry screen can be built from the intent the app starts.
 * The test then polls the server's received requests through report() until the report shows up.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanoutlinecert;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.obdavio.sdk.wiiauth.WiiAuthService;
import cn.obdavio.sdk.wiiauth.activities.AuthEntryActivity;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import bureau.BureauServer;
import bureau.BureauState;

/**
 * The offline-certificate code scanned: the serial typed in finds the holder on the bureau, whose face check the
 * identity module refuses on this host; the refusal is reported to the bureau for that serial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class ScanOutlineCertActivityTest {

    @Test
    public void refusedFaceCheckIsReportedForTheSerial() throws Exception {
        // Each test here calls BureauServer.shared(), so reset() keeps users and received requests
        // from other tests out of report()'s lookup.
        BureauServer s = BureauServer.shared().reset();
        // The domain is set before initProConfigs, the same order the test application uses at
        // start.
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("outline", "Passw0rd!", "13800138021");
        BureauState.RealName rn = s.state().addRealName(u, "郑十", "201", "110105199001011259", u.sjh);
        // The serial typed in later maps to this record's smxxid. report() matches on the same
        // "LSH0001", so all three places must agree.
        s.outlineCerts.put("LSH0001", rn.smxxid);
        // The list holds only type code "201", the code the real-name record was added with.
        LocalStorageUtil.setCertTypeOfFace("[{\"sfzjlxdm\":\"201\",\"sfzjlxmc\":\"居民身份证\"}]");
        Application app = RuntimeEnvironment.getApplication();
        // the system would bind the service the manifest declares for this action
        Intent bind = new Intent("android.intent.action.wiiauth.service").setPackage(app.getPackageName());
        // The service is built directly and its binder is registered for this intent, so a
        // bindService from the app with a matching intent gets that binder under Robolectric.
        WiiAuthService service = Robolectric.buildService(WiiAuthService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, WiiAuthService.class), service.onBind(bind));

        // The bare host's shadow records the activity that the scan handler starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent result = new Intent().putExtra("result", s.baseUrl() + "/static/jtewm/index.html");
        // The scan goes in as the "result" extra with request code 3 and RESULT_OK; true means the
        // manager handled it.
        assertTrue(ScanResultManager.getInstance().onActivityResult(host, 3, Activity.RESULT_OK, result));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanOutlineCertActivity.class.getName(), next.getComponent().getClassName());

        // Building with next gives the screen the extras the scan handler put in its intent.
        ScanOutlineCertActivity screen = Robolectric.buildActivity(ScanOutlineCertActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_outline_num)).setText("LSH0001");
        screen.findViewById(R.id.btn_confirm).performClick();
        // The application's shadow is peeked, not consumed, until the next started activity is the
        // auth entry screen; the line after takes that same intent.
        waitUntil(() -> {
            Intent auth = shadowOf(app).peekNextStartedActivity();
            return auth != null && AuthEntryActivity.class.getName().equals(auth.getComponent().getClassName());
        });
        Robolectric.buildActivity(AuthEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // report() returns null until the matching request arrives, so this polls until the server
        // has it.
        waitUntil(() -> report(s) != null);
        assertEquals("N", report(s).s("success"));
        // The report must carry the real-name record's zjhm, not some value typed on the screen.
        assertEquals(rn.zjhm, report(s).s("zjhm"));
    }

    /**
     * Scans every received request in order and returns the first whose path ends with
     * /saveSmrzInfoByLsh and whose "lsh" is "LSH0001". It returns null when none matches.
     */
    private static BureauServer.Request report(BureauServer s) {
        for (BureauServer.Request r : s.received) {
            if (r.path.endsWith("/saveSmrzInfoByLsh") && "LSH0001".equals(r.s("lsh"))) {
                return r;
            }
        }
        return null;
    }
}
