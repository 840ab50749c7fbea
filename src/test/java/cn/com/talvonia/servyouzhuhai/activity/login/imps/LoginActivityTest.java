package cn.com.talvonia.servyouzhuhai.activity.login.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.bureau;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.dialogText;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bureau.BureauServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class LoginActivityTest {

    @Test
    public void aWrongPasswordIsRefusedAndNobodyIsLoggedIn() throws Exception {
        BureauServer bureau = bureau();
        bureau.state().addUser("lisi0001", "Abcd1234", "13800000002").agreements.add("02");

        typeLogin("lisi0001", "Wrong999");

        assertEquals("用户名或密码错误", dialogText());
        assertFalse(UserInfoManager.getInstance().onGetLoginStatus());
    }
}
