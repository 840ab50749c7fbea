/*
 * Drives DialogManager chains over a MainActivity built under Robolectric to check that each
 * dialog interceptor either lets the chain go on or halts it with its dialog. Tests seed the
 * shared BureauServer state with accounts, real-name records and taxpayers, log in through
 * UserInfoManager, then either start a one-step chain with stopsAt or wait for the dialog that
 * MainActivity's own login chain raises. Dialogs are matched by class and by the activity at the
 * root of their context. Opened screens are read from the activity's queue of started intents, and
 * each read drains that queue. setUp logs out before building the activity so the activity's own
 * chain has nothing to show at start.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.CertUpdateActivity;
import cn.com.talvonia.servyouzhuhai.activity.main.imps.MainActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.AgreedTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.base.StandInTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorCertification;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorConfirmTaxpayer;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorDateValidity;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorDeclare;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorNotification;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorQueryDeviceId;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorUpdateRealName;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorUserInfoFill;
import cn.com.talvonia.servyouzhuhai.comon.operations.OperationsManager;
import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare;
import cn.com.talvonia.servyouzhuhai.comon.operations.imps.VATDeclareOperations;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.DateValidityDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.DeclareDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.NotificationDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.DeviceIDUtil;
import com.app.baseframework.web.WebNewActivity;
import com.example.servyouappzhuhai.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import bureau.BureauServer;
import bureau.BureauState;

/**
 * The startup dialog chain MainActivity builds, against the bureau stand-in: its steps run one after another, and
 * each step stops the chain with its dialog in the state it is for. MainActivity runs UserInfoFill, Certification,
 * DateValidity and UpdateRealName itself on every login, so those show through login alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedTaxBaseApplication.class)
public class DialogChainTest {

    /**
     * Built in setUp and destroyed in tearDown, so each test gets a fresh MainActivity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Host passed to every interceptor; shown and opened also use it to pick out this activity's
     * dialogs and started intents.
     */
    private Activity activity;
    /**
     * Filled only by stopsAt, one per test instance; tests that call stopsAt read its size after
     * the click to see whether the step let the chain finish.
     */
    private final DialogManager chain = new DialogManager();

    @Before
    public void setUp() throws Exception {
        // push starts on a thread once the user agreed
        Thread.sleep(300);
        // logged out, MainActivity's own chain passes through at once
        UserInfoManager.getInstance().onLogout();
        // setup() takes the activity through create, start and resume, so MainActivity has already
        // run its own chain before any test body starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Null when setUp failed before the activity was built.
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Adds an account with no real-name record and logs it in with no company. The device-id and
     * certification tests use this account, with an empty deviceId meaning no device is bound yet.
     */
    private BureauState.User login(String deviceId) throws Exception {
        BureauState.User user = BureauServer.shared().state().addUser("zhangsan01", "Abc12345", "13800000001");
        user.deviceId = deviceId;
        login(user, null, null);
        return user;
    }

    /** A person with a real name on record, its phone the account's: the steps after login pass for it. */
    private BureauState.RealName realName() throws Exception {
        BureauState state = BureauServer.shared().state();
        BureauState.User user = state.addUser("lisi02", "Abc12345", "13800000002");
        // The last argument is the account's own phone, so the record matches the account; one
        // test sets sjhm afterwards to make the two differ.
        return state.addRealName(user, "李四", "201", "440402199001011234", user.sjh);
    }

    private void login(BureauState.RealName rn, TaxCompanyBean company) throws Exception {
        // Finds the account by the record's id number, so rn must be a record added together with
        // its account, as realName() adds it.
        login(BureauServer.shared().state().userByZjhm(rn.zjhm), rn, company);
    }

    private void login(BureauState.User user, BureauState.RealName rn, TaxCompanyBean company) throws Exception {
        PersonRole role = new PersonRole();
        role.yhm = user.yhm;
        role.yhid = user.yhid;
        // The real-name fields go into the role only when a record is given; with null the role
        // carries just the account name and id.
        if (rn != null) {
            role.xm = rn.xm;
            role.zjhm = rn.zjhm;
            role.zjlx = rn.zjlx;
            role.smxxid = rn.smxxid;
        }
        // Every call opens a new bureau session for the account. The company list is always empty,
        // and company, which may be null, becomes the selected one.
        UserInfoManager.getInstance().onLogin(role, BureauServer.shared().state().newSession(user),
                new ArrayList<TaxCompanyBean>(), company);
    }

    /**
     * Registers a taxpayer with an empty fourth field and copies its nsrsbh, nsrmc, djxh and
     * nsrztid into a bean; qybdid is a fixed value, not the id of a bureau binding.
     */
    private TaxCompanyBean company() throws Exception {
        BureauState.Taxpayer t = BureauServer.shared().state().addTaxpayer("91440400MA5DLG0001", "珠海弹窗测试有限公司",
                "10114404000000000001", "");
        TaxCompanyBean company = new TaxCompanyBean();
        company.qybdid = "QYBD1";
        company.gsnsrsbh = t.nsrsbh;
        company.nsrmc = t.nsrmc;
        company.gszdjxh = t.djxh;
        company.nsrztid = t.nsrztid;
        return company;
    }

    /** The step alone in a chain: it shows its dialog and the chain waits on it. */
    private Dialog stopsAt(IDialogInterceptor step, Class<? extends Dialog> type) throws Exception {
        // Each test here calls stopsAt at most once, because chain is shared and a second step
        // would queue behind the first.
        chain.addInterceptor(step);
        chain.onStart();
        Dialog dialog = shown(type);
        // Still one step: a step that has shown its dialog stays in the chain until that dialog's
        // button is handled.
        assertEquals(1, chain.size());
        return dialog;
    }

    /** The dialog of this class showing over the activity (other activities' chains show theirs too). */
    private Dialog shown(Class<? extends Dialog> type) throws Exception {
        // A one-cell array lets the lambda hand the match back out.
        final Dialog[] found = new Dialog[1];
        assertTrue(StandInTaxBaseApplication.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Context c = d.getContext();
                // Unwraps ContextWrapper layers until it reaches the activity or a context that
                // isn't a wrapper. A dialog built on a wrapper around the activity therefore still
                // counts as the activity's.
                while (c instanceof ContextWrapper && c != activity) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                // The class must match exactly, so a subclass of type is not taken; when several
                // dialogs match, the last one in the shown list wins.
                if (d.getClass() == type && d.isShowing() && c == activity) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private Dialog click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /** The screen (class name or action) the activity opened. */
    private Intent opened(String screen) throws Exception {
        final Intent[] found = new Intent[1];
        assertTrue(StandInTaxBaseApplication.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so every poll empties the
            // queue and non-matching intents are gone for later calls.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // && binds tighter than ||: the intent matches on its action, or on its
                // component's class name when it has a component.
                if (screen.equals(i.getAction()) || i.getComponent() != null && screen.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    @Test
    public void loggedOutChainRunsThroughEveryStep() throws Exception {
        final DialogManager manager = new DialogManager();
        manager.addInterceptor(new DialogInterceptorQueryDeviceId(activity));
        manager.addInterceptor(new DialogInterceptorNotification(activity));
        manager.addInterceptor(new DialogInterceptorUserInfoFill(activity));
        manager.addInterceptor(new DialogInterceptorCertification(activity));
        manager.addInterceptor(new DialogInterceptorDateValidity(activity));
        manager.addInterceptor(new DialogInterceptorUpdateRealName(activity));
        manager.addInterceptor(new DialogInterceptorConfirmTaxpayer(activity));
        manager.addInterceptor(new DialogInterceptorDeclare(activity));
        // With nobody logged in, each of the eight steps lets the chain go on. A step that stopped
        // would leave the size above zero, and the wait would fail.
        manager.onStart();
        assertTrue(StandInTaxBaseApplication.waitFor(() -> manager.size() == 0));
    }

    @Test
    public void queryDeviceIdBindsThisDeviceWhenNoneIs() throws Exception {
        final BureauState.User user = login("");
        final DialogManager manager = new DialogManager();
        manager.addInterceptor(new DialogInterceptorQueryDeviceId(activity));
        manager.onStart();
        // Both conditions must hold: the step left the chain, and the bureau now records this
        // device's id for the account.
        assertTrue(StandInTaxBaseApplication.waitFor(() -> manager.size() == 0
                && DeviceIDUtil.INSTANCE.getDeviceID(BaseApplication.app).equals(user.deviceId)));
    }

    @Test
    public void queryDeviceIdStopsTheChainOnAnotherDevice() throws Exception {
        // real-named, so MainActivity's own steps on login show nothing
        BureauState.RealName rn = realName();
        // Bound to an id other than this device's before login.
        BureauServer.shared().state().userByZjhm(rn.zjhm).deviceId = "another-device";
        login(rn, null);
        final DialogManager manager = new DialogManager();
        manager.addInterceptor(new DialogInterceptorQueryDeviceId(activity));
        manager.addInterceptor(new DialogInterceptorNotification(activity));
        manager.onStart();
        assertTrue(StandInTaxBaseApplication.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing() && manager.size() == 0);
        // Both steps are still queued: the device-id step halted with its dialog, and the
        // notification step behind it was not removed.
        assertEquals(2, manager.size());
    }

    @Test
    public void notificationOpensTheAppSettingsWhenNotificationsAreOff() throws Exception {
        login(realName(), null);
        // The notification step is checked with notifications switched off in
        // NotificationManager's shadow.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        click(stopsAt(new DialogInterceptorNotification(activity), NotificationDialog.class), R.id.btn_dialog_positive);
        // The settings intent's data URI has this app's package name as its scheme-specific part.
        assertEquals(activity.getPackageName(), opened(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getData().getSchemeSpecificPart());
        // The positive button also ends the step, which empties the chain.
        assertEquals(0, chain.size());
    }

    @Test
    public void userInfoFillOpensTheFillPageAndStaysUp() throws Exception {
        login(""); // no real name: the bureau asks for the user's info
        // No test chain is used here: MainActivity's own chain raises this dialog on login.
        Dialog dialog = click(shown(TalvoniaAlertDialog.class), R.id.btn_dialog_positive);
        assertTrue(opened(TaxWebActivity.class.getName()).getStringExtra("url").contains("target=yhxxbc"));
        // The dialog is still showing after the fill page opens, while the other steps tested here
        // leave an empty chain once clicked.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void certificationOffersRealNameToAPersonWithout() throws Exception {
        login("");
        // Same kind of account without a real name, this time handled by the certification step on
        // its own.
        click(stopsAt(new DialogInterceptorCertification(activity), CertificationDialog.class), R.id.btn_dialog_positive);
        opened(CertSelectActivity.class.getName());
        assertEquals(0, chain.size());
    }

    @Test
    public void dateValidityAsksToUpdateAnExpiredDocument() throws Exception {
        BureauState.RealName rn = realName();
        // An expiry already past, for MainActivity's own date-validity step on login.
        rn.zjyxqz = "2020-01-01";
        login(rn, null);
        click(shown(DateValidityDialog.class), R.id.btn_dialog_positive);
        // The default is false, so the assertion fails when the extra is missing.
        assertTrue(opened(CertSelectActivity.class.getName()).getBooleanExtra("isUpdate", false));
    }

    @Test
    public void updateRealNameOpensTheUpdateWhenThePhoneOnRecordDiffers() throws Exception {
        BureauState.RealName rn = realName();
        // A phone on the record other than the account's, for MainActivity's own update-real-name
        // step.
        rn.sjhm = "13900000009";
        login(rn, null);
        click(shown(TalvoniaAlertDialog.class), R.id.btn_dialog_positive);
        opened(CertUpdateActivity.class.getName());
    }

    @Test
    public void confirmTaxpayerOpensTheConfirmationPage() throws Exception {
        TaxCompanyBean company = company();
        // Marks this taxpayer number at the bureau as one that needs confirming.
        BureauServer.shared().needConfirm.add(company.gsnsrsbh);
        login(realName(), company);
        click(stopsAt(new DialogInterceptorConfirmTaxpayer(activity), TalvoniaAlertDialog.class), R.id.btn_dialog_positive);
        assertTrue(opened(TaxWebActivity.class.getName()).getStringExtra("url").contains("target=sureDjInfo"));
        assertEquals(0, chain.size());
    }

    @Test
    public void declareOpensTheSmallTaxpayerDeclaration() throws Exception {
        BureauServer server = BureauServer.shared();
        String url = server.baseUrl() + "/sbzs/xgmsb.html";
        // The bureau's VAT-declare config lists the declaration page under
        // SmallTaxpayerDeclarationURL, plus a video entry, both under the server's base url.
        server.state().vatDeclare.add("dataList", new Gson().fromJson("[{key:'SmallTaxpayerDeclarationURL',value:'" + url
                + "'},{key:'DeclarationTeachingVideo',value:'" + server.baseUrl() + "/sbzs/video.mp4'}]", JsonArray.class));
        OperationsManager.getInstance().RunTask(new VATDeclareOperations());
        // Waits until the locally stored webview entry holds this url, so the declare step reads
        // this config and not an earlier one.
        assertTrue(StandInTaxBaseApplication.waitFor(() -> PreferencesVATDeclare.getWebview() != null
                && url.equals(PreferencesVATDeclare.getWebview().getValue())));
        TaxCompanyBean company = company();
        // zzslx on the bureau's taxpayer is set to "0" before login, the case this test checks the
        // declare dialog for.
        server.state().taxpayerByNumber(company.gsnsrsbh).zzslx = "0";
        login(realName(), company);
        click(stopsAt(new DialogInterceptorDeclare(activity), DeclareDialog.class), R.id.btn_dialog_positive);
        // The page opens with exactly the configured url.
        assertEquals(url, opened(WebNewActivity.class.getName()).getStringExtra("url"));
        assertEquals(0, chain.size());
    }
}
