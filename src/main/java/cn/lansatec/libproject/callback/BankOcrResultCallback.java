/*
 * Receives recognised bank card fields and the path of the card image.
 */
package cn.lansatec.libproject.callback;

import cn.lansatec.sdk.entity.ocr.BankCardInfo;

public interface BankOcrResultCallback {
    void onBankOcrDetFinished(BankCardInfo bankCardInfo, String imagePath);
}
