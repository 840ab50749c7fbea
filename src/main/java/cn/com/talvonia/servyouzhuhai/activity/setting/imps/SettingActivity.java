/*
 * Shows the settings screen with two toggle rows, for notification sound and vibration, and keeps
 * them in step with the locally stored preferences. onCreate runs the base setup and then
 * initView, which applies both stored flags to the rows before registering this activity as their
 * listener. Each later toggle reaches onCheckedChanged, which picks the preference to write from
 * the row's resource id. The lifecycle overrides wrap the superclass calls in tracing calls.
 */
package cn.com.talvonia.servyouzhuhai.activity.setting.imps;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.com.talvonia.servyouzhuhai.activity.setting.define.ICtrlSetting;
import cn.com.talvonia.servyouzhuhai.activity.setting.define.IViewSetting;
import cn.com.talvonia.servyouzhuhai.activity.setting.plug.LocalSettingManager;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * MVP的View接口的实现,在此对象中可以调用Controller层
 * 
 */
@ActivityFinder(R.layout.activity_setting)
public class SettingActivity extends TaxBaseActivity implements IViewSetting,
		MenuItemView.OnCheckButtonChangedListener {

	public NBSTraceUnit _nbs_trace;

	@ViewFinder(R.id.div_setting_voice)
	private MenuItemView div_setting_voice;

	@ViewFinder(R.id.div_setting_vibrate)
	private MenuItemView div_setting_vibrate;

	/**
	 * Created during field initialisation, before onCreate runs, so the controller receives this
	 * activity before any of its views are set up.
	 */
	private ICtrlSetting mPresent = new CtrlSettingImp(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		// initView must follow super.onCreate because it uses the base activity's title helpers
		// and the annotated view fields.
		super.onCreate(savedInstanceState);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initView() {
		onShowCenterTitle(R.string.title_setting);
		onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT,
				TitleType.IMG, "MENU_CLOSE");
		// 初始化声音与震动开关
		div_setting_voice.setCheckChanged(LocalSettingManager
				.isNotificationVoice());
		div_setting_vibrate.setCheckChanged(LocalSettingManager
				.isNotificationVibrate());
		// Listeners are attached only after the stored values are applied, so loading the initial
		// state does not call onCheckedChanged and write the same values back.
		div_setting_voice.setCheckedChangedListener(this);
		div_setting_vibrate.setCheckedChangedListener(this);
	}

	/**
	 * resid is the id of the row that changed; for example, switching the vibration row off stores
	 * false under the vibration key, while any other id changes nothing.
	 */
	@Override
	public void onCheckedChanged(int resid, boolean isOpen) {
		// 根据不同的ID设置相对应的参数
		switch (resid) {
		case R.id.div_setting_voice:
			LocalSettingManager.setNotificationVoice(isOpen);
			break;
		case R.id.div_setting_vibrate:
			LocalSettingManager.setNotificationVirbate(isOpen);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reports the key press to the tracing agent, then returns whatever the superclass decides.
	 */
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

    /**
     * Unlike start, resume and restart, stop records only the state change and makes no call after
     * super.onStop.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
