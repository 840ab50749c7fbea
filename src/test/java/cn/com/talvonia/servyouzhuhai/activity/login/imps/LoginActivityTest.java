/*
 * Drives LoginActivity under Robolectric against the BureauServer that bureau() returns, for
 * password login, SMS-code login on the phone and ZJHM forms, company login by credit code, and
 * the SMS check screen that follows a login once user.deviceId is set. Each test seeds users and
 * taxpayers in bureau.state(), fills the form's EditTexts found by id, clicks btn_login_enter and
 * then polls with waitUntil until loggedIn reports the session, because the answer arrives later.
 * realNamedUser, personForm and codeLogin hold the shared steps: the seeded user, reaching a
 * person form through the login-way picker, and the switch, request, wait and type sequence of a
 * code login.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.dialogText;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.fragment;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.loggedIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.typeLogin;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerView;
import cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment;
import cn.com.talvonia.servyouzhuhai.fragment.login.person.child.LoginIdentityFragment;
import cn.com.talvonia.servyouzhuhai.fragment.login.person.child.LoginPhoneFragment;

import com.app.baseframework.manager.ThreadPoolManager;
import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ThreadPoolExecutor;

import bureau.BureauServer;
import bureau.BureauState;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class LoginActivityTest {

    /**
     * The ZJHM of every real-name record that realNamedUser adds and of the company's taxpayer;
     * substring(12) keeps the last six of its 18 characters for the phone form's tail box.
     */
    private static final String ZJHM = "440101199001011234";

    @Test
    public void aWrongPasswordIsRefusedAndNobodyIsLoggedIn() throws Exception {
        BureauServer bureau = bureau();
        // The user exists and has agreement "02", so only the typed password differs from what the
        // bureau holds.
        bureau.state().addUser("lisi0001", "Abcd1234", "13800000002").agreements.add("02");

        typeLogin("lisi0001", "Wrong999");

        // The refusal shows as a dialog, and no session is stored for the user.
        assertEquals("用户名或密码错误", dialogText());
        assertFalse(loggedIn("lisi0001"));
    }

    /** The code logins, by phone (with the ID number's tail) and by ID number: the code sent to the phone logs in, a wrong one is refused. */
    @Test
    public void aPersonLogsInByPhoneOrIdNumberWithTheCodeSentToThePhone() throws Exception {
        BureauServer bureau = bureau();
        BureauState.User user = realNamedUser(bureau, "smscode1", "13800000021");

        // Way 1 of the picker gives the phone form, way 2 (below) the ZJHM form.
        View form = personForm(1, LoginPhoneFragment.class);
        ((EditText) form.findViewById(R.id.et_login_phone)).setText(user.sjh);
        ((EditText) form.findViewById(R.id.et_login_identity_last)).setText(ZJHM.substring(12));
        // An empty typo types exactly the code that reached the phone, so this login succeeds.
        codeLogin(bureau, form, "");
        waitUntil("the login by phone", () -> loggedIn(user.yhm));

        // Logging out first keeps the session from the phone login from satisfying the later
        // loggedIn checks.
        UserInfoManager.getInstance().onLogout();
        // personForm builds a new LoginActivity, so this form starts in password mode again.
        form = personForm(2, LoginIdentityFragment.class);
        ((EditText) form.findViewById(R.id.et_login_identity)).setText(ZJHM);
        // The typo "9" is appended to the real code, so a sent code of 123456 is typed as 1234569
        // and refused.
        codeLogin(bureau, form, "9");
        assertEquals("短信验证码错误", dialogText());
        assertFalse(loggedIn(user.yhm));
        ((EditText) form.findViewById(R.id.et_login_verification_code)).setText(bureau.state().lastSmsCode(user.sjh));
        form.findViewById(R.id.btn_login_enter).performClick();
        waitUntil("the login by ID number", () -> loggedIn(user.yhm));
    }

    /** Choosing the code on the phone form hides the password box and shows the code box with its button. */
    @Test
    public void theCodeModeShowsTheCodeBoxInsteadOfThePassword() throws Exception {
        // The bureau is set up as in the other tests, though this test only checks which views are
        // shown.
        bureau();
        View form = personForm(1, LoginPhoneFragment.class);
        assertTrue(form.findViewById(R.id.et_login_password).isShown());
        assertFalse(form.findViewById(R.id.et_login_verification_code).isShown());

        // The same click that codeLogin uses to switch a form to the code.
        form.findViewById(R.id.tv_login_verification_code).performClick();

        assertFalse(form.findViewById(R.id.et_login_password).isShown());
        assertFalse(form.findViewById(R.id.iv_login_password_secret).isShown());
        assertTrue(form.findViewById(R.id.et_login_verification_code).isShown());
        assertTrue(form.findViewById(R.id.btn_login_sms).isShown());
    }

    /** Switching a filled password form (phone, then ID number) to the code disables the login until a code is typed. */
    @Test
    public void theCodeModeDisablesTheLoginUntilACodeIsTyped() throws Exception {
        bureau();
        View form = personForm(1, LoginPhoneFragment.class);
        ((EditText) form.findViewById(R.id.et_login_phone)).setText("13800000025");
        ((EditText) form.findViewById(R.id.et_login_password)).setText("Abcd1234");
        // In password mode a filled identifier and password are enough to enable the login.
        assertTrue(form.findViewById(R.id.btn_login_enter).isEnabled());
        form.findViewById(R.id.tv_login_verification_code).performClick();
        assertFalse(form.findViewById(R.id.btn_login_enter).isEnabled());

        form = personForm(2, LoginIdentityFragment.class);
        ((EditText) form.findViewById(R.id.et_login_identity)).setText(ZJHM);
        ((EditText) form.findViewById(R.id.et_login_password)).setText("Abcd1234");
        assertTrue(form.findViewById(R.id.btn_login_enter).isEnabled());
        form.findViewById(R.id.tv_login_verification_code).performClick();
        assertFalse(form.findViewById(R.id.btn_login_enter).isEnabled());
    }

    @Test
    public void aPersonLogsInByIdNumberAndPassword() throws Exception {
        BureauServer bureau = bureau();
        BureauState.User user = realNamedUser(bureau, "idlogin1", "13800000022");

        View form = personForm(2, LoginIdentityFragment.class);
        ((EditText) form.findViewById(R.id.et_login_identity)).setText(ZJHM);
        ((EditText) form.findViewById(R.id.et_login_password)).setText("Abcd1234");
        form.findViewById(R.id.btn_login_enter).performClick();

        waitUntil("the login", () -> loggedIn(user.yhm));
    }

    /**
     * The company tab is on screen without a tab click, so the company fragment is read straight
     * from the new activity.
     */
    @Test
    public void aCompanyLoginSelectsTheCompanyOfTheCreditCode() throws Exception {
        BureauServer bureau = bureau();
        BureauState.User user = realNamedUser(bureau, "company1", "13800000023");
        BureauState.Taxpayer company = bureau.state().addTaxpayer("91440101MA5CXXXX1A", "广州某某有限公司", "10114401000000000001", ZJHM);
        // The credit code is made equal to nsrsbh, and the form below is filled with this shxydm.
        company.shxydm = company.nsrsbh;
        // Binding with "03" gives the binding whose id the bureau should record as selected after
        // the login.
        BureauState.Binding binding = bureau.state().bind(user, company, "03");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        View form = fragment(login, LoginCompanyFragment.class).requireView();
        ((EditText) form.findViewById(R.id.et_login_company_shxydm)).setText(company.shxydm);
        ((EditText) form.findViewById(R.id.et_login_user)).setText(user.yhm);
        ((EditText) form.findViewById(R.id.et_login_password)).setText("Abcd1234");
        form.findViewById(R.id.btn_login_enter).performClick();

        waitUntil("the login", () -> loggedIn(user.yhm));
        // The login both picks the company in UserInfoManager and tells the bureau which binding
        // was chosen, keyed by the session from onGetTCG().
        assertEquals(company.nsrmc, UserInfoManager.getInstance().onGetSelectedCompany().nsrmc);
        assertEquals(binding.id, bureau.state().selected.get(UserInfoManager.getInstance().onGetTCG()));
    }

    @Test
    public void aLoginFromAnotherDeviceAsksForTheCodeSentToThePhone() throws Exception {
        BureauServer bureau = bureau();
        BureauState.User user = realNamedUser(bureau, "twofa001", "13800000024");
        // With deviceId set, the password login below starts SmsConfirmActivity instead of logging
        // in at once.
        user.deviceId = "feedfacefeedface";

        LoginActivity login = typeLogin(user.yhm, "Abcd1234");
        // The check screen is built from the very intent LoginActivity sent, so it gets that
        // intent's extras.
        Intent check = nextStarted(login, SmsConfirmActivity.class);
        SmsConfirmActivity sms = Robolectric.buildActivity(SmsConfirmActivity.class, check).setup().get();
        sms.findViewById(R.id.btn_smsconfirm_sms).performClick();
        // Both conditions are needed: the code being stored does not mean the request's thread is
        // done; once the pool is idle, the main-looper idle below runs the callbacks it posted.
        waitUntil("the code to the phone", () -> bureau.state().lastSmsCode(user.sjh) != null
                && ((ThreadPoolExecutor) ThreadPoolManager.getInstance().getThreadPool(false)).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Until the code is confirmed there is still no session.
        assertFalse(loggedIn(user.yhm));
        ((EditText) sms.findViewById(R.id.et_smsconfirm_sms)).setText(bureau.state().lastSmsCode(user.sjh));
        sms.findViewById(R.id.btn_smsconfirm_confirm).performClick();

        waitUntil("the login", () -> loggedIn(user.yhm));
        waitUntil("the check to close", sms::isFinishing);
        // The check screen finishes with this result code for the activity that started it.
        assertEquals(10015, shadowOf(sms).getResultCode());
    }

    /** Switches the form to the code, asks for it, types what reached the phone (and the typo) and presses the enabled login. */
    private static void codeLogin(BureauServer bureau, View form, String typo) throws InterruptedException {
        // The count before the request is where the new message lands: with 2 messages already
        // sent, the new code is read from index 2.
        int sent = bureau.state().sms.size();
        form.findViewById(R.id.tv_login_verification_code).performClick();
        form.findViewById(R.id.btn_login_sms).performClick();
        // Waits for the new message and for the pool to be idle, as the device test does, before
        // idling the main looper so the form has the answer.
        waitUntil("the code to the phone", () -> bureau.state().sms.size() > sent
                && ((ThreadPoolExecutor) ThreadPoolManager.getInstance().getThreadPool(false)).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.et_login_verification_code)).setText(bureau.state().sms.get(sent).code + typo);
        // The button must already be enabled by the typed code; the click would do nothing
        // otherwise.
        assertTrue(form.findViewById(R.id.btn_login_enter).isEnabled());
        form.findViewById(R.id.btn_login_enter).performClick();
    }

    /** A user with a real-name record (ID number ZJHM) who has agreed to the personal agreement. */
    private static BureauState.User realNamedUser(BureauServer bureau, String yhm, String phone) {
        // Every test types "Abcd1234", the password given here.
        BureauState.User user = bureau.state().addUser(yhm, "Abcd1234", phone);
        user.agreements.add("02");
        // The real-name record ties ZJHM and the phone to the user, which the ZJHM forms and the
        // company taxpayer rely on.
        bureau.state().addRealName(user, "测试", "201", ZJHM, phone);
        return user;
    }

    /** Opens the login screen, goes to the person tab and picks the form at the given place of the login-way picker. */
    private static View personForm(int way, Class<? extends androidx.fragment.app.Fragment> form) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((RadioGroup) login.findViewById(R.id.rg_fragment_tab)).getChildAt(1).performClick();
        // Opens the login-way picker as a popup window, read back through the application's
        // shadow.
        login.findViewById(R.id.layout_login_identity_type).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        PickerView wheel = picker.findViewById(R.id.picker);
        // Idling a second lets the popup and the wheel settle before the value is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Scrolls one step per round until the wheel's value reaches way; starting from 1, way 2
        // takes one round. The cap of 5 rounds stops a wheel that never moves from looping
        // forever, and the form lookup below then fails.
        for (int i = 0; i < 5 && wheel.getValue() < way; i++) {
            // The wheel is scrolled through its accessibility provider, the way a scroll action
            // reaches it without a touch gesture.
            wheel.getAccessibilityNodeProvider().performAction(View.NO_ID,
                    android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // computeScroll moves the wheel to where the scroll ended, so getValue in the loop
            // test sees the new place.
            wheel.computeScroll();
        }
        picker.findViewById(R.id.btn_complete).performClick();
        // Idling after the confirm lets the chosen fragment be put in place before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the fragment of the given class is not in the activity, which
        // fails the test.
        return fragment(login, form).requireView();
    }
}
