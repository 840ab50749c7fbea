/*
 * Preview screen for a taken photo. It reads a file path from the intent extras and loads it into
 * the image view. A tap on "use" closes the screen with result code 255, and a tap on "repick"
 * closes it with no result code. The lifecycle, click and key handlers each wrap their super call
 * in NBS tracing calls.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.defaultcamera.imps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@ActivityFinder(R.layout.activity_photo_result)
public class PhotoResultActivity extends TaxBaseActivity {

    public NBSTraceUnit _nbs_trace;

    @ViewFinder(value = R.id.tv_photo_result_use, value2 = true)
    TextView tv_photo_result_use;

    @ViewFinder(value = R.id.tv_photo_result_repick, value2 = true)
    TextView tv_photo_result_repick;

    @ViewFinder(R.id.iv_photo_result)
    ImageView iv_photo_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that base-class setup is timed too; the end
        // marker comes after the image load is started.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        parserIntent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void parserIntent() {
        // Missing extras or an empty path leave the image view blank, but both buttons still close
        // the screen.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String filePath = b.getString("ACTIVITY_INTENT_TRANS_FIRST");
            if (!StringUtil.isEmpty(filePath)) {
                ImageCacheManager.getInstance().loadImageUrl(iv_photo_result, filePath, -1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole click handling, including the
        // base class's onClick.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_photo_result_repick:
                // Repick closes the screen without a result code, so the caller can tell it apart
                // from "use".
                finishActivity(AcFinishBean.obtain());
                break;

            case R.id.tv_photo_result_use:
                // The only path that sets a result code (255), which marks the shown photo as
                // accepted.
                finishActivity(AcFinishBean.obtain().addResultCode(255));
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // The key press is recorded, then handled as usual by the base class.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
        // The restart begin and end markers surround super.onRestart so that only its work is
        // timed.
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
        // The monitor is told before super.onStart runs; onStop reports the stop the same way,
        // with no end marker.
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
