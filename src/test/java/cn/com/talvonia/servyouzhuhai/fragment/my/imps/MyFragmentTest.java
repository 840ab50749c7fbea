/*
 * Drives MainActivity's fourth tab under Robolectric against BureauServer, using the
 * AccountsTestSupport helpers. The first test opens the tab logged out, follows it into
 * LoginActivity and logs in through the company form. It then rebuilds MainActivity and clicks
 * each menu row in turn, checking the screen each row starts. The second test logs in an account
 * whose real-name record has an expired document and follows the certification dialog into the
 * update screen. myTab and next both read MainActivity's queue of started intents: myTab drains
 * what the screen opened on its own, and next takes one intent per click, so each click is paired
 * with one next.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.fragment;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.logIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.loggedIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.talvonia.servyouzhuhai.activity.about.imps.AboutActivity;
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps.CancelAccountActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.main.imps.MainActivity;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.imps.PersonInfoActivity;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps.NewSelectIdentityActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.operations.OperationsManager;
import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare;
import cn.com.talvonia.servyouzhuhai.comon.operations.imps.VATDeclareOperations;
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationedDialog;
import cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment;

import com.example.servyouappzhuhai.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import bureau.BureauServer;
import bureau.BureauState;

/**
 * The "my" tab as a user meets it: logged out its head opens the login screen; logged in (as the legal person of a
 * company) each entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class MyFragmentTest {

    @Test
    public void theEntriesOfTheMyTabOpenTheirScreens() throws Exception {
        BureauServer bureau = bureau();
        BureauState.User user = bureau.state().addUser("menu0001", "Abcd1234", "13800000031");
        user.agreements.add("02");
        bureau.state().addRealName(user, "王五", "201", "440101199001011278", user.sjh);
        BureauState.Taxpayer company = bureau.state().addTaxpayer("91440101MA5CYYYY2B", "广州某某贸易有限公司", "10114401000000000002", user.zjhm);
        // The credit code equals the taxpayer number, which is what the form's shxydm field gets
        // below.
        company.shxydm = company.nsrsbh;
        bureau.state().bind(user, company, "01");
        // the agreement entry's page address as the bureau's app config serves it; the authorisation and binding entries
        // are not served, so they fall back to the app's bundled defaults (vatdeclareoperations.json)
        bureau.state().vatDeclare = JsonParser.parseString("{\"tag\":\"0\",\"timestamp\":\"" + System.nanoTime() + "\",\"dataList\":["
                + "{\"key\":\"TaxXycxbdButton\",\"value\":\"" + bureau.baseUrl() + "/xycx.html\"}]}").getAsJsonObject();
        // Stores the served config; the wait requires the agreement entry to end with the served
        // page before any menu row is clicked.
        OperationsManager.getInstance().RunTask(new VATDeclareOperations());
        waitUntil("the app config", () -> PreferencesVATDeclare.getAgreement() != null
                && PreferencesVATDeclare.getAgreement().getValue().endsWith("/xycx.html"));

        // First build, still logged out, so the head row leads to login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myTab(main).findViewById(R.id.user_info_layout).performClick();
        // LoginActivity is built from the intent the main screen started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();
        // requireView throws if the fragment has no view yet.
        View form = fragment(login, LoginCompanyFragment.class).requireView();
        ((EditText) form.findViewById(R.id.et_login_company_shxydm)).setText(company.shxydm);
        ((EditText) form.findViewById(R.id.et_login_user)).setText(user.yhm);
        ((EditText) form.findViewById(R.id.et_login_password)).setText("Abcd1234");
        form.findViewById(R.id.btn_login_enter).performClick();
        // The login request goes to the bureau; the wait ends when the support helper reports this
        // account as logged in.
        waitUntil("the login", () -> loggedIn(user.yhm));

        // Rebuilt after login so the tab shows the logged-in menu.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = myTab(main);
        // "my certificate" asks for these; the user has granted them before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Each row id is paired with the screen class its click must start, in click order.
        // Several rows share TaxWebActivity, so for those only the class is checked, not which
        // page opens.
        Object[][] entries = {
                {R.id.user_info_layout, PersonInfoActivity.class},
                {R.id.choosecompany_layout, NewSelectIdentityActivity.class},
                {R.id.auth_layout, TaxWebActivity.class},
                {R.id.bind_layout, TaxWebActivity.class},
                {R.id.agreement_query, TaxWebActivity.class},
                {R.id.my_cert_layout, TaxWebActivity.class},
                {R.id.cert_manager_layout, TaxWebActivity.class},
                {R.id.cancel_account_layout, CancelAccountActivity.class},
                {R.id.help_layout, TaxWebActivity.class},
                {R.id.about_layout, AboutActivity.class},
                {R.id.policy_layout, TaxWebActivity.class},
        };
        for (Object[] entry : entries) {
            View row = my.findViewById((Integer) entry[0]);
            // isShown is false if the row or any of its parents is hidden; the failure message
            // names the row's resource entry.
            assertTrue(row.getResources().getResourceEntryName(row.getId()), row.isShown());
            row.performClick();
            // Takes this click's intent, so the next row's check starts from an empty queue.
            next(main, (Class<?>) entry[1]);
        }
    }

    @Test
    public void anExpiredDocumentOpensItsUpdateWithTheExpiryDate() throws Exception {
        BureauServer bureau = bureau();
        BureauState.User user = bureau.state().addUser("menu0002", "Abcd1234", "13800000032");
        user.agreements.add("02");
        // the account holds the id of its real-name record but not yet its id number, so the tab asks the bureau
        BureauState.RealName rn = bureau.state().addRealName(null, "王五", "201", "440101199001011278", user.sjh);
        rn.zjyxqz = "2020-01-01";
        // The account carries only the record's smxxid.
        user.smxxid = rn.smxxid;
        logIn(user.yhm, "Abcd1234");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myTab(main).findViewById(R.id.user_info_layout).performClick();
        // Polls until the latest dialog is a CertificationedDialog.
        waitUntil("the certification", () -> ShadowDialog.getLatestDialog() instanceof CertificationedDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_date_validity).performClick();
        Intent update = next(main, CertSelectActivity.class);
        assertTrue(update.getBooleanExtra("isUpdate", false));
        // The expiry is passed on as the ACTIVITY_INTENT_TRANS_FIRST extra.
        assertEquals("2020-01-01", update.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));
    }

    /** Chooses the fourth tab ("我的") from the tab bar and returns its page. */
    private static View myTab(MainActivity main) throws InterruptedException {
        ((LinearLayout) main.findViewById(R.id.linear_toggle_bar)).getChildAt(3).performClick();
        // Fragment index 3 belongs to the fourth tab; the wait ends once its view exists.
        waitUntil("the my tab", () -> main.getSupportFragmentManager().getFragments().get(3).getView() != null);
        // Loops until getNextStartedActivity returns null, so only intents started after this
        // point are counted.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened by itself are not the menu's
        }
        return main.getSupportFragmentManager().getFragments().get(3).getView();
    }

    /** The next screen the main screen opened, which must be the given one. */
    private static Intent next(MainActivity main, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent taken by the poll that ended the wait.
        waitUntil(screen.getSimpleName(), () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Compares full class names, so any other screen fails here.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
