/*
 * Activity opened when a tapped push message belongs to another identity than the current one. It
 * asks whether to switch. On "是" it asks the server to switch either to the company carried in the
 * intent or, when no company is carried, to the personal identity. On success it updates the
 * locally stored selection, requests a message resend and posts SELECT_IDENTITY on EventBus. It
 * then opens the message URL in the web view and finishes. onCreate and onNewIntent both pass the
 * intent to handleIntent; the other lifecycle overrides only add NBS monitoring hooks around the
 * super calls.
 */
package cn.com.talvonia.servyouzhuhai.comon.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestChangeCompany;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestChangePerson;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestResendAppMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.DialogUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;

import org.simple.eventbus.EventBus;

public class PushActivity extends Activity
    {

    /**
     * switchIdentity always sets 0, and a missing extra also reads as 0, so handleIntent acts on
     * every intent built the usual way.
     */
    private static final String TYPE = "type";

    private static final String TAX_COMPANY_BEAN = "taxCompanyBean";
    private static final String MSG = "msg";
    private static final String URL = "url";
    public NBSTraceUnit _nbs_trace;

    /**
     * 跳转至切换身份页面
     *
     * @param url     推送消息链接
     * @param msg     推送消息内容
     * @param bean    推送消息所属租户信息
     */
    public static void switchIdentity(Context ctx, String url, String msg, TaxCompanyBean bean) {
        // Builds the launch intent; bean may be null, which later selects the personal-identity
        // branch.
        Intent intent = new Intent(ctx, PushActivity.class);
        // handleIntent reads this back with getSerializableExtra, so the bean travels as a
        // Serializable.
        intent.putExtra(TAX_COMPANY_BEAN, bean);
        intent.putExtra(MSG, msg);
        intent.putExtra(URL, url);
        intent.putExtra(TYPE, 0);
        // Needed because callers such as the notification click path pass a non-Activity context,
        // and starting an activity from one requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because the success callbacks later read URL through
        // getIntent(); without it they would open the URL from the first launch.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int type = intent.getIntExtra(TYPE, 0);
        if (type == 0) {
            Serializable o = intent.getSerializableExtra(TAX_COMPANY_BEAN);
            // A missing extra or one of another type becomes null here, which sends the "是" choice
            // down the personal-identity request.
            TaxCompanyBean bean = o instanceof TaxCompanyBean ? (TaxCompanyBean) o : null;
            showIdentitySwitchDialog(
                this,
                intent.getStringExtra(MSG),
                bean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void showIdentitySwitchDialog(final Activity activity, String msg, final TaxCompanyBean taxCompanyBean) {

        // The dialog is not cancelable, so it closes only through its two buttons. Each button
        // path ends in finish(), either once its request returns or at once on "否".
        final TalvoniaAlertDialog alertDialog = new TalvoniaAlertDialog(activity, TalvoniaAlertDialog.CONFIRM);
        alertDialog.setConfrimText("是");
        alertDialog.setCancelText("否");
        alertDialog.setContent(msg);
        alertDialog.setCancelable(false);
        alertDialog.setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
            @Override
            public void onClickPositive() {
                // The loading indicator stays up until one of the two callbacks hides it.
                DialogUtil.showLoading(activity, true);
                if (taxCompanyBean != null) {
                    // Switches to the company with the current token and the bean's qybdid.
                    RequestChangeCompany request = new RequestChangeCompany("CHANGE_COMPANY", UserManager.getInstance().getToken(), taxCompanyBean.qybdid);
                    request.setOnResponseListener(new RequestBase.OnResponseListener() {
                        @Override
                        public void onSuccess(String tag, Object dataObj) {
                            DialogUtil.showLoading(activity, false);
                            // Local state changes only after the server accepts the switch: the
                            // company is saved and marked as selected before the resend and the
                            // SELECT_IDENTITY event.
                            UserInfoManager.getInstance().onSaveCompany(taxCompanyBean);
                            UserInfoManager.getInstance().saveSelectCompany(taxCompanyBean);
                            new RequestResendAppMessage().startRequest();
                            EventBus.getDefault().post("", "SELECT_IDENTITY");
                            // The URL comes from the current intent, which onNewIntent keeps up to
                            // date.
                            PushUtil.turnToWebViewActivity(PushActivity.this, PushActivity.this.getIntent().getStringExtra(URL));
                            PushActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String tag, Object dataObj) {
                            // On failure a toast is shown only when the error is a String, and the
                            // activity closes either way, so there is no retry from here.
                            DialogUtil.showLoading(activity, false);
                            if (dataObj instanceof String) {
                                ToastTools.showToast(dataObj.toString());
                            }
                            PushActivity.this.finish();
                        }
                    });
                    request.startRequest();
                } else {
                    alertDialog.dismiss();
                    DialogUtil.showLoading(activity, true);
                    // With no company bean this asks the server to switch back to the personal
                    // identity, using only the token.
                    RequestChangePerson request = new RequestChangePerson("CHANGE_PERSON", UserManager.getInstance().getToken());
                    request.setOnResponseListener(new RequestBase.OnResponseListener() {
                        @Override
                        public void onSuccess(String tag, Object dataObj) {
                            DialogUtil.showLoading(activity, false);
                            // Mirrors the company branch: the saved company and the selection are
                            // both cleared before the event is posted.
                            UserInfoManager.getInstance().onSaveCompany(null);
                            UserInfoManager.getInstance().clearSelectCompany();
                            new RequestResendAppMessage().startRequest();
                            EventBus.getDefault().post("", "SELECT_IDENTITY");
                            PushUtil.turnToWebViewActivity(PushActivity.this, PushActivity.this.getIntent().getStringExtra(URL));
                            PushActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String tag, Object dataObj) {
                            DialogUtil.showLoading(activity, false);
                            if (dataObj instanceof String) {
                                ToastTools.showToast(dataObj.toString());
                            }
                            PushActivity.this.finish();
                        }
                    });
                    request.startRequest();
                }
            }
        });
        alertDialog.setOnTalvoniaDialogCancelClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogCancelClick() {
            @Override
            public void onClickNegtive() {
            	// Declining leaves the identity unchanged and just closes this screen.
            	PushActivity.this.finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to the NBS agent before the normal handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The restart is bracketed by begin and end instrumentation calls around super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // Same begin/end bracketing for the resume.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The start is reported to the NBS state monitor before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop, with no end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
    }
