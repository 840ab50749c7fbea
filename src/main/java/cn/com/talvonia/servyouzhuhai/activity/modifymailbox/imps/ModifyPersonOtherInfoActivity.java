/*
 * Android screen where the user edits a mailbox and an address and confirms the change. The
 * layout, the two MenuItemView inputs and the confirm button are declared through the framework's
 * ActivityFinder and ViewFinder annotations. Validation and the network call live in
 * CtrlModifyPersonOtherInfoImp, which this activity creates and serves as its view. On creation
 * the controller parses the intent extras and calls back onInitData to fill the fields. A confirm
 * click passes the current texts back to the controller. The lifecycle overrides wrap each super
 * call with NBS instrumentation calls.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.ICtrlModifyPersonOtherInfo;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.IViewModifyPersonOtherInfo;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@ActivityFinder(R.layout.activity_modify_mailbox)
public class ModifyPersonOtherInfoActivity extends TaxBaseActivity implements IViewModifyPersonOtherInfo{
    public NBSTraceUnit _nbs_trace;

    @ViewFinder(R.id.div_modify_mailbox)
    private MenuItemView div_modify_mailbox;
    @ViewFinder(R.id.div_modify_address)
    private MenuItemView div_modify_address;

    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private Button btn_confirm;

    /**
     * Created during field initialisation with this as the view, so the controller exists before
     * onCreate runs and holds the activity only weakly.
     */
    private ICtrlModifyPersonOtherInfo mCtrl = new CtrlModifyPersonOtherInfoImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initTitle();
        // getExtras can be null; the controller then passes two nulls to onInitData, which turns
        // them into blank fields.
        mCtrl.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.title_modify_person_other_info);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG,
                "MENU_CLOSE");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // Only the confirm button is handled here; super.onClick runs first for every click, and
        // other views get no further handling in this method.
        if (v.getId() == R.id.btn_confirm) {
            mCtrl.requestModify(div_modify_mailbox.getEditText(), div_modify_address.getEditText());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onInitData(String mailbox, String address) {
        // nullToBlank keeps a missing value from reaching the edit text as null.
        div_modify_mailbox.setEditText(StringUtil.nullToBlank(mailbox));
        div_modify_address.setEditText(StringUtil.nullToBlank(address));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override calls the begin hook before super and the end hook after it, so the
     * traced span covers the base class work; onStop reports only before super.
     */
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
