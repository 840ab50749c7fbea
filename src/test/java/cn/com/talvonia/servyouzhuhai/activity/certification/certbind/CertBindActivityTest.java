/*
 * Checks that binding to an existing hall record starts the SMS confirm. The server holds a
 * real-name record for an ID with no user attached, and the logged-in user enters that ID.
 * CertBindActivity must then start SmsConfirmActivity for a result, with request code 0x901, the
 * kind "CERT" and a ConfirmCertInfo carrying the record's name. The SMS step itself is not run
 * here.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.certbind;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;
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
import org.robolectric.shadows.ShadowActivity;

/** Binding to a record made at the tax hall: the bureau's record goes on to the SMS confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class CertBindActivityTest {

    @Test
    public void hallRecordOpensSmsConfirm() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("certbind", "Passw0rd!", "13800138002");
        // A null user leaves the record unbound; its phone number is the same as the new user's.
        s.state().addRealName(null, "李四", "201", "440106198512123015", "13800138002");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.sjh = u.sjh;
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);
        // The ID-type list the bind form offers, set before the screen is built.
        LocalStorageUtil.setCertTypeOfBind("[{\"sfzjlxdm\":\"201\",\"sfzjlxmc\":\"居民身份证\"}]");

        CertBindActivity a = Robolectric.buildActivity(CertBindActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_certbind_id)).setText("440106198512123015");
        // Only the ID number is typed; everything else comes from the server's record.
        a.findViewById(R.id.btn_certbind_next).performClick();

        ShadowActivity sa = shadowOf(a);
        // The lookup is asynchronous, and the confirm screen is started only once the server
        // answers.
        waitUntil(() -> sa.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
        Intent intent = next.intent;
        assertEquals(SmsConfirmActivity.class.getName(), intent.getComponent().getClassName());
        // 0x901 is 2305 in decimal.
        assertEquals(0x901, next.requestCode);
        assertEquals("CERT", intent.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));
        // The name comes from the server's record, since nothing on this screen supplies it.
        assertEquals("李四", ((ConfirmCertInfo) intent.getSerializableExtra("ACTIVITY_INTENT_TRANS_SECOND")).xm);
    }
}
