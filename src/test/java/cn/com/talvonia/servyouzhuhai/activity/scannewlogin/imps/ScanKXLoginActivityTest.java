/*
 * Runs the credible-auth scan login against two in-process servers, the bureau and the gateway.
 * The scan code is made on the bureau, then re-keyed under an id the gateway issued, so both
 * servers know the one id. The scanned text is a query string carrying that id. ScanResultManager
 * opens ScanKXLoginActivity, and confirming there must call the gateway with the id, mark the
 * bureau's code confirmed with the user's ticket, and start MainActivity.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.activity.main.imps.MainActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;

import com.example.servyouappzhuhai.R;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import bureau.BureauServer;
import bureau.BureauState;
import credibleauth.CredibleAuthServer;

/** A credible-auth login code scanned: the gateway takes the code, the bureau is told, and the main screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class ScanKXLoginActivityTest {

    @Test
    public void scannedKXCodeLogsTheWebHallIn() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        CredibleAuthServer gateway = CredibleAuthServer.shared();
        // The SDK's base URL points at the local gateway, so the SDK's calls land there.
        Setting.BASE_URL = gateway.baseUrl();
        // the keys the main screen registers from the bureau's SDK config
        CredibleAuthSDK.getInstance().registerApp(CredibleAuthServer.SHARED_ENCRYPT_KEY, CredibleAuthServer.SHARED_SIGN_KEY);
        BureauState.User u = s.state().addUser("kxscan", "Passw0rd!", "13800138022");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        String tgc = s.state().newSession(u);
        // The app is logged in directly with a new bureau session; its ticket is the one the
        // confirmed code must carry.
        UserInfoManager.getInstance().onLogin(role, tgc, null, null);
        BureauState.ScanCode code = s.state().newScanCode();
        // the web hall shows a code that the gateway issued
        s.state().scanCodes.remove(code.qrCodeId);
        code.qrCodeId = gateway.newQrCode();
        s.state().scanCodes.put(code.qrCodeId, code);
        // The gateway's received requests are counted now, so the request this scan sends sits at
        // that index.
        int gatewayCalls = gateway.getReceived().size();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent result = new Intent().putExtra("result", "qrcode_id=" + code.qrCodeId + "&areaPrefix=44&interfaceCode=0003&dqdm=4400");
        assertTrue(ScanResultManager.getInstance().onActivityResult(host, 3, Activity.RESULT_OK, result));
        // Here the next screen is started only after asynchronous work, so it is peeked for,
        // without taking it, until it appears.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanKXLoginActivity.class.getName(), next.getComponent().getClassName());

        ScanKXLoginActivity screen = Robolectric.buildActivity(ScanKXLoginActivity.class, next).setup().get();
        screen.findViewById(R.id.btn_scanlogin_sure).performClick();
        // Confirming leads to MainActivity only after the calls return, so its start is awaited.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The first gateway request after the earlier count must carry the scanned id as
        // qrcode_id.
        assertEquals(code.qrCodeId, gateway.getReceived().get(gatewayCalls).param.get("qrcode_id").getAsString());
        assertTrue(code.confirmed);
        assertEquals(tgc, code.tgc);
    }
}
