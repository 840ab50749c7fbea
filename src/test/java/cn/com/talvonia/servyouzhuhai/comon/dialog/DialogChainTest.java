package cn.com.talvonia.servyouzhuhai.comon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.com.talvonia.servyouzhuhai.activity.main.imps.MainActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.AgreedTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.base.StandInTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorCertification;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorConfirmTaxpayer;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorDateValidity;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorDeclare;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorNotification;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorQueryDeviceId;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorUpdateRealName;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorUserInfoFill;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.DeviceIDUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import bureau.BureauServer;
import bureau.BureauState;

/**
 * The startup dialog chain MainActivity builds, against the bureau stand-in: its steps run one after another, and
 * the first step checks the device the account is bound to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedTaxBaseApplication.class)
public class DialogChainTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // push starts on a thread once the user agreed
        Thread.sleep(300);
        UserInfoManager.getInstance().onLogout();
    }

    private BureauState.User login(String deviceId) throws Exception {
        BureauState state = BureauServer.shared().state();
        BureauState.User user = state.addUser("zhangsan01", "Abc12345", "13800000001");
        user.deviceId = deviceId;
        PersonRole role = new PersonRole();
        role.yhm = user.yhm;
        role.yhid = user.yhid;
        UserInfoManager.getInstance().onLogin(role, state.newSession(user), new ArrayList<TaxCompanyBean>(), null);
        return user;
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
        manager.onStart();
        assertTrue(StandInTaxBaseApplication.waitFor(() -> manager.size() == 0));
    }

    @Test
    public void queryDeviceIdBindsThisDeviceWhenNoneIs() throws Exception {
        final BureauState.User user = login("");
        final DialogManager manager = new DialogManager();
        manager.addInterceptor(new DialogInterceptorQueryDeviceId(activity));
        manager.onStart();
        assertTrue(StandInTaxBaseApplication.waitFor(() -> manager.size() == 0
                && DeviceIDUtil.INSTANCE.getDeviceID(BaseApplication.app).equals(user.deviceId)));
    }

    @Test
    public void queryDeviceIdStopsTheChainOnAnotherDevice() throws Exception {
        login("another-device");
        final DialogManager manager = new DialogManager();
        manager.addInterceptor(new DialogInterceptorQueryDeviceId(activity));
        manager.addInterceptor(new DialogInterceptorNotification(activity));
        manager.onStart();
        assertTrue(StandInTaxBaseApplication.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing() && manager.size() == 0);
        assertEquals(2, manager.size());
    }
}
