/*
 * Sets the activity's tip text to a fixed string; the activity posts it with runOnUiThread so the
 * view is updated on the UI thread.
 */
package cn.obdavio.sdk.wiiauth.senseid;

final class TipsRunnable implements Runnable{
    final SilentLivenessActivity activity;
    final String text;

    TipsRunnable(SilentLivenessActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        activity.tipsView.setText(this.text);
    }
}
