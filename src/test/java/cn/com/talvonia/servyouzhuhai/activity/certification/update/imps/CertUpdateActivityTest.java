/*
 * Logs in a user whose real-name record holds one phone, then types the record's ID number and a
 * new phone on the phone-change screen and requests an SMS code. It reads that code from the
 * bureau state, confirms, and passes when the screen finishes and the record's sjhm is the new
 * number.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;

import com.example.servyouappzhuhai.R;

import bureau.BureauServer;
import bureau.BureauState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Changing the real-name phone: the SMS code sent to the new phone moves the record to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class CertUpdateActivityTest {

    @Test
    public void smsCodeMovesTheRecordToTheNewPhone() throws Exception {
        // reset() clears earlier users and SMS codes, so the code read for the new phone was not
        // left over from an earlier test.
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("certupdate", "Passw0rd!", "13800138003");
        BureauState.RealName rn = s.state().addRealName(u, "王五", "201", "110105199001011232", "13800138003");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.sjh = u.sjh;
        // smxxid links the session's role to the record whose phone is changed.
        role.smxxid = rn.smxxid;
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);

        CertUpdateActivity a = Robolectric.buildActivity(CertUpdateActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_identity_id)).setText("110105199001011232");
        ((EditText) a.findViewById(R.id.et_smsconfirm_phone)).setText("13900139003");
        a.findViewById(R.id.btn_smsconfirm_sms).performClick();
        // The wait is on the server side; the request travels through the main looper that
        // waitUntil keeps running.
        waitUntil(() -> s.state().lastSmsCode("13900139003") != null);
        ((EditText) a.findViewById(R.id.et_smsconfirm_sms)).setText(s.state().lastSmsCode("13900139003"));
        a.findViewById(R.id.btn_confirm).performClick();
        // The screen finishing signals the confirm reply; rn is then read directly, so the server
        // has to update that record object itself.
        waitUntil(() -> a.isFinishing());

        assertTrue(a.isFinishing());
        assertEquals("13900139003", rn.sjhm);
    }
}
