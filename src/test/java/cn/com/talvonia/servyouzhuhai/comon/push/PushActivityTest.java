/*
 * Follows a push message from the notification click handler into PushActivity and on to the web
 * page. The test resets BureauServer and points the app's domain at it. It then registers an
 * account, its real-name record, a taxpayer and a binding, and logs in as a person who has that
 * one company but none selected. The push's custom JSON names the taxpayer by number. Agreeing in
 * PushActivity's dialog makes both the bureau and UserInfoManager select the binding, then opens
 * TaxWebActivity with the session ticket inserted into the url.
 */
package cn.com.talvonia.servyouzhuhai.comon.push;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.example.servyouappzhuhai.R;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import bureau.BureauServer;
import bureau.BureauState;

/** A push about one of the user's companies, read as a person: agreeing switches to that company, then the message opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class PushActivityTest {

    @Test
    public void companyMessageSwitchesIdentityThenOpens() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        // The domain is set and the configs are initialised before any request, so the app
        // addresses this server.
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("pushed", "Passw0rd!", "13800138024");
        s.state().addRealName(u, "冯十一", "201", "440106198001011296", u.sjh);
        BureauState.Taxpayer t = s.state().addTaxpayer("91440101MA5XXXXX2X", "珠海推送有限公司", "10114400000000002", u.zjhm);
        // The binding's id is the value both sides must hold as selected at the end.
        BureauState.Binding b = s.state().bind(u, t, "01");
        TaxCompanyBean company = new TaxCompanyBean();
        company.qybdid = b.id;
        company.gsnsrsbh = t.nsrsbh;
        company.nsrmc = t.nsrmc;
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        String tgc = s.state().newSession(u);
        // The company is listed but null is passed as the selected one, so the push has to switch
        // to it.
        UserInfoManager.getInstance().onLogin(role, tgc, Collections.singletonList(company), null);

        Application app = RuntimeEnvironment.getApplication();
        UMessage push = new UMessage(new JSONObject());
        // The url keeps the {DZSWJ_TGC} placeholder. The last assertion expects it replaced by the
        // session ticket, so "?DZSWJ_TGC={DZSWJ_TGC}" becomes "?DZSWJ_TGC=" followed by tgc.
        push.custom = "{\"type\":\"url\",\"url\":\"" + s.baseUrl() + "/bszm/msg.html?DZSWJ_TGC={DZSWJ_TGC}\",\"qysbh\":\"" + t.nsrsbh + "\"}";
        PushUtil.NOTIFICATION_CLICK_HANDLER.dealWithCustomAction(app, push);
        // The handler was given the application, so the started intent is read from the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the exact intent the handler started, so the push extras reach the screen.
        PushActivity screen = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The asserts wait until the screen is finishing, which happens after the click above.
        waitUntil(screen::isFinishing);

        // The bureau's selected map is keyed by session ticket.
        assertEquals(b.id, s.state().selected.get(tgc));
        assertEquals(b.id, UserInfoManager.getInstance().onGetSelectedCompany().qybdid);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaxWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(s.baseUrl() + "/bszm/msg.html?DZSWJ_TGC=" + tgc, web.getStringExtra("url"));
    }
}
