/*
 * Feeds a scanned "login&" result straight into ScanResultManager, with no camera involved, and
 * confirms the login on the screen it opens. The payload is JSON holding the bureau's scan code
 * id, encrypted with DefaultAES, so the screen has to decrypt it to find the code. The user is
 * logged in directly through UserInfoManager with a fresh bureau session, and the code's confirmed
 * ticket must equal that session's ticket.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.imps;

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

/** The old web-hall login code ("login&" + its encrypted session) scanned by a logged-in user and confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class ScanLoginActivityTest {

    @Test
    public void scannedLoginCodeIsConfirmedOnTheBureau() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        // The domain is set to the local bureau first and the configs are initialised after it,
        // the same order every scan test here uses.
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("oldscan", "Passw0rd!", "13800138020");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        // newSession returns the ticket handed to onLogin; the last assertion compares the code's
        // tgc with it.
        String tgc = s.state().newSession(u);
        UserInfoManager.getInstance().onLogin(role, tgc, null, null);
        BureauState.ScanCode code = s.state().newScanCode();
        String payload = new DefaultAES().encrypt("{\"sessionId\":\"" + code.qrCodeId + "\",\"signData\":\"sig\"}", "AES_KEY_PLACEHOLDER");

        // Any activity can host the result; the manager starts the next screen from it, and
        // shadowOf(host) then reports that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent result = new Intent().putExtra("result", "login&" + payload);
        // The manager returns true when it handles the result; request code 3 and RESULT_OK are
        // passed as the scanner would return them.
        assertTrue(ScanResultManager.getInstance().onActivityResult(host, 3, Activity.RESULT_OK, result));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanLoginActivity.class.getName(), next.getComponent().getClassName());

        ScanLoginActivity screen = Robolectric.buildActivity(ScanLoginActivity.class, next).setup().get();
        screen.findViewById(R.id.btn_scanlogin_sure).performClick();
        // Both must hold: the bureau marks the code confirmed, and the screen finishes.
        waitUntil(() -> code.confirmed && screen.isFinishing());
        assertEquals(tgc, code.tgc);
    }
}
