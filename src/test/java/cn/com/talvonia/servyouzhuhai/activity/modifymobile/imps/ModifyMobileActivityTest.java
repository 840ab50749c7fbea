package cn.com.talvonia.servyouzhuhai.activity.modifymobile.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.logIn;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.nextStarted;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.modifymobile.select.ModifyMobileSelectActivity;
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
public class ModifyMobileActivityTest {

    @Test
    public void theMobileIsChangedWithCodesSentToTheOldAndTheNewNumber() throws Exception {
        BureauServer bureau = bureau();
        String oldPhone = "13800000008";
        String newPhone = "13900000008";
        BureauState.User user = bureau.state().addUser("wushi001", "Abcd1234", oldPhone);
        user.agreements.add("02");
        logIn("wushi001", "Abcd1234");

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)).setup().get();
        MenuItemView mobileRow = info.findViewById(R.id.div_person_mobile);
        waitUntil("the person info", () -> oldPhone.equals(mobileRow.getEditText()));
        mobileRow.performClick();
        ModifyMobileSelectActivity select = Robolectric.buildActivity(ModifyMobileSelectActivity.class,
                nextStarted(info, ModifyMobileSelectActivity.class)).setup().get();
        select.findViewById(R.id.btn_modify_mobile_phone).performClick();

        ModifyMobileActivity modify = Robolectric.buildActivity(ModifyMobileActivity.class,
                nextStarted(select, ModifyMobileActivity.class)).setup().get();
        assertEquals(oldPhone, ((EditText) modify.findViewById(R.id.et_old_phone)).getText().toString());
        modify.findViewById(R.id.btn_sms_old_phone).performClick();
        waitUntil("the code to the old number", () -> bureau.state().lastSmsCode(oldPhone) != null);
        ((EditText) modify.findViewById(R.id.et_sms_old_phone)).setText(bureau.state().lastSmsCode(oldPhone));
        ((EditText) modify.findViewById(R.id.et_new_phone)).setText(newPhone);
        modify.findViewById(R.id.btn_sms_new_phone).performClick();
        waitUntil("the code to the new number", () -> bureau.state().lastSmsCode(newPhone) != null);
        ((EditText) modify.findViewById(R.id.et_sms_new_phone)).setText(bureau.state().lastSmsCode(newPhone));
        modify.findViewById(R.id.btn_confirm).performClick();

        waitUntil("the screen to close", modify::isFinishing);
        assertEquals(10010, shadowOf(modify).getResultCode());
        assertEquals(newPhone, user.sjh);
    }
}
