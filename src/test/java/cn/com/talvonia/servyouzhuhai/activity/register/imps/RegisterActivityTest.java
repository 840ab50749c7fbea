/*
 * Walks the full registration path from a fresh login screen: the register link opens SMS
 * confirmation, whose code is read back from the bureau, and then the register form creates the
 * account. The LoginActivity controller is kept for the whole run because the last step delivers
 * the register screen's intent to it as a new intent. The bureau is checked for the new user and
 * its phone, and UserInfoManager for the logged-in name.
 */
package cn.com.talvonia.servyouzhuhai.activity.register.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.clickDialogPositive;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.fragment;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.loggedIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.fragment.login.person.child.LoginUserFragment;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import bureau.BureauServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class RegisterActivityTest {

    @Test
    public void registeringFromTheLoginScreenCreatesTheUserAndLogsItIn() throws Exception {
        BureauServer bureau = bureau();
        String phone = "13800000001";
        // The controller, not just the activity, is kept so that newIntent can later reach this
        // same instance.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        // The register link lives in the user-login fragment, so it is looked up in that
        // fragment's view.
        fragment(login.get(), LoginUserFragment.class).requireView().findViewById(R.id.tv_login_register).performClick();

        SmsConfirmActivity sms = Robolectric.buildActivity(SmsConfirmActivity.class,
                nextStarted(login.get(), SmsConfirmActivity.class)).setup().get();
        ((EditText) sms.findViewById(R.id.et_smsconfirm_phone)).setText(phone);
        sms.findViewById(R.id.btn_smsconfirm_sms).performClick();
        // The bureau has a code only after it handles the send, so the code is awaited before it
        // is typed.
        waitUntil("the SMS code", () -> bureau.state().lastSmsCode(phone) != null);
        ((EditText) sms.findViewById(R.id.et_smsconfirm_sms)).setText(bureau.state().lastSmsCode(phone));
        ((CheckBox) sms.findViewById(R.id.cb_smsconfirm_confirm)).setChecked(true);
        sms.findViewById(R.id.btn_smsconfirm_confirm).performClick();

        // The phone is never typed on the register screen, yet the new user must carry it, so it
        // has to reach this screen from the SMS step.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                nextStarted(sms, RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.et_register_user)).setText("zhangsan01");
        ((EditText) register.findViewById(R.id.et_register_password)).setText("Abcd1234");
        ((EditText) register.findViewById(R.id.et_register_confirm_password)).setText("Abcd1234");
        register.findViewById(R.id.btn_register_enter).performClick();
        // The dialog's positive button is pressed before the bureau is checked, and the check runs
        // with no wait.
        clickDialogPositive();
        assertNotNull(bureau.state().userByName("zhangsan01"));
        assertEquals(phone, bureau.state().userByName("zhangsan01").sjh);

        // LoginActivity is single-task: the register screen's intent reaches the open login screen, which logs in.
        login.newIntent(nextStarted(register, LoginActivity.class));
        // Logging in over the network takes time, so the logged-in user name is awaited.
        waitUntil("the login", () -> loggedIn("zhangsan01"));
        assertEquals("zhangsan01", UserInfoManager.getInstance().getUsername());
    }
}
