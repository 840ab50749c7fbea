/*
 * Variant of the mobile-change screen that asks only for a new number and its SMS code, with no
 * old-number step. It builds the same controller class, but passes true as an extra first argument
 * to iStartParserBundle, and submits two fields through requestModifyMobleOnlyNew. Only the
 * CODE_TYPE_NEW_MOBILE event drives its single countdown. onRefreshMobile is left empty because
 * there is no old-number field to fill.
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

@ActivityFinder(R.layout.activity_modify_mobile_new)
public class ModifyMobileOnlyNewActivity extends TaxBaseActivity implements IViewModifyMobile {
    public NBSTraceUnit _nbs_trace;

    /**
     * Same controller class as the two-number screen, built at construction with this activity as
     * its view.
     */
    private ICtrlModifyMobile mCtrl = new CtrlModifyMobileImp(this);

    @ViewFinder(R.id.et_new_phone)
    private EditText et_new_phone;

    @ViewFinder(R.id.et_sms_new_phone)
    private EditText et_sms_new_phone;

    /**
     * The only countdown helper; it stays null if initView's try block stops before assigning it.
     */
    private CountDownMeditor mNewCountMeditor;

    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private Button btn_confirm;

    @ViewFinder(value = R.id.btn_sms_new_phone, value2 = true)
    private Button btn_sms_new_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Tracing brackets the whole creation, from before super.onCreate to after the extras are
    	// parsed.
    	NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.initTitle();
        this.initView();
        // Runs after initView so the countdown exists when the controller reports back; the
        // leading true is the only difference from the two-number screen's call.
        mCtrl.iStartParserBundle(true, this.getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle(){
        this.onShowCenterTitle(R.string.title_modify_mobile);
        this.onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    private void initView(){
        try{
            /*新手机*/
            new SmsConfirmMeditor(btn_sms_new_phone).bind(et_new_phone,
                    new IProcessFilter[]{new MaxSizeFilter(11), new PhoneFilter()});
            this.mNewCountMeditor = new CountDownMeditor(btn_sms_new_phone, et_new_phone ,60);

            /*提交按钮*/
            EnnableMeditor ennableMeditor = new EnnableMeditor(btn_confirm);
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
        // The base class sees the click first; unlisted ids do nothing further here.
        super.onClick(v);
        switch (v.getId()){
            /*提交*/
            case R.id.btn_confirm :
                // Only the new number and its code are sent, since this layout has no old-number
                // fields.
                mCtrl.requestModifyMobleOnlyNew(et_new_phone.getText().toString(), et_sms_new_phone.getText().toString());
                
                break;

            case R.id.btn_sms_new_phone:
                // The countdown does not start on this click; it starts when startCounting
                // receives CODE_TYPE_NEW_MOBILE.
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
    }

    @Override
    public void startCounting(String event) {
        // Every other event, CODE_TYPE_OLD_MOBILE included, is ignored, because this screen has
        // only one countdown.
        if(StringUtil.equals(event, CODE_TYPE_NEW_MOBILE)){
            this.mNewCountMeditor.startCountDown();
        }

    }

    @Override
    public void finishCounting(String event) {
        // Uses the same single-event check as startCounting to end the countdown.
        if(StringUtil.equals(event, CODE_TYPE_NEW_MOBILE)){
            this.mNewCountMeditor.finishCountDown();
        }
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key press is reported to the instrumentation before the base class handles it.
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
	 /**
	  * The lifecycle overrides wrap their super calls in instrumentation calls, as on the
	  * two-number screen.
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
