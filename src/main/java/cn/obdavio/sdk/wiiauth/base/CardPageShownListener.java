package cn.obdavio.sdk.wiiauth.base;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.util.DeviceUtils;

/**
 * Runs once the card page's switch animation ends. Only vivo, oppo and meizu devices get the OTG
 * warning dialog.
 */
final class CardPageShownListener implements BasePageActivity.AnimationEndListener {
    final BaseCloudDecodeActivity activity;

    CardPageShownListener(BaseCloudDecodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEnd() {
        if (DeviceUtils.isVivoOppoOrMeizu()) {
            // vivo/oppo 弹出窗口提示开启OTG
            activity.showDialog(activity.getString(R.string.wa_otg_warning), null, null,
                    new SystemSettingsClickListener(this), true, true);
        }
    }

}
