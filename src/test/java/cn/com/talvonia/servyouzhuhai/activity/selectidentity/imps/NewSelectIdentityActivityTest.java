/*
 * Tests choosing a company from the tax tab. Each test seeds the server with boss, adds taxpayers
 * bound to that user, logs in with a new session and hosts TaxItemFragment through taxTab. Tapping
 * the card's first entry starts NewSelectIdentityActivity, whose list fills from the server. The
 * first test confirms the switch and checks both the server's selection for the session and the
 * card's name. The second checks that a row tapped before searching is the one the confirm dialog
 * names.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.dialogText;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.fragment.tax.imps.TaxItemFragment;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import bureau.BureauServer;
import bureau.BureauState;

/** From the tax tab's company card: the bound company is picked, the bureau switches to it and the card shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class NewSelectIdentityActivityTest {

    @Test
    public void selectedCompanyIsShownOnTaxTab() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        BureauState.User u = boss(s);
        BureauState.Taxpayer t = s.state().addTaxpayer("91440101MA5XXXXX1X", "珠海测试有限公司", "10114400000000001", u.zjhm);
        // The server records b.id as selected for the session once the switch is confirmed.
        BureauState.Binding b = s.state().bind(u, t, "01");
        // tgc is kept to look up that selection afterwards.
        String tgc = logIn(s, u);

        TaxItemFragment tax = taxTab();
        ViewGroup card = tax.requireView().findViewById(R.id.tag_container);
        card.getChildAt(0).performClick();
        // The picker is started from the host activity, so its shadow holds the intent.
        Intent next = shadowOf(tax.requireActivity()).getNextStartedActivity();
        assertEquals(NewSelectIdentityActivity.class.getName(), next.getComponent().getClassName());

        NewSelectIdentityActivity screen = Robolectric.buildActivity(NewSelectIdentityActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.identity_recycler);
        // The list fills when the server replies; one row matches the single binding.
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        screen.findViewById(R.id.btn_select_company).performClick();
        // The dialog names the chosen company before the switch is sent.
        assertEquals("确定切换到珠海测试有限公司吗？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // Only once the screen finishes are the server state and the card checked.
        waitUntil(screen::isFinishing);

        assertEquals(b.id, s.state().selected.get(tgc));
        // card is the container captured before the switch, so the tab must update its existing
        // views for this to pass.
        assertEquals("珠海测试有限公司", ((TextView) card.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
    }

    @Test
    public void rowTappedBeforeSearchIsConfirmedAfterSearch() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        BureauState.User u = boss(s);
        BureauState.Taxpayer first = s.state().addTaxpayer("91440101MA5XXXXX1X", "珠海测试有限公司", "10114400000000001", u.zjhm);
        BureauState.Taxpayer second = s.state().addTaxpayer("91440101MA5XXXXX2X", "珠海第二有限公司", "10114400000000002", u.zjhm);
        s.state().bind(u, first, "01");
        s.state().bind(u, second, "01");
        logIn(s, u);

        TaxItemFragment tax = taxTab();
        ((ViewGroup) tax.requireView().findViewById(R.id.tag_container)).getChildAt(0).performClick();
        Intent next = shadowOf(tax.requireActivity()).getNextStartedActivity();

        NewSelectIdentityActivity screen = Robolectric.buildActivity(NewSelectIdentityActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.identity_recycler);
        // Two bindings give two rows.
        waitUntil(() -> list.getChildCount() == 2);
        // Row 1 is the second company. The search text is set after the tap, and the dialog must
        // still name the tapped company.
        list.getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.et_search)).setText("第二");
        screen.findViewById(R.id.btn_select_company).performClick();
        assertEquals("确定切换到珠海第二有限公司吗？", dialogText());
    }

    /** Points the app at the bureau s and adds the real-named user "boss" there. */
    private static BureauState.User boss(BureauServer s) {
        // The domain is set before initProConfigs, as in the other tests.
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("boss", "Passw0rd!", "13800138011");
        s.state().addRealName(u, "王五", "201", "440106198001011234", u.sjh);
        return u;
    }

    /** Logs the user in with a new bureau session; returns the session's ticket. */
    private static String logIn(BureauServer s, BureauState.User u) {
        // The role carries only the fields copied from u. onLogin gets null for the last two
        // arguments, so no company is current at login.
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.xm = u.xm;
        role.zjhm = u.zjhm;
        String tgc = s.state().newSession(u);
        UserInfoManager.getInstance().onLogin(role, tgc, null, null);
        return tgc;
    }

    /** The enterprise tax tab, shown in a host screen. */
    private static TaxItemFragment taxTab() {
        // A bare FragmentActivity hosts the tab in android.R.id.content.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaxItemFragment tax = new TaxItemFragment();
        Bundle args = new Bundle();
        // The fragment reads its kind from the "type" argument.
        args.putInt("type", 1);
        tax.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tax).commit();
        // commit() only schedules the transaction. Idling the main looper runs it, so requireView
        // works for the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return tax;
    }
}
