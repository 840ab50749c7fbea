/*
 * Drives the ID-validity update screen end to end against the shared bureau server. A user with a
 * stored real-name record is logged in, a face certificate type list and a cert role are written
 * to local storage, and the identity module's bind action is routed to an in-process
 * WiiAuthService. The screen opens in update mode with the current validity, its expiry is edited
 * and the confirm dialog accepted. The test then waits for AuthEntryActivity, checks that the
 * issued token carries the edited expiry, and runs the entry screen until a dialog with a 0x1 code
 * shows.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.shownDialogContaining;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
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
 * Update of the ID validity by face: the stored real-name data fill the screen, the new expiry gets a CTID token
 * from the bureau and goes to the identity module, whose device check answers here (no sensors) with its refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class DateValidityActivityTest {

    @Test
    public void validityUpdateReachesTheIdentityModule() throws Exception {
        // reset() empties the shared server so earlier users and tokens cannot satisfy the later
        // waits; setDomain and initProConfigs then send the app's requests to it.
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("validity", "Passw0rd!", "13800138006");
        u.agreements.add("03");
        // The record's smxxid is copied into the role below, which ties the logged-in session to
        // this record.
        BureauState.RealName rn = s.state().addRealName(u, "周八", "201", "110105199001011232", "13800138006");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.sjh = u.sjh;
        role.smxxid = rn.smxxid;
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);
        // The face type list holds code 201, the same zjlx the record was created with.
        LocalStorageUtil.setCertTypeOfFace("[{\"sfzjlxdm\":\"201\",\"sfzjlxmc\":\"居民身份证\"}]");
        CertRole certRole = new CertRole();
        certRole.setXm(rn.xm);
        certRole.setZjhm(rn.zjhm);
        certRole.setZjlx(rn.zjlx);
        certRole.setXb("1");
        certRole.setSjhm(rn.sjhm);
        // Sex is stored as code "1" in the cert role.
        LocalStorageUtil.setCertRole(certRole);
        Application app = RuntimeEnvironment.getApplication();
        // the system would bind the service the manifest declares for this action
        Intent bind = new Intent("android.intent.action.wiiauth.service").setPackage(app.getPackageName());
        WiiAuthService service = Robolectric.buildService(WiiAuthService.class, bind).create().get();
        // Binding with this action now hands out the created service's binder, so the identity
        // module reaches its service inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, WiiAuthService.class), service.onBind(bind));

        DateValidityBean validity = new DateValidityBean();
        validity.zjyxqq = "2020-01-01";
        validity.zjyxqz = "2030-01-01";
        // isUpdate and the DateValidityBean extra open the screen in update mode; the check below
        // shows the expiry field takes zjyxqz (2030-01-01), not zjyxqq.
        Intent intent = new Intent(app, DateValidityActivity.class).putExtra("isUpdate", true).putExtra("ACTIVITY_INTENT_TRANS_FIRST", validity);
        DateValidityActivity screen = Robolectric.buildActivity(DateValidityActivity.class, intent).setup().get();
        assertEquals("2030-01-01", ((TextView) screen.findViewById(R.id.tv_peopledetail_expire_value)).getText().toString());
        ((TextView) screen.findViewById(R.id.tv_peopledetail_expire_value)).setText("2040-01-01");
        ((CheckBox) screen.findViewById(R.id.cb_cert_peopledetail_confirm)).setChecked(true);
        // Pressing next shows a confirm dialog, and the token request goes out only after its
        // positive button is pressed.
        screen.findViewById(R.id.btn_peopledetail_next).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && AuthEntryActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Reads the first token's data from the server. Its zjyxqz must be the edited 2040-01-01,
        // not the 2030-01-01 the intent carried.
        assertEquals("2040-01-01", s.state().certTokens.values().iterator().next().get("zjyxqz").getAsString());
        Robolectric.buildActivity(AuthEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitUntil(() -> shownDialogContaining("0x1") != null);
        // matches needs 0x1 followed by a digit from 1 to 9, so a text holding only 0x10 does not
        // pass.
        assertTrue(shownDialogContaining("0x1").matches(".*0x1[1-9].*"));
    }
}
