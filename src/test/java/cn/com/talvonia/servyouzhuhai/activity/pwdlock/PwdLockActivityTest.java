/*
 * Checks that the password lock screen, opened while a user is logged in, names that user and
 * closes after the right password is entered. Counting the bureau's sessions before and after
 * shows that unlocking made a new login on the bureau.
 */
package cn.com.talvonia.servyouzhuhai.activity.pwdlock;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.logIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
public class PwdLockActivityTest {

    @Test
    public void theLockScreenClosesOnceTheUsersPasswordLogsInAgain() throws Exception {
        BureauServer bureau = bureau();
        bureau.state().addUser("zhoujiu1", "Abcd1234", "13800000007").agreements.add("02");
        logIn("zhoujiu1", "Abcd1234");
        // Counted after the first login, so exactly one more session means the lock screen logged
        // in once again.
        int logins = bureau.state().sessions.size();

        PwdLockActivity lock = Robolectric.buildActivity(PwdLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PwdLockActivity.class)).setup().get();
        // The label must read exactly this prefix plus the logged-in user name.
        assertEquals("当前用户名：zhoujiu1", ((TextView) lock.findViewById(R.id.tv_current_user_name)).getText().toString());
        ((EditText) lock.findViewById(R.id.et_pwd)).setText("Abcd1234");
        lock.findViewById(R.id.tv_login).performClick();

        // The login goes over the network, so the screen's closing is awaited before the session
        // count is compared.
        waitUntil("the lock screen to close", lock::isFinishing);
        assertEquals(logins + 1, bureau.state().sessions.size());
    }
}
