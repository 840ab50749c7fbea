/*
 * Confirm action of the OTG hint dialog: opens the main system settings screen through the
 * activity held by the enclosing CardPageShownListener.
 */
package cn.obdavio.sdk.wiiauth.base;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

final class SystemSettingsClickListener implements View.OnClickListener {
    final CardPageShownListener outer;

    SystemSettingsClickListener(CardPageShownListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.outer.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        NBSActionInstrumentation.onClickEventExit();
    }

}
