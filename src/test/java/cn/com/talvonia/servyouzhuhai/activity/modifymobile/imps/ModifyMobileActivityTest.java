/*
 * Covers the two ways the mobile number can be changed from person info, both against the
 * in-process bureau. The SMS path asks for codes for the old and new numbers, reads each code back
 * from the bureau's state and types it in, then checks the user's sjh on the bureau. The face path
 * binds the identity module's service by hand and checks that its refusal appears in a dialog
 * while the select screen stays open. shownMessage pulls that refusal text out of the currently
 * showing dialogs.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.logIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.modifymobile.select.ModifyMobileSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.imps.PersonInfoActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;
import cn.obdavio.sdk.wiiauth.WiiAuthService;
import cn.obdavio.sdk.wiiauth.activities.AuthEntryActivity;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import bureau.BureauServer;
import bureau.BureauState;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class ModifyMobileActivityTest {

    @Test
    public void theMobileIsChangedWithCodesSentToTheOldAndTheNewNumber() throws Exception {
        BureauServer bureau = bureau();
        String oldPhone = "13800000008";
        String newPhone = "13900000008";
        // The old number given here is the one the modify screen must prefill and the one the
        // first code goes to.
        BureauState.User user = bureau.state().addUser("wushi001", "Abcd1234", oldPhone);
        user.agreements.add("02");
        logIn("wushi001", "Abcd1234");

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)).setup().get();
        MenuItemView mobileRow = info.findViewById(R.id.div_person_mobile);
        // The mobile row fills in only after person info loads, so the click waits until it shows
        // the old number.
        waitUntil("the person info", () -> oldPhone.equals(mobileRow.getEditText()));
        mobileRow.performClick();
        ModifyMobileSelectActivity select = Robolectric.buildActivity(ModifyMobileSelectActivity.class,
                nextStarted(info, ModifyMobileSelectActivity.class)).setup().get();
        // Chooses the SMS route on the select screen; the face button is used in the other test.
        select.findViewById(R.id.btn_modify_mobile_phone).performClick();

        ModifyMobileActivity modify = Robolectric.buildActivity(ModifyMobileActivity.class,
                nextStarted(select, ModifyMobileActivity.class)).setup().get();
        assertEquals(oldPhone, ((EditText) modify.findViewById(R.id.et_old_phone)).getText().toString());
        modify.findViewById(R.id.btn_sms_old_phone).performClick();
        // lastSmsCode stays null until the bureau has handled the send, so the code is awaited
        // before it is read and typed.
        waitUntil("the code to the old number", () -> bureau.state().lastSmsCode(oldPhone) != null);
        ((EditText) modify.findViewById(R.id.et_sms_old_phone)).setText(bureau.state().lastSmsCode(oldPhone));
        ((EditText) modify.findViewById(R.id.et_new_phone)).setText(newPhone);
        // The new number is typed before its code is asked for; the wait below looks the code up
        // under newPhone.
        modify.findViewById(R.id.btn_sms_new_phone).performClick();
        waitUntil("the code to the new number", () -> bureau.state().lastSmsCode(newPhone) != null);
        ((EditText) modify.findViewById(R.id.et_sms_new_phone)).setText(bureau.state().lastSmsCode(newPhone));
        modify.findViewById(R.id.btn_confirm).performClick();

        waitUntil("the screen to close", modify::isFinishing);
        // 10010 is the result code this path returns, and the bureau's record must now hold the
        // new number.
        assertEquals(10010, shadowOf(modify).getResultCode());
        assertEquals(newPhone, user.sjh);
    }

    /**
     * Changing the number by face: the CTID check goes to the identity module, whose device check refuses here (no
     * sensors); the app shows that refusal and the new-number screen does not open.
     */
    @Test
    public void theFaceCheckOfTheNewNumberPathEndsAtTheIdentityModulesRefusal() throws Exception {
        BureauServer bureau = bureau();
        // The user gets real-name data and the local face cert-type list holds type "201", the
        // same type as the real-name record, so the face route gets as far as the identity module.
        BureauState.User user = bureau.state().addUser("facechk1", "Abcd1234", "13800000009");
        user.agreements.add("02");
        bureau.state().addRealName(user, "郑十", "201", "440101199001011256", user.sjh);
        LocalStorageUtil.setCertTypeOfFace("[{\"sfzjlxdm\":\"201\",\"sfzjlxmc\":\"居民身份证\"}]");
        Application app = RuntimeEnvironment.getApplication();
        // the system would bind the service the manifest declares for this action
        Intent bind = new Intent("android.intent.action.wiiauth.service").setPackage(app.getPackageName());
        // Robolectric does not start a service on bind, so the service is created here and its
        // onBind binder registered for this bind intent; a bindService with an equal intent then
        // receives this binder.
        WiiAuthService service = Robolectric.buildService(WiiAuthService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, WiiAuthService.class), service.onBind(bind));
        logIn(user.yhm, "Abcd1234");

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(app, PersonInfoActivity.class)).setup().get();
        MenuItemView mobileRow = info.findViewById(R.id.div_person_mobile);
        waitUntil("the person info", () -> user.sjh.equals(mobileRow.getEditText()));
        mobileRow.performClick();
        ModifyMobileSelectActivity select = Robolectric.buildActivity(ModifyMobileSelectActivity.class,
                nextStarted(info, ModifyMobileSelectActivity.class)).setup().get();
        select.findViewById(R.id.btn_modify_mobile_face).performClick();

        // The auth entry screen is built from the intent the select screen started; only its
        // outcome is observed, through the dialogs.
        Robolectric.buildActivity(AuthEntryActivity.class, nextStarted(select, AuthEntryActivity.class)).setup();
        // A one-slot array lets the lambda keep the message it saw, since a lambda cannot assign a
        // local variable.
        String[] refusal = new String[1];
        waitUntil("the verdict", () -> (refusal[0] = shownMessage()) != null);
        // The refusal text is the assertion message, so a failure prints what was shown; the
        // pattern only requires "0x1" followed by a digit from 1 to 9 somewhere in it.
        assertTrue(refusal[0], refusal[0].matches(".*0x1[1-9].*"));
        // With the auth entry intent already taken, no further screen was started from select and
        // select is still open, so the new-number screen was never reached.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());
    }

    /**
     * Returns the text of the first dialog that is still showing and has non-empty content in
     * tv_dialog_content, or null if none does. ShadowDialog lists every dialog shown so far, so
     * the isShowing check keeps an already dismissed dialog from answering; dialogs without that
     * view are skipped.
     */
    private static String shownMessage() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.findViewById(R.id.tv_dialog_content);
            if (d.isShowing() && content != null && content.getText().length() > 0) {
                return content.getText().toString();
            }
        }
        return null;
    }
}
