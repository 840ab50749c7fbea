/*
 * Starts MainActivity under StandInTaxBaseApplication and checks the first start: the four tab
 * labels, the title, the smrzInit request reaching BureauServer.shared(), LOGIN_EXPIRE_TIME taking
 * the bureau's value, the privacy dialog while no consent is stored, and the AntiService it starts
 * in the foreground. The second test leaves that dialog by back, logs in, starts again and checks
 * the dialog returns and that the full push init, seen as a "UMConfigure" log line starting with
 * "init ", waits for the confirm button. Consent and LOGIN_EXPIRE_TIME are statics shared with
 * earlier tests, so each test sets them before building the activity. paths() lists what the
 * bureau received, for both the wait and the printout.
 */
package cn.com.talvonia.servyouzhuhai.activity.main.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.logIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.StandInTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.dialog.PrivacyPolicyDialog;
import cn.com.talvonia.servyouzhuhai.service.AntiService;
import cn.com.talvonia.servyouzhuhai.service.AssistService;

import com.app.baseframework.util.PreferencesUtil;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import bureau.BureauServer;
import bureau.BureauState;

/**
 * The app's start (the README's start command): TaxBaseApplication boots against the bureau stand-in, the launcher
 * MainActivity comes up with its four tabs on the home tab, and its startup requests reach the bureau.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInTaxBaseApplication.class)
public class AppStartTest {

    @Test
    public void mainScreenShowsItsTabs() throws Exception {
        // the preferences are held in a static that outlives earlier tests: the user has not agreed yet
        com.app.baseframework.util.PreferencesUtil.putBoolean(cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue.KEY_AGREED_PRIVACY_POLICY, false);
        // the app's own session expiry, until the bureau's config that the start asked for arrives
        ConstantValue.LOGIN_EXPIRE_TIME = 0;
        // Built only after the statics above are set, since the start reads them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        LinearLayout bar = activity.findViewById(R.id.linear_toggle_bar);
        List<String> tabs = new ArrayList<>();
        // Collects each tab's tv_toggle_name text in bar order, giving the list compared with the
        // four labels below.
        for (int i = 0; i < bar.getChildCount(); i++) {
            tabs.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_toggle_name)).getText().toString());
        }
        TextView title = activity.findViewById(R.id.tv_title);
        final BureauServer server = BureauServer.shared();
        // The path alone shows only that the request was sent; the expiry matching the bureau's
        // value shows its answer was applied.
        StandInTaxBaseApplication.waitFor(() -> paths(server).contains("/bszm/service/smrzInit")
                && ConstantValue.LOGIN_EXPIRE_TIME == server.state().loginExpireTime);

        // The printout is for reading the test log; no assertion uses it.
        System.out.println("main screen: " + activity.getClass().getName());
        System.out.println("  title: " + title.getText());
        System.out.println("  tabs: " + tabs);
        System.out.println("  privacy-policy consent asked: "
                + (activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog") != null));
        System.out.println("  bureau " + server.baseUrl() + " received: " + paths(server));

        assertEquals("[首页, 办税, 服务, 我的]", tabs.toString());
        assertEquals("广东省电子税务局", title.getText().toString());
        assertTrue(paths(server).contains("/bszm/service/smrzInit"));
        // The dialog is there because consent was set to false before the start.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog") != null);
        assertEquals(server.state().loginExpireTime, ConstantValue.LOGIN_EXPIRE_TIME);
        // the anti-hijack service the start asked for runs, in the foreground (with its helper bound, as on a device)
        Intent anti = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AntiService.class.getName(), anti.getComponent().getClassName());
        // Registers AssistService's binder for its component, so AntiService's bind to
        // AssistService gets an answer under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AssistService.class), Robolectric.buildService(AssistService.class).create().get().onBind(null));
        // Runs the service from the exact intent the start sent, with flags 0 and start id 1.
        AntiService service = Robolectric.buildService(AntiService.class, anti).create().startCommand(0, 1).get();
        // A foreground notification is present only if the service put itself in the foreground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void privacyDialogLeftByBackComesBackAtTheNextStartAndPushWaitsForConsent() throws Exception {
        PreferencesUtil.putBoolean(ConstantValue.KEY_AGREED_PRIVACY_POLICY, false);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The user that logIn signs in between the two starts, with agreement "02" and a real-name
        // record.
        BureauState.User u = BureauServer.shared().state().addUser("xinyonghu", "Abcd1234", "13800000011");
        u.agreements.add("02");
        BureauServer.shared().state().addRealName(u, "赵六", "201", "110105199001011232", u.sjh);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Leaving by back stores no consent, so the next start must ask again.
        privacyDialog(first).getDialog().onBackPressed();
        logIn("xinyonghu", "Abcd1234");

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrivacyPolicyDialog dialog = privacyDialog(next);
        // Without consent the push SDK has not been fully initialised, even after a login and a
        // second start.
        assertFalse(pushStarted());
        // a policy link opens its page in the web screen (a device finds only declared screens)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TextView msg = dialog.requireView().findViewById(R.id.tv_msg);
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[0].onClick(msg);
        nextStarted(next, TaxWebView.class);
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        // The confirm stores consent and starts the push SDK's full init, which runs later, hence
        // the wait.
        waitUntil("push to start", AppStartTest::pushStarted);
    }

    private static PrivacyPolicyDialog privacyDialog(MainActivity activity) {
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
        assertNotNull(dialog);
        return dialog;
    }

    /** The push SDK was initialised in full (before the consent it is only pre-initialised). */
    private static boolean pushStarted() {
        // True once any "UMConfigure" log line starts with "init ".
        return ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(l -> l.msg.startsWith("init "));
    }

    /**
     * A new list of the paths in the order the server received them, so callers get a copy they
     * can print or search.
     */
    static List<String> paths(BureauServer server) {
        List<String> paths = new ArrayList<>();
        for (BureauServer.Request r : server.received) {
            paths.add(r.path);
        }
        return paths;
    }
}
