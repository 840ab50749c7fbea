/*
 * Cancels a logged-in account through CancelAccountActivity against the bureau server from
 * AccountsTestSupport. The screen shows the account's phone number, the confirm box is ticked, an
 * SMS code is requested, and the code the server recorded is typed in and submitted. Success is
 * checked three ways: the success screen is started, the server no longer has the user, and the
 * app is no longer logged in as that user.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.loggedIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.logIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import bureau.BureauServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class CancelAccountActivityTest {

    @Test
    public void cancellingWithTheSmsCodeDeletesTheAccountLogsOutAndShowsTheSuccessScreen() throws Exception {
        BureauServer bureau = bureau();
        String phone = "13800000005";
        bureau.state().addUser("sunqi001", "Abcd1234", phone).agreements.add("02");
        // The user is logged in before the screen opens, so the screen can show the current
        // account's phone number.
        logIn("sunqi001", "Abcd1234");

        CancelAccountActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CancelAccountActivity.class)).setup().get();
        // The phone shown must be the one the account was created with.
        assertEquals(phone, ((TextView) cancel.findViewById(R.id.tv_phone)).getText().toString());
        ((CheckBox) cancel.findViewById(R.id.cb_smsconfirm_confirm)).setChecked(true);
        cancel.findViewById(R.id.btn_smsconfirm_sms).performClick();
        // The code is read from the server's state once it records a code for this phone, so no
        // real SMS is needed.
        waitUntil("the SMS code", () -> bureau.state().lastSmsCode(phone) != null);
        ((EditText) cancel.findViewById(R.id.et_smsconfirm_sms)).setText(bureau.state().lastSmsCode(phone));
        cancel.findViewById(R.id.btn_submit).performClick();

        // nextStarted waits for the success screen to be started and checks it, and building that
        // screen runs its own setup.
        Robolectric.buildActivity(CancelAccountSusActivity.class, nextStarted(cancel, CancelAccountSusActivity.class)).setup();
        // userByName returns null because the server has deleted the account.
        assertNull(bureau.state().userByName("sunqi001"));
        // The local login is cleared as well as the server account.
        assertFalse(loggedIn("sunqi001"));
    }
}
