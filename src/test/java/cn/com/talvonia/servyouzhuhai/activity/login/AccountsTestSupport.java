package cn.com.talvonia.servyouzhuhai.activity.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.fragment.login.person.child.LoginUserFragment;

import com.app.baseframework.util.PreferencesUtil;
import com.example.servyouappzhuhai.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import bureau.BureauServer;

/** What the screen tests share: the bureau stand-in, waiting for replies, the next screen, dialogs. */
public final class AccountsTestSupport {

    private AccountsTestSupport() {
    }

    /** The shared stand-in server, emptied, with the app pointed at it (and the device id a phone always has). */
    public static BureauServer bureau() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        agreePrivacyPolicy();
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            UserInfoManager.getInstance().onLogout();
        }
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        return s;
    }

    /** What agreeing to the privacy policy on the main screen does: kept, and push started in full. */
    private static void agreePrivacyPolicy() throws Exception {
        PreferencesUtil.putBoolean(ConstantValue.KEY_AGREED_PRIVACY_POLICY, true);
        java.lang.reflect.Method initPush = TaxBaseApplication.class.getDeclaredMethod("initPush");
        initPush.setAccessible(true);
        initPush.invoke(RuntimeEnvironment.getApplication());
        // push is set up on a thread of its own: wait until it holds its agent (logout unregisters through it); the
        // agent stand-in outlives the app of one test, so its handler does not tell
        java.lang.reflect.Field agent = cn.com.talvonia.smgpush.um.SMGPushManagerUM.class.getDeclaredField("mPushAgent");
        agent.setAccessible(true);
        for (int i = 0; i < 100 && agent.get(cn.com.talvonia.smgpush.um.SMGPushManagerUM.INSTANCE) == null; i++) {
            Thread.sleep(50);
        }
    }

    /** Runs the main looper (its clock too) until the condition holds (network replies come back through it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil("the condition", condition);
    }

    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** The next screen the activity opened, waiting for it. */
    public static Intent nextStarted(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " to open", () -> {
            Intent i = shadowOf(activity).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(screen.getName()))) {
                i = shadowOf(activity).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        return found[0];
    }

    /** Waits for an app dialog that is showing and returns its content text. */
    public static String dialogText() throws InterruptedException {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        return content == null ? "" : content.getText().toString();
    }

    /** The content of a showing app dialog whose content holds the given part, or null. */
    public static String shownDialogContaining(String part) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.findViewById(R.id.tv_dialog_content);
            if (d.isShowing() && content != null && content.getText().toString().contains(part)) {
                return content.getText().toString();
            }
        }
        return null;
    }

    /** Presses the positive button of the showing app dialog. */
    public static void clickDialogPositive() throws InterruptedException {
        dialogText();
        Dialog d = ShadowDialog.getLatestDialog();
        View positive = d.findViewById(R.id.btn_dialog_positive);
        assertNotNull(positive);
        positive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the given fragment class among the activity's fragments and their children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            T t = find(f, type);
            if (t != null) {
                return t;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends Fragment> T find(Fragment f, Class<T> type) {
        if (type.isInstance(f)) {
            return type.cast(f);
        }
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            T t = find(c, type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Opens the login screen as the tabs do and types a user name and password into the person tab's user form. */
    public static LoginActivity typeLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        View form = fragment(login, LoginUserFragment.class).requireView();
        ((EditText) form.findViewById(R.id.et_login_user)).setText(username);
        ((EditText) form.findViewById(R.id.et_login_password)).setText(password);
        form.findViewById(R.id.btn_login_enter).performClick();
        return login;
    }

    /** Logs in through the login screen and waits until the app holds the session. */
    public static void logIn(String username, String password) throws InterruptedException {
        typeLogin(username, password);
        waitUntil("the login", () -> loggedIn(username));
    }

    /**
     * Whether this user holds the session (an earlier test's session check may still log its own user back in).
     */
    public static boolean loggedIn(String username) {
        return UserInfoManager.getInstance().onGetLoginStatus() && UserInfoManager.getInstance().onGetRole() != null
                && username.equals(UserInfoManager.getInstance().onGetRole().getUsername());
    }
}
