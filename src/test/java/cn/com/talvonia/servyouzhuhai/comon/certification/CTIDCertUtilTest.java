/*
 * Drives the face-check path from a home-grid item. The server is seeded with a user holding
 * agreement "03", a real-name record and "ITEM-7" as a face-check item, and the user is logged in
 * with a role filled from that record. After the identity service is bound by hand,
 * DynamicInterceptorSM handles the item and its dialog is confirmed. The auth entry screen is then
 * built from the started intent, and the report request is awaited. report() returns the first
 * /updateSmrzff request.
 */
package cn.com.talvonia.servyouzhuhai.comon.certification;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorSM;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.obdavio.sdk.wiiauth.WiiAuthService;
import cn.obdavio.sdk.wiiauth.activities.AuthEntryActivity;

import com.example.servyouappzhuhai.R;

import bureau.BureauServer;
import bureau.BureauState;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Second certification of a high-risk item: the bureau asks for a face check, the CTID check goes to the identity
 * module, whose device check refuses here (no sensors); a high-risk check reports that failure to the bureau.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class CTIDCertUtilTest {

    @Test
    public void failedHighRiskCheckIsReportedToTheBureau() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("secondcert", "Passw0rd!", "13800138007");
        u.agreements.add("03");
        BureauState.RealName rn = s.state().addRealName(u, "吴九", "201", "110105199001011232", "13800138007");
        // Must equal the item id set below for the server to ask for a face check.
        s.state().faceCheckItems.add("ITEM-7");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.sjh = u.sjh;
        role.xm = rn.xm;
        role.zjhm = rn.zjhm;
        role.zjlx = rn.zjlx;
        // The role's zjhm and smxxid come from rn, and the report is expected to carry rn.zjhm.
        role.smxxid = rn.smxxid;
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);
        // A single type, "201", the same code rn was added with.
        LocalStorageUtil.setCertTypeOfFace("[{\"sfzjlxdm\":\"201\",\"sfzjlxmc\":\"居民身份证\"}]");
        Application app = RuntimeEnvironment.getApplication();
        // the system would bind the service the manifest declares for this action
        Intent bind = new Intent("android.intent.action.wiiauth.service").setPackage(app.getPackageName());
        WiiAuthService service = Robolectric.buildService(WiiAuthService.class, bind).create().get();
        // Registering the binder lets a bindService from the app with this intent reach the built
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, WiiAuthService.class), service.onBind(bind));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicLayoutContentBean item = new DynamicLayoutContentBean();
        item.setItemID("ITEM-7");
        // The gndm "GN007" here must come back unchanged in the report.
        item.setExtraInfo("{\"gndm\":\"GN007\"}");
        new DynamicInterceptorSM(0).doAction(host, item);
        // The dialog appears after a server reply, so the test waits until it is showing before
        // pressing its positive button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();

        waitUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && AuthEntryActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The auth entry screen is only set up; the report is awaited next.
        Robolectric.buildActivity(AuthEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitUntil(() -> report(s) != null);
        BureauServer.Request report = report(s);
        // "N" is expected in slcgbz.
        assertEquals("N", report.s("slcgbz"));
        assertEquals("GN007", report.s("gndm"));
        assertEquals(rn.zjhm, report.s("zjhm"));
    }

    /**
     * Unlike the outline-certificate helper, this one matches on path alone and returns the first
     * request ending with /updateSmrzff. It returns null until one arrives, which waitUntil polls
     * on.
     */
    private static BureauServer.Request report(BureauServer s) {
        for (BureauServer.Request r : s.received) {
            if (r.path.endsWith("/updateSmrzff")) {
                return r;
            }
        }
        return null;
    }
}
