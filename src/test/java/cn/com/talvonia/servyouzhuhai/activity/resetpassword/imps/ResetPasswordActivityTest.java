/*
 * Changes a logged-in user's password from person info and proves the change twice: on the
 * bureau's record and by logging in again with the new password. The old password typed on the
 * reset screen must match the Abcd1234 the bureau holds. After the save the app is logged out, so
 * the second logIn starts with no session.
 */
package cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.clickDialogPositive;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.logIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.personinfo.imps.PersonInfoActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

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
public class ResetPasswordActivityTest {

    @Test
    public void thePasswordChangedFromPersonInfoIsTheOneTheNextLoginTakes() throws Exception {
        BureauServer bureau = bureau();
        bureau.state().addUser("wangwu01", "Abcd1234", "13800000003").agreements.add("02");
        logIn("wangwu01", "Abcd1234");

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)).setup().get();
        // The password row opens the reset screen, which is then built from the intent person info
        // started.
        info.findViewById(R.id.div_person_modify_password).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                nextStarted(info, ResetPasswordActivity.class)).setup().get();
        ((EditText) reset.findViewById(R.id.et_resetpassword_old)).setText("Abcd1234");
        ((EditText) reset.findViewById(R.id.et_resetpassword_new)).setText("Newpw5678");
        ((EditText) reset.findViewById(R.id.et_resetpassword_new_confirm)).setText("Newpw5678");
        reset.findViewById(R.id.btn_resetpassword_sure).performClick();
        // The save ends in a dialog whose positive button is pressed here; the assertions below
        // run right after it, with no wait.
        clickDialogPositive();
        assertEquals("Newpw5678", bureau.state().userByName("wangwu01").password);
        // The reset screen must have finished once the dialog is accepted.
        assertTrue(reset.isFinishing());

        // Logging out first means the username checked below can only come from the new-password
        // login.
        UserInfoManager.getInstance().onLogout();
        logIn("wangwu01", "Newpw5678");
        assertEquals("wangwu01", UserInfoManager.getInstance().getUsername());
    }
}
