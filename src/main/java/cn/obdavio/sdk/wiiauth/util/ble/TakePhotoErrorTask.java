package cn.obdavio.sdk.wiiauth.util.ble;

import android.text.TextUtils;

/**
 * Runs on the main thread to pass a failure's message to the listener, using a fixed Chinese
 * fallback when the message is null or empty; nothing happens once release has cleared the
 * listener.
 */
final class TakePhotoErrorTask implements Runnable {

    final TakePhotoHelper helper;

    final Exception exception;

    TakePhotoErrorTask(TakePhotoHelper takePhotoHelper, Exception exception) {
        this.helper = takePhotoHelper;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (helper.listener != null) {
            helper.listener.onError(TextUtils.isEmpty(exception.getMessage()) ? "数据解析错误，请联系相关技术人员"
                    : exception.getMessage());
        }

    }
}
