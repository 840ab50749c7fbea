package cn.obdavio.sdk.wiiauth.base;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Opens the general system settings from the OTG warning. It starts from the activity, so no
 * NEW_TASK flag is needed.
 */
final class BaseCloudDecodeActivity$4$1 implements View.OnClickListener {
    final BaseCloudDecodeActivity$4 outer;

    BaseCloudDecodeActivity$4$1(BaseCloudDecodeActivity$4 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.outer.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        NBSActionInstrumentation.onClickEventExit();
    }

}
