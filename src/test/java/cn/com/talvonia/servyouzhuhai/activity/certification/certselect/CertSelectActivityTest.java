package cn.com.talvonia.servyouzhuhai.activity.certification.certselect;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.shownDialogContaining;
import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps.PeopleDetailActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.obdavio.sdk.wiiauth.WiiAuthService;
import cn.obdavio.sdk.wiiauth.activities.AuthEntryActivity;

import com.example.servyouappzhuhai.R;

import bureau.BureauServer;
import bureau.BureauState;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * First real-name certification by face: the select screen fetches the document types and opens the detail
 * screen; its data get a CTID token from the bureau and go to the identity module, whose device check answers
 * here (no sensors) with its refusal, which the detail screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class CertSelectActivityTest {

    @Test
    public void faceCertReachesTheIdentityModule() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("facecert", "Passw0rd!", "13800138004");
        u.agreements.add("03");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.sjh = u.sjh;
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);
        Application app = RuntimeEnvironment.getApplication();
        // the system would bind the service the manifest declares for this action
        Intent bind = new Intent("android.intent.action.wiiauth.service").setPackage(app.getPackageName());
        WiiAuthService service = Robolectric.buildService(WiiAuthService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, WiiAuthService.class), service.onBind(bind));

        CertSelectActivity select = Robolectric.buildActivity(CertSelectActivity.class).setup().get();
        // one way at a time: choosing face after bind clears bind, and 下一步 follows face
        RadioButton bindWay = select.findViewById(R.id.cert_bind_radio);
        bindWay.performClick();
        select.findViewById(R.id.face_cert_radio).performClick();
        assertFalse(bindWay.isChecked());
        select.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> shadowOf(select).peekNextStartedActivityForResult() != null);
        Intent detailIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(PeopleDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        PeopleDetailActivity detail = Robolectric.buildActivity(PeopleDetailActivity.class, detailIntent).setup().get();
        ((EditText) detail.findViewById(R.id.et_peopledetail_name)).setText("赵六");
        ((EditText) detail.findViewById(R.id.et_peopledetail_id)).setText("110105199001011232");
        ((TextView) detail.findViewById(R.id.activity_peopledetail_tv_expire_value)).setText("2040-01-01");
        ((TextView) detail.findViewById(R.id.activity_peopledetail_tv_sex_value)).setText("男");
        ((CheckBox) detail.findViewById(R.id.cb_cert_peopledetail_confirm)).setChecked(true);
        detail.findViewById(R.id.activity_peopledetail_btn_next).performClick();
        // no record for this number yet: the screen asks before the identity check
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();

        waitUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && AuthEntryActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(1, s.state().certTokens.size());
        Intent auth = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(AuthEntryActivity.class, auth).setup();
        // the detail screen shows the module's refusal (its device check, codes 0x1n)
        waitUntil(() -> shownDialogContaining("0x1") != null);
        assertTrue(shownDialogContaining("0x1").matches(".*0x1[1-9].*"));
    }
}
