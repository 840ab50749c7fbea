/*
 * Screen for changing the account's mobile number in two steps: the old number with an SMS code,
 * then a new number with its own SMS code. onCreate sets up the title and the input helpers. It
 * then gives the intent extras to a CtrlModifyMobileImp controller, which calls back
 * onRefreshMobile to fill the old-number field and startCounting/finishCounting to drive one
 * countdown per number. Clicks pass the current field texts to the controller. startCounting and
 * finishCounting compare their event against the same two constants, CODE_TYPE_OLD_MOBILE and
 * CODE_TYPE_NEW_MOBILE, that are sent with the SMS requests.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.imps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.modifymobile.define.ICtrlModifyMobile;
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.define.IViewModifyMobile;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.PhoneFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.SmsConfirmMeditor;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@ActivityFinder(R.layout.activity_modify_mobile)
public class ModifyMobileActivity extends TaxBaseActivity implements IViewModifyMobile {
    public NBSTraceUnit _nbs_trace;

    /**
     * Built when the activity object is constructed, with this activity as the view the controller
     * reports back to.
     */
    private ICtrlModifyMobile mCtrl = new CtrlModifyMobileImp(this);

    @ViewFinder(R.id.et_old_phone)
    private EditText et_old_phone;

    @ViewFinder(R.id.et_sms_old_phone)
    private EditText et_sms_old_phone;

    @ViewFinder(R.id.et_new_phone)
    private EditText et_new_phone;

    @ViewFinder(R.id.et_sms_new_phone)
    private EditText et_sms_new_phone;

    /**
     * These countdown helpers are only assigned inside initView, so they stay null if its try
     * block stops before reaching them.
     */
    private CountDownMeditor mOldCountMeditor;
    private CountDownMeditor mNewCountMeditor;

    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private Button btn_confirm;

    @ViewFinder(value = R.id.btn_sms_new_phone, value2 = true)
    private Button btn_sms_new_phone;

    @ViewFinder(value = R.id.btn_sms_old_phone, value2 = true)
    private Button btn_sms_old_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Tracing starts before super.onCreate and ends after the extras are parsed, so the whole
    	// creation sits between the instrumentation calls.
    	NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.initTitle();
        // initView runs before the controller parses the extras, so the helpers and bindings
        // already exist when the controller starts calling back.
        this.initView();
        mCtrl.iStartParserBundle(this.getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle(){
        this.onShowCenterTitle(R.string.title_modify_mobile);
        this.onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    private void initView(){
        try{
            /*原手机*/
            this.mOldCountMeditor = new CountDownMeditor(btn_sms_old_phone, et_old_phone ,60);

            /*新手机*/
            new SmsConfirmMeditor(btn_sms_new_phone).bind(et_new_phone,
                    new IProcessFilter[]{new MaxSizeFilter(11), new PhoneFilter()});
            this.mNewCountMeditor = new CountDownMeditor(btn_sms_new_phone, et_new_phone ,60);

            /*提交按钮*/
            EnnableMeditor ennableMeditor = new EnnableMeditor(btn_confirm);
            // One EnnableMeditor covers the confirm button over three fields, each with its own
            // MaxSizeFilter; et_old_phone is not among them.
            ennableMeditor.bind(et_sms_old_phone, new MaxSizeFilter(6));
            ennableMeditor.bind(et_new_phone, new MaxSizeFilter(11));
            ennableMeditor.bind(et_sms_new_phone, new MaxSizeFilter(6));

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * 监听点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
    	NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class sees the click first; ids not listed below fall to the default case and
        // do nothing more here.
        super.onClick(v);
        switch (v.getId()){
            /*提交*/
            case R.id.btn_confirm :
                // All four fields are read as plain strings at click time, and any checking of
                // them is left to the controller.
                mCtrl.requestModifyMoble(et_old_phone.getText().toString(),
                        et_sms_old_phone.getText().toString(),
                        et_new_phone.getText().toString(),
                        et_sms_new_phone.getText().toString());
                break;

            /*原手机获取验证码*/
            case R.id.btn_sms_old_phone:
                // The constant tells the controller which number the code is for; the button's
                // countdown does not start here but through startCounting.
                mCtrl.requestSms(et_old_phone.getText().toString(), CODE_TYPE_OLD_MOBILE);
                break;

            case R.id.btn_sms_new_phone:
                mCtrl.requestSms(et_new_phone.getText().toString(), CODE_TYPE_NEW_MOBILE);
                break;

            default:  break;
        }
    	NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);

    }

    @Override
    public void onRefreshMobile(String mobile) {
        // Lets the controller put a number into the old-number field.
        et_old_phone.setText(mobile);
    }

    @Override
    public void startCounting(String event) {
        // Any event other than the two constants matches neither branch, so it starts no
        // countdown.
        if(StringUtil.equals(event, CODE_TYPE_OLD_MOBILE)){
            this.mOldCountMeditor.startCountDown();
        } else if(StringUtil.equals(event, CODE_TYPE_NEW_MOBILE)){
            this.mNewCountMeditor.startCountDown();
        }

    }

    @Override
    public void finishCounting(String event) {
        if(StringUtil.equals(event, CODE_TYPE_OLD_MOBILE)){
            // Uses the same event-to-helper mapping as startCounting to end the matching
            // countdown.
            this.mOldCountMeditor.finishCountDown();
        } else if(StringUtil.equals(event, CODE_TYPE_NEW_MOBILE)){
            this.mNewCountMeditor.finishCountDown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     	// The key press is reported to the instrumentation before the base class decides whether
     	// it is consumed.
     	NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
	/**
	 * Each lifecycle override below wraps its super call in instrumentation calls; onStop only
	 * records the stop before calling super.onStop.
	 */
	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override
	public void onResume() {
	    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
	    super.onResume();
	    NBSAppInstrumentation.activityResumeEndIns();
	}
	@Override
	public void onStart() {
	    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
	    super.onStart();
	    NBSAppInstrumentation.activityStartEndIns();
	}
	@Override
	public void onStop() {
	    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
	    super.onStop();
	}
}
