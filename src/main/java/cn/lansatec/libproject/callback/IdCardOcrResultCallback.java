/*
 * Receives recognised ID card fields and the path of the card image.
 */
package cn.lansatec.libproject.callback;

import cn.lansatec.sdk.entity.ocr.IdCardInfo;

public interface IdCardOcrResultCallback {
    void onIDCardOcrDetFinished(IdCardInfo idCardInfo, String imagePath);
}
