/*
 * Shows a form that collects identity details (ID number, full name, validity dates) and then
 * hands off to the activity that matches the auth mode. readExtras takes the auth response from
 * the launching intent, or reports code 10003 and finishes when the response is missing; the
 * response is also saved and restored with the instance state. loadData builds a GaInputDataPage,
 * shows the fields named in the response's needInfo list, binds the custom keyboard to the ID
 * field and switches to the page. When the page reports completion through onInputComplete, the
 * entered values and the response are packed into an intent, and the mode picks the next activity,
 * or code 4102 is sent and the flow ends. Back presses go through a keyboard check and then an
 * exit dialog.
 */
package cn.obdavio.sdk.wiiauth.activities.ga_auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.base.BasePageActivity;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.GaAuthCheckCertTokenResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth.GaAuthDataBean;
import cn.obdavio.sdk.wiiauth.page.GaInputDataPage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.PasswordKeyboard;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 输入个人信息界面
 */

public class GaAuthInputDataActivity extends BasePageActivity implements GaInputDataPage.InputListener {
    public NBSTraceUnit _nbs_trace;

    /**
     * Created once per activity; each onInputComplete call overwrites its mode and ID info before
     * it is sent on.
     */
    private final GaAuthDataBean authDataBean = new GaAuthDataBean();

    /**
     * Auth response from the launching intent, or from saved state after recreation; its cert
     * token, mode and needInfo drive every later step.
     */
    private GaAuthCheckCertTokenResp authResp;

