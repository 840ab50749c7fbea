/*
 * Follows bank-card certification from CardCertActivity to SmsConfirmActivity against the shared
 * BureauServer. The filled form goes to the server, which keeps the card order. The screen then
 * starts the SMS confirm for a result, passing the kind "CERT_CARD" and a ConfirmCertInfo that
 * holds the order id. On the confirm screen a wrong code is refused without creating a real-name
 * record, and the right code creates one tied to the logged-in user. The ID is typed with a
 * lowercase x and looked up with an uppercase X, so the test also checks that the record is found
 * under the uppercase form.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.shownDialogContaining;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Bank-card certification: the filled form is checked by the bureau, whose order goes on to the SMS confirm, where
 * the code sent to the phone saves the record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class CardCertActivityTest {

    @Test
    public void checkedCardOfAnIdEndingInXIsCertifiedWithTheSmsCode() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("cardcert", "Passw0rd!", "13800138001");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.sjh = u.sjh;
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);
        // The certificate-type list the form offers, stored before the screen is built: a single
        // entry with code 201.
        LocalStorageUtil.setCertTypeOfUnioncard("[{\"sfzjlxdm\":\"201\",\"sfzjlxmc\":\"居民身份证\"}]");

        CardCertActivity a = Robolectric.buildActivity(CardCertActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_peopledetail_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_peopledetail_id)).setText("11010519900101007x");
        ((TextView) a.findViewById(R.id.tv_peopledetail_expire_value)).setText("2040-01-01");
        ((TextView) a.findViewById(R.id.tv_peopledetail_sex_value)).setText("男");
        ((TextView) a.findViewById(R.id.tv_peopledetail_born_value)).setText("1990-01-01");
        ((EditText) a.findViewById(R.id.et_peopledetail_card)).setText("6222020200112233445");
        ((CheckBox) a.findViewById(R.id.cb_cert_peopledetail_confirm)).setChecked(true);
        a.findViewById(R.id.btn_peopledetail_next).performClick();

        ShadowActivity sa = shadowOf(a);
        // The check goes to the server asynchronously, and the confirm screen starts only after it
        // answers.
        waitUntil(() -> sa.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
        Intent intent = next.intent;
        assertEquals(SmsConfirmActivity.class.getName(), intent.getComponent().getClassName());
        // The form starts the SMS confirm with request code 1.
        assertEquals(1, next.requestCode);
        assertEquals("CERT_CARD", intent.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));
        ConfirmCertInfo info = (ConfirmCertInfo) intent.getSerializableExtra("ACTIVITY_INTENT_TRANS_SECOND");
        // The order id carried to the confirm screen must be a card order the server stored,
        // holding the typed card number.
        assertTrue(s.cardOrders.containsKey(info.orderId));
        assertEquals("6222020200112233445", s.cardOrders.get(info.orderId).get("yhkh").getAsString());

        SmsConfirmActivity sms = Robolectric.buildActivity(SmsConfirmActivity.class, intent).setup().get();
        sms.findViewById(R.id.btn_smsconfirm_sms).performClick();
        waitUntil("the SMS code", () -> s.state().lastSmsCode(u.sjh) != null);
        String code = s.state().lastSmsCode(u.sjh);
        ((EditText) sms.findViewById(R.id.et_smsconfirm_sms)).setText(code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.btn_smsconfirm_confirm).performClick();
        waitUntil("the wrong code refused", () -> shownDialogContaining("短信验证码错误") != null);
        // The refused code must not create the record.
        assertNull(s.state().realNameByZjhm("11010519900101007X"));
        ((EditText) sms.findViewById(R.id.et_smsconfirm_sms)).setText(code);
        sms.findViewById(R.id.btn_smsconfirm_confirm).performClick();
        // Retrying on the same screen with the code that was sent creates the record.
        waitUntil("the record", () -> s.state().realNameByZjhm("11010519900101007X") != null);
        // The record's smxxid matches the one set on the logged-in user.
        assertEquals(s.state().realNameByZjhm("11010519900101007X").smxxid, u.smxxid);
    }
}
