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
public final class BaseActivity$1 implements View.OnClickListener {
    final BaseActivity activity;

    public BaseActivity$1(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        SdkContext.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        NBSActionInstrumentation.onClickEventExit();
    }

}
