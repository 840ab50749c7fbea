package cn.obdavio.sdk.wiiauth.util.ble;

import cn.obdavio.sdk.wiiauth.R;

/**
 * Reports on the main thread that the photo produced an empty image, passing the localized message
 * (or null once the context is cleared) to a still-set listener.
 */
final class TakePhotoRecognizeFailTask implements Runnable {

    final TakePhotoHelper helper;

    TakePhotoRecognizeFailTask(TakePhotoHelper takePhotoHelper) {
        this.helper = takePhotoHelper;
    }

    @Override
    public void run() {
        if (helper.listener != null) {
            helper.listener.onError(helper.context != null ? helper.context.getString(R.string.wa_take_photo_recognize_fail) : null);
        }
    }
}
