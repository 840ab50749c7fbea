/*
 * Tests the forgot-password screen reached from the login screen's user tab. The first test
 * registers a user and requests an SMS code for its phone, expecting the screen to fill in the
 * account name found for that phone. After the code, a new password and the dialog's positive
 * button, it checks that the bureau stored the new password and that the screen finished. The
 * second test checks that the match marker updates when the confirmation is typed before the new
 * password.
 */
package cn.com.talvonia.servyouzhuhai.activity.forgetpassword.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.clickDialogPositive;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.fragment;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.fragment.login.person.child.LoginUserFragment;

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
public class ForgetPasswordActivityTest {

    @Test
    public void theAccountFoundByPhoneGetsTheNewPasswordAfterTheSmsCode() throws Exception {
        // bureau() resets the shared server, logs out any earlier session and records privacy
        // consent, so the login screen starts logged out.
        BureauServer bureau = bureau();
        String phone = "13800000004";
        bureau.state().addUser("zhaoliu1", "Abcd1234", phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The link sits in LoginUserFragment's view; fragment() searches nested child fragments to
        // find it.
        fragment(login, LoginUserFragment.class).requireView().findViewById(R.id.tv_login_forget_password).performClick();

        // nextStarted skips other intents the login screen opened until ForgetPasswordActivity's
        // appears.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                nextStarted(login, ForgetPasswordActivity.class)).setup().get();
        ((EditText) forget.findViewById(R.id.et_smsconfirm_phone)).setText(phone);
        forget.findViewById(R.id.btn_smsconfirm_sms).performClick();
        // The name check below relies on the phone lookup reply, which has been handled by the
        // time the SMS code exists on the server.
        waitUntil("the SMS code", () -> bureau.state().lastSmsCode(phone) != null);
        assertEquals("zhaoliu1", ((EditText) forget.findViewById(R.id.et_forgetpassword_username)).getText().toString());
        ((EditText) forget.findViewById(R.id.et_smsconfirm_sms)).setText(bureau.state().lastSmsCode(phone));
        ((EditText) forget.findViewById(R.id.et_forgetpassword_new)).setText("Reset9876");
        ((EditText) forget.findViewById(R.id.et_forgetpassword_new_confirm)).setText("Reset9876");
        forget.findViewById(R.id.btn_forgetpassword_sure).performClick();
        // clickDialogPositive waits for a showing dialog, presses its positive button and idles
        // the main looper before the checks run.
        clickDialogPositive();

        // The password is read back from the server's user record, not from the screen.
        assertEquals("Reset9876", bureau.state().userByName("zhaoliu1").password);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void confirmationTypedFirstIsMarkedEqualOnceTheNewPasswordMatches() throws Exception {
        // Only the reset and login state matter here; no user or SMS is needed.
        bureau();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        fragment(login, LoginUserFragment.class).requireView().findViewById(R.id.tv_login_forget_password).performClick();

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                nextStarted(login, ForgetPasswordActivity.class)).setup().get();
        ((EditText) forget.findViewById(R.id.et_forgetpassword_new_confirm)).setText("Abcd1234");
        ((EditText) forget.findViewById(R.id.et_forgetpassword_new)).setText("Abcd1234");

        // The confirmation was typed first, so the right marker must be set again when the new
        // password field changes, not only when the confirmation does.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_forget_password_new_confirm_warning_right).getVisibility());
        assertEquals(View.GONE, forget.findViewById(R.id.tv_forget_password_new_confirm_warning_wrong).getVisibility());
    }
}
