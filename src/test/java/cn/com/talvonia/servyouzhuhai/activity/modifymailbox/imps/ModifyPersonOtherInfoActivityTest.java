/*
 * Drives the person-info screen into the other-info editor against the in-process bureau and
 * checks that an edited mailbox and address land on the bureau's user record. The user is seeded
 * with old yx and zz values, so the editor showing the old mailbox proves that the load path works
 * before anything is typed. The final assertions read fields of the same User object seeded at the
 * start.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.logIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.activity.personinfo.imps.PersonInfoActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import bureau.BureauServer;
import bureau.BureauState;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class ModifyPersonOtherInfoActivityTest {

    @Test
    public void mailboxAndAddressOpenedFromPersonInfoAreSavedAtTheBureau() throws Exception {
        BureauServer bureau = bureau();
        BureauState.User user = bureau.state().addUser("qianba01", "Abcd1234", "13800000006");
        // Agreement code "02" is added to the seeded user before login, as in the other
        // person-info tests here.
        user.agreements.add("02");
        // These old values must appear in the editor before anything is typed; only the mailbox is
        // checked for it.
        user.yx = "old@example.com";
        user.zz = "Old Road 1";
        logIn("qianba01", "Abcd1234");

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)).setup().get();
        MenuItemView userName = info.findViewById(R.id.div_person_user_name);
        // The rows fill in only after the screen's request returns, so the user-name row must show
        // the login name before the other-info row is clicked.
        waitUntil("the person info", () -> "qianba01".equals(userName.getEditText()));
        info.findViewById(R.id.div_person_other_info).performClick();

        // The editor is built from the intent that person info actually started, so it gets
        // whatever extras person info put there.
        ModifyPersonOtherInfoActivity modify = Robolectric.buildActivity(ModifyPersonOtherInfoActivity.class,
                nextStarted(info, ModifyPersonOtherInfoActivity.class)).setup().get();
        MenuItemView mailbox = modify.findViewById(R.id.div_modify_mailbox);
        assertEquals("old@example.com", mailbox.getEditText());
        mailbox.setEditText("new@example.com");
        ((MenuItemView) modify.findViewById(R.id.div_modify_address)).setEditText("New Road 2");
        modify.findViewById(R.id.btn_confirm).performClick();

        // Confirming saves over the network, so the screen is awaited until it finishes rather
        // than checked at once; 10011 is the result code this path hands back.
        waitUntil("the screen to close", modify::isFinishing);
        assertEquals(10011, shadowOf(modify).getResultCode());
        assertEquals("new@example.com", user.yx);
        assertEquals("New Road 2", user.zz);
    }
}
