/*
 * Click handler that opens the system location settings screen, with the click wrapped in
 * instrumentation enter and exit calls.
 */
package cn.obdavio.sdk.wiiauth.base;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.obdavio.sdk.wiiauth.SdkContext;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Opens the system location settings. It starts from the application context, which needs
 * FLAG_ACTIVITY_NEW_TASK outside an activity.
 */
public final class LocationSettingsClickListener implements View.OnClickListener {
    final BaseActivity activity;

    public LocationSettingsClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // SdkContext.appContext must already be set when the click happens, since it is used
        // directly here.
        SdkContext.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        NBSActionInstrumentation.onClickEventExit();
    }

}
