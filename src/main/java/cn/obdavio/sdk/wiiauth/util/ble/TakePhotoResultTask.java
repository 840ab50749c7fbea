/*
 * Finishes a photo attempt on the main thread: a zero error code passes the Base64 image to the
 * listener, and anything else ends the authentication flow.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.app.Activity;

import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.SdkException;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

final class TakePhotoResultTask implements Runnable {

    final TakePhotoHelper helper;

    final SdkException result;

    final String imageData;

    TakePhotoResultTask(TakePhotoHelper takePhotoHelper, SdkException exception, String data) {
        this.helper = takePhotoHelper;
        this.result = exception;
        this.imageData = data;
    }

    @Override
    public void run() {
        // A null result counts as failure and is reported with code 10003 and a null message. The
        // loading dialog is released and the host Activity finished only while a context is still
        // set.
        if (result == null || result.errorCode != 0) {
            if (helper.context != null) {
                LoadingHelper.release();
                AuthUtils.sendAuthResultWithMessage(
                        null, result != null ? result.errorCode : 10003,
                        result != null ? result.getMessage() : null);
                ((Activity) helper.context).finish();
            }

        } else {
            if (helper.listener != null) {
                helper.listener.onSuccess(imageData);
            }
        }
    }
}
