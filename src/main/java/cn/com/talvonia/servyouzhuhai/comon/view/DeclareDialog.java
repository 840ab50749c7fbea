/*
 * Shows a prompt that cannot be cancelled and routes each of four tappable areas. The positive
 * button opens a stored declaration page in the in-app web screen. Before that it may require
 * login, certification or a selected company, and it may append an encrypted company parameter to
 * the page URL. The link area opens a stored video link, either in an external viewer or in the
 * same web screen. The negative and ignore buttons close the dialog. Stored entries come from
 * PreferencesVATDeclare, and login, certification and company state come from the UserInfoManager
 * singleton.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptorListener;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultDes;
import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare;
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareContentBean;
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareExtraBean;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.WebNewActivity;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

public class DeclareDialog extends Dialog implements View.OnClickListener {

    private View                      layout_dialog_link;
    private View                      btn_dialog_positive;
    private View                      btn_dialog_negtive;
    private View                      btn_dialog_ignore;
    /**
     * Activities are started from this context; the login and web-page intents add
     * FLAG_ACTIVITY_NEW_TASK, while the external video intent does not.
     */
    private Context                   context;
    /**
     * Optional; when null, onFinish notifications are simply skipped.
     */
    private IDialogInterceptorListener mIDialogInterceptorListener;

    public DeclareDialog(Context context) {
        super(context, R.style.dialog_basicstyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_declare);
        initView();
    }

    private void initView() {
        // 获取屏幕宽高
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a display 1080 px wide gives a dialog width of 864 px.
        lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕0.8
        window.setAttributes(lp);
        // 设置点击外部不能取消对话框
        this.setCanceledOnTouchOutside(false);
        // Together with the line above, neither the back key nor an outside touch closes the
        // dialog; it closes only where a click branch calls dismiss().
        this.setCancelable(false);
        layout_dialog_link = findViewById(R.id.layout_dialog_link);
        btn_dialog_negtive = findViewById(R.id.btn_dialog_negtive);
        btn_dialog_positive = findViewById(R.id.btn_dialog_positive);
        btn_dialog_ignore = findViewById(R.id.btn_dialog_ignore);

        layout_dialog_link.setOnClickListener(this);
        btn_dialog_negtive.setOnClickListener(this);
        btn_dialog_positive.setOnClickListener(this);
        btn_dialog_ignore.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    public DeclareDialog setIDialogInterceptorListener(IDialogInterceptorListener listener) {
        this.mIDialogInterceptorListener = listener;
        return this;
    }

    /**
     * Passes true when the same click also dismisses the dialog, and false when the positive
     * button opened the web page and left the dialog showing.
     */
    private void onFinish(boolean isImmediatelyDismiss) {
        if (null != mIDialogInterceptorListener) {
            mIDialogInterceptorListener.onFinish(isImmediatelyDismiss);
        }
    }

    @Override
    public void onClick(View v) {
        // Every way out of this method must call onClickEventExit to pair with this call, so each
        // early return below calls it first.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // One intent and bundle serve all branches; the bundle is attached only on the paths that
        // start WebNewActivity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_dialog_negtive:
                onFinish(true);
                dismiss();
                break;
            case R.id.btn_dialog_positive:
                MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_go_declare");
                // When no page entry is stored, the else branch below just closes the dialog.
                VATDeclareContentBean contentBean = PreferencesVATDeclare.getWebview();
                if (null != contentBean) {
                    VATDeclareExtraBean extraInfo = contentBean.getExtraInfo();
                    if (null != extraInfo) {
                        if (null != extraInfo.getTitle()) {
                            bundle.putString("title", extraInfo.getTitle());
                        }
                        // needLogin is compared case-sensitively with "YES"; null or any other
                        // value skips both the login check and the user-state checks.
                        if (null != extraInfo.getNeedLogin() && extraInfo.getNeedLogin().equals("YES")) {
                            // A user who is not logged in is sent to LoginActivity; the method
                            // returns without onFinish or dismiss, so the dialog stays up for a
                            // later tap.
                            if (!UserInfoManager.getInstance().onGetLoginStatus()) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setClass(context, LoginActivity.class);
                                this.context.startActivity(intent);
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            String userState = extraInfo.getUserState();
                            // Null or empty becomes "", which is not "0", so such a value takes
                            // the final else branch and requires a selected company.
                            if (StringUtil.isEmpty(userState)) userState = "";
                            // "0" means no further check; "1" requires certification; "2" and
                            // every other value require a selected company.
                            if (!userState.equals("0")) {
                                if (userState.equals("1")) {//认证
                                    if (!UserInfoManager.getInstance().onGetCertStatus()) {
                                        ToastTools.showToast(R.string.warning_confirm_cert);
                                        NBSActionInstrumentation.onClickEventExit();
                                        return;
                                    }
                                } else if (userState.equals("2")) {
                                    if (UserInfoManager.getInstance().onGetSelectedCompany() == null) {
                                        ToastTools.showToast(R.string.warning_confirm_company);
                                        NBSActionInstrumentation.onClickEventExit();
                                        return;
                                    }
                                } else {
                                    if (UserInfoManager.getInstance().onGetSelectedCompany() == null) {
                                        ToastTools.showToast(R.string.warning_confirm_company);
                                        NBSActionInstrumentation.onClickEventExit();
                                        return;
                                    }
                                }
                            }
                        }
                        //参数化
                        if (null != extraInfo.getParserType() && extraInfo.getParserType().equals("lt")) {
                            // Any exception raised while building, encrypting or appending skips
                            // setValue, so the page opens with its stored URL.
                            try {
                                // Builds {"nsrsbh":"<companyId>","djxh":"<gszdjxh>"} by
                                // concatenation, with no escaping of the values.
                                StringBuilder sb = new StringBuilder();
                                sb.append("{");
                                sb.append("\"nsrsbh\":\"");
                                sb.append(UserInfoManager.getInstance().onGetSelectedCompany().getCompanyId());
                                sb.append("\",");
                                sb.append("\"djxh\":\"");
                                sb.append(UserInfoManager.getInstance().onGetSelectedCompany().gszdjxh);
                                sb.append("\"}");
                                String encodeStr = DefaultDes.encryptHex(sb.toString(), "CHANGEME");
                                String url = contentBean.getValue();
                                // The separator depends on an existing query: page becomes
                                // page?lt=X, while page?a=1 becomes page?a=1&lt=X.
                                if (url.contains("?")) {
                                    url = url + "&lt=" + encodeStr;
                                } else {
                                    url = url + "?lt=" + encodeStr;
                                }
                                // Writes the new URL back into the bean so that the url extra
                                // below picks it up.
                                contentBean.setValue(url);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Also reached when extraInfo is null; the page then opens with its stored URL
                    // and no title.
                    bundle.putString("url", contentBean.getValue());
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, WebNewActivity.class);
                    context.startActivity(intent);
                    // The dialog is not dismissed here; the listener is told it is not closing
                    // immediately.
                    onFinish(false);
                } else {
                    // No stored page: the listener is notified and the dialog closes.
                    onFinish(true);
                    dismiss();
                }

                break;
            case R.id.btn_dialog_ignore:
                // Records the ignore choice with UserInfoManager before the dialog closes.
                UserInfoManager.getInstance().onVATIgnore();
                onFinish(true);
                dismiss();
                break;
            case R.id.layout_dialog_link:
                MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_declare_video");
                // With no stored video entry, the tap does nothing and the dialog stays.
                VATDeclareContentBean videoBean = PreferencesVATDeclare.getVideoLink();
                if (null != videoBean) {
                    VATDeclareExtraBean extraInfo = videoBean.getExtraInfo();
                    if (null != extraInfo) {
                        if (null != extraInfo.getTitle()) {
                            bundle.putString("title", extraInfo.getTitle());
                        }
                        // containVideo "YES" hands the parsed URI to whatever app handles
                        // ACTION_VIEW. The title bundle is not attached, and the dialog stays
                        // open.
                        if (null != extraInfo.getContainVideo() && extraInfo.getContainVideo().equals("YES")) {
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri myUri = Uri.parse(videoBean.getValue());
                            intent.setData(myUri);
                            context.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                    }
                    // Otherwise the link opens in the in-app web screen like the positive path,
                    // but without onFinish or dismiss.
                    bundle.putString("url", videoBean.getValue());
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, WebNewActivity.class);
                    context.startActivity(intent);
                }

                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
