/*
 * Shows the screen before a liveness check, which has a single start button. Pressing the button
 * launches LiveActivity and finishes the host activity. A back press reports a cancel with code
 * 711 to the front-detect callback if one is configured. The other overrides wrap the superclass
 * lifecycle calls with NBS tracing.
 */
package cn.lansatec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.callback.NoDoubleClickListener;
import cn.obdavio.sdk.wiiauth.R;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class CwLiveStartFragment extends CwBaseFragment {
    public NBSTraceUnit _nbs_trace;

    private void initView(View view) {
        view.findViewById(R.id.cw_start_live_button).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View clickedView) {
                // Does nothing once the fragment has no activity. Otherwise it starts LiveActivity
                // before finishing the current activity, so the check screen replaces this one.
                FragmentActivity activity = CwLiveStartFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                CwLiveStartFragment.this.startActivity(new Intent(activity, LiveActivity.class));
                activity.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls the superclass first, then fetches the callback from the config. Code 711 goes out
        // only when a callback is set; otherwise the back press is not reported.
        if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
            Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(711);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the superclass work falls inside the traced
        // span, and the end marker follows it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "cn.lansatec.ui.CwLiveStartFragment", viewGroup);
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = layoutInflater.inflate(R.layout.cw_fragment_live_start, viewGroup, false);
        initView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "cn.lansatec.ui.CwLiveStartFragment");
        return view;
    }

    @Override
    public void onPause() {
        // Pause is reported before the superclass call, and isVisible tells the tracer whether the
        // fragment was showing.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.lansatec.ui.CwLiveStartFragment");
        // The resume begin and end markers wrap super.onResume.
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.lansatec.ui.CwLiveStartFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.lansatec.ui.CwLiveStartFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.lansatec.ui.CwLiveStartFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The tracer learns of the visibility change before the superclass records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