    @Override
    public final void readExtras(Bundle extras) {
        super.readExtras(extras);
        // Without the request content there is nothing to authenticate, so code 10003 is sent with
        // no token and the activity finishes. authResp stays null, and BaseActivity still calls
        // initViews and loadData after this returns, so loadData checks authResp for null.
        if (extras == null || !extras.containsKey("authRequestContent")) {
            AuthUtils.sendAuthResult(null, 10003);
            finish();
            return;
        }
        authResp = extras.getParcelable("authRequestContent");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same key that onSaveInstanceState writes. This runs after onCreate, so
        // loadData has already built the page from the extras copy.
        authResp = savedInstanceState.getParcelable("saveGaAuthInputEntity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onRestoreInstanceState.
        outState.putParcelable("saveGaAuthInputEntity", authResp);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleBar.setVisibility(View.GONE);

        // Confirm action of the exit dialog built in onBackPressed: sends code 10005 with the cert
        // token, then closes. It is assigned here, before any back press can show that dialog.
        cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AuthUtils.sendAuthResult(authResp.getCertToken(), 10005);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // The page's back control calls onBackPressed, so it gets the same keyboard hiding and
        // exit dialog as the hardware back key.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public final void loadData() {
        super.loadData();
        final GaInputDataPage page = new GaInputDataPage(GaAuthInputDataActivity.this);
        //对显示项进行过滤
        if (authResp != null) {
            // Each known key makes its row visible. idStartDate and idEndDate both map to the
            // single expiry row, and unknown keys are ignored. Example: needInfo = [fullName,
            // idEndDate] makes the name and expiry rows visible.
            List<String> needInfo = authResp.getNeedInfo();
            if (needInfo != null && needInfo.size() != 0) {
                for (String s : needInfo) {  //先设置身份证号、姓名和有效期都是不做校验的，其中之一是显示，那么就需要进行校验
                    if ("idNum".equals(s)) {
                        page.idLayout.setVisibility(View.VISIBLE);
                    } else if ("fullName".equals(s)) {
                        page.nameLayout.setVisibility(View.VISIBLE);
                    } else if ("idStartDate".equals(s)) {
                        page.expiredLayout.setVisibility(View.VISIBLE);
                    } else if ("idEndDate".equals(s)) {
                        page.expiredLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A row that is still GONE cannot be filled in, so its valid flag is preset to
                // true and it cannot block completion. In the example above, a GONE ID row sets
                // idNumValid to true.
                if (page.idLayout.getVisibility() == View.GONE) {
                    page.idNumValid = true;
                }
                if (page.nameLayout.getVisibility() == View.GONE) {
                    page.fullNameValid = true;
                }
                if (page.expiredLayout.getVisibility() == View.GONE) {
                    page.dateValid = true;
                }
            } else {
                //字段都显示
                page.idLayout.setVisibility(View.VISIBLE);
                // With a null or empty needInfo no valid flag is preset, so all three fields must
                // pass the page's own checks.
                page.nameLayout.setVisibility(View.VISIBLE);
                page.expiredLayout.setVisibility(View.VISIBLE);
            }
        }
        // Also reached when authResp is null; the rows then keep whatever visibility the page gave
        // them.
        page.setmListner(this);
        // The page shares this activity's keyboardHelper, which onBackPressed also checks before
        // it shows the exit dialog.
        page.keyboard = keyboardHelper;
        // Only the ID number field is bound to the custom keyboard, using the TYPE_PASSWORD_IMSI
        // input type.
        PasswordKeyboard.InputBinding binding = new PasswordKeyboard.InputBinding(page.idEditText, PasswordKeyboard.InputBinding.TYPE_PASSWORD_IMSI);
        page.keyboard.bind(binding);
        switchPage(page, false);
    }

    private View.OnClickListener cancelListener;

    @Override
    public void onBackPressed() {
        // While the custom keyboard is open, a back press only hides it. The exit dialog comes on
        // the next press.
        if (keyboardHelper != null && keyboardHelper.keyboardShown) {
            keyboardHelper.hide();
            return;
        }
        // The confirm button runs cancelListener (code 10005, then finish). The cancel button is
        // shown, and the dialog can be dismissed.
        showDialog(getString(R.string.wa_exit_auth_flow), null, null, cancelListener, true, true);
    }

    @Override
    public final void onPageShown(BasePage basePage) {

    }

    @Override
    public final void onInputComplete(String idNum, String fullName, String idStartDate, String idEndDate) {
        IdInfoEntity idInfoEntity = new IdInfoEntity();
        idInfoEntity.setIdNum(idNum);
        idInfoEntity.setFullName(fullName);
        idInfoEntity.setIdStartDate(idStartDate);
        idInfoEntity.setIdEndDate(idEndDate);

        authDataBean.setAuthMode(authResp.getMode());
        authDataBean.setIdInfo(idInfoEntity);

        Bundle bundle = new Bundle();
        // The original response and the assembled ID data travel under these extra keys, which the
        // next activity must read by the same names.
        bundle.putParcelable("GaAuthCertTokenExtra", authResp);
        bundle.putParcelable("GaAuthIdInfoExtra", authDataBean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        Logger.log("zca", "mode:" + authResp.getMode());
        // Mode 18 or 66 goes to GaAuth66Activity, 31 or 79 both go to GaAuth79BleActivity, and 22
        // goes to GaAuth22Activity. Each branch finishes this activity, so back does not return to
        // the form. Any other mode sends code 4102 with the cert token and ends the flow. Example:
        // mode 31 opens GaAuth79BleActivity.
        switch (authResp.getMode()) {
            case 18:
            case 66:
                intent.setClass(GaAuthInputDataActivity.this, GaAuth66Activity.class);
                startActivity(intent);
                finish();
                break;
            case 31:
                intent.setClass(this, GaAuth79BleActivity.class);
                startActivity(intent);
                finish();
                break;
            case 79:
                intent.setClass(GaAuthInputDataActivity.this, GaAuth79BleActivity.class);
                startActivity(intent);
                finish();
                break;
            case 22:
                intent.setClass(GaAuthInputDataActivity.this, GaAuth22Activity.class);
                startActivity(intent);
                finish();
                break;
            default:
                AuthUtils.sendAuthResult(authResp.getCertToken(), 4102);
                finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls bracket each lifecycle super call; the screen's behaviour
        // comes from the base classes.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
