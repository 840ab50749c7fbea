/*
 * Walks the add-authorization path across four screens against the shared BureauServer. It goes
 * from SelectIdentityActivity's title button to AuthorizeActivity, from its add button to
 * CheckIdActivity, then with a taxpayer number to NewAuthorizeActivity, where a role is chosen and
 * confirmed. Activities built separately get no results from each other, so each result code and
 * intent is fed back up the chain by hand. The test then checks that the list shows the company
 * and that the bureau holds a matching binding. The user is logged in directly through
 * UserInfoManager rather than through the login screen.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.operation.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.imps.CheckIdActivity;
import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.imps.NewAuthorizeActivity;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps.SelectIdentityActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerBean;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import bureau.BureauServer;
import bureau.BureauState;

/** Select identity → company authorizations → add: a taxpayer's number, a role, the application goes to the bureau and shows in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class AuthorizeActivityTest {

    @Test
    public void addedAuthorizationIsListed() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        // The domain is set before initProConfigs is called, and both happen before any screen is
        // built.
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("clerk", "Passw0rd!", "13800138012");
        s.state().addRealName(u, "赵六", "201", "440106199001011234", u.sjh);
        // A taxpayer whose number is typed on the check screen below.
        BureauState.Taxpayer t = s.state().addTaxpayer("91440400MA5YYYYY2Y", "珠海授权测试有限公司", "10114400000000002", "");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.xm = u.xm;
        role.zjhm = u.zjhm;
        // Logging in with a session the server issued skips the login screen; the last two
        // arguments are left null.
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);

        SelectIdentityActivity select = Robolectric.buildActivity(SelectIdentityActivity.class).setup().get();
        ((ViewGroup) select.findViewById(R.id.linear_right_container)).getChildAt(0).performClick();
        Intent toList = next(select, AuthorizeActivity.class);
        AuthorizeActivity list = Robolectric.buildActivity(AuthorizeActivity.class, toList).setup().get();
        ((ViewGroup) list.findViewById(R.id.linear_right_container)).getChildAt(0).performClick();
        // The list's add button opens the taxpayer-number check.
        Intent toCheck = next(list, CheckIdActivity.class);

        CheckIdActivity check = Robolectric.buildActivity(CheckIdActivity.class, toCheck).setup().get();
        ((EditText) check.findViewById(R.id.et_authorize_id)).setText(t.nsrsbh);
        check.findViewById(R.id.btn_check_id_next).performClick();
        Intent toNew = next(check, NewAuthorizeActivity.class);

        NewAuthorizeActivity apply = Robolectric.buildActivity(NewAuthorizeActivity.class, toNew).setup().get();
        // The role is handed in through the picker's callback, without opening the picker; the
        // first argument is left empty.
        apply.setSelectedData("", new PickerBean("普通管理员"));   // the role picker's choice
        apply.findViewById(R.id.btn_new_authorize_complete).performClick();
        // Submitting is asynchronous and ends in a confirmation dialog; the wait needs it to be
        // both present and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        ShadowActivity sa = shadowOf(apply);
        // The apply screen must finish with result code 10005, which is then passed up the chain.
        assertEquals(10005, sa.getResultCode());
        // Results go up in reverse order: the check screen gets the apply screen's result, then
        // the list gets the check screen's, each with the intent that started it.
        shadowOf(check).receiveResult(toNew, sa.getResultCode(), sa.getResultIntent());
        shadowOf(list).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        ListView shown = list.findViewById(R.id.lv_authorize);
        // Exactly one authorization, the new one, is listed.
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("珠海授权测试有限公司", ((AuthorizeBean) shown.getAdapter().getItem(0)).nsrmc);
        // The row's sqxxid is the key of the bureau's binding, which ties the shown row to the
        // stored record.
        BureauState.Binding b = s.state().bindings.get(((AuthorizeBean) shown.getAdapter().getItem(0)).sqxxid);
        assertNotNull(b);
        // The new binding has state code "0" and belongs to the logged-in user.
        assertEquals("0", b.dqztDm);
        assertEquals(u.yhid, b.yhid);
    }

    /**
     * Waits until the screen has started another activity, then takes that start off the queue and
     * checks its target class, so the next call sees the following start.
     */
    private static Intent next(Activity from, Class<?> screen) throws InterruptedException {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}
