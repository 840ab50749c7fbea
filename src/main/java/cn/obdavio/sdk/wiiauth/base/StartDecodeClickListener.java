/*
 * Start button listener on the card page: starts a decode through the activity's reader, and does
 * nothing if loadData has not created the reader yet.
 */
package cn.obdavio.sdk.wiiauth.base;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

final class StartDecodeClickListener implements View.OnClickListener {
    final BaseCloudDecodeActivity activity;

    StartDecodeClickListener(BaseCloudDecodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (activity.decoder != null) {
            activity.decoder.startDecode();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
