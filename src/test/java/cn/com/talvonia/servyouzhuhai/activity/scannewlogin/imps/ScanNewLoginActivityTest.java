package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import bureau.BureauServer;
import bureau.BureauState;

/** The web hall's login code scanned by a logged-in user: the code is touched on opening and confirmed on "login". */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class ScanNewLoginActivityTest {

    @Test
    public void scannedLoginCodeIsConfirmed() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        String tgc = logIn(s, "scanner", "13800138010", new PersonRole());
        BureauState.ScanCode code = s.state().newScanCode();

        ScanNewLoginActivity screen = scanned("scanlogin&" + new DefaultAES().encryptHex(code.qrCodeId, "0123456789ABCDEF"));
        waitUntil(() -> code.touched);
        screen.findViewById(R.id.btn_scanlogin_sure).performClick();
        waitUntil(() -> code.confirmed && screen.isFinishing());
        assertEquals(tgc, code.tgc);
    }

    /** The web hall's login address scanned by a real-named user: its uuid and its time t reach the bureau as they are. */
    @Test
    public void scannedWebLoginSendsTheTimeOfTheAddress() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        PersonRole role = new PersonRole();
        role.xm = "测试";
        role.zjhm = "440101199001011234";
        logIn(s, "webscan", "13800138011", role);

        ScanNewLoginActivity screen = scanned(s.baseUrl() + "/static/djsl/index.html?uuid=ab7tq&t=123");
        screen.findViewById(R.id.btn_scanlogin_sure).performClick();
        waitUntil(() -> scanResult(s) != null);
        assertEquals("ab7tq", scanResult(s).s("uuid"));
        assertEquals("123", scanResult(s).s("t"));
    }

    /** Points the app at the bureau s, adds the user there and logs the app in as role with a new session; returns its ticket. */
    private static String logIn(BureauServer s, String username, String phone, PersonRole role) {
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser(username, "Passw0rd!", phone);
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.sjh = u.sjh;
        String tgc = s.state().newSession(u);
        UserInfoManager.getInstance().onLogin(role, tgc, null, null);
        return tgc;
    }

    /** The scanner hands its result text back to the screen that started it; the login screen it opens. */
    private static ScanNewLoginActivity scanned(String text) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent result = new Intent().putExtra("result", text);
        assertTrue(ScanResultManager.getInstance().onActivityResult(host, 3, Activity.RESULT_OK, result));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanNewLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ScanNewLoginActivity.class, next).setup().get();
    }

    private static BureauServer.Request scanResult(BureauServer s) {
        for (BureauServer.Request r : s.received) {
            if (r.path.endsWith("/qysq_saveSmResult")) {
                return r;
            }
        }
        return null;
    }
}
