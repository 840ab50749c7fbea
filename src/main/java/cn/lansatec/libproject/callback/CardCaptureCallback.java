package cn.lansatec.libproject.callback;

import cn.lansatec.sdk.entity.ocr.CardInfo;

/**
 * Card capture outcome: the captured card (online recognition), a failure code (-701 init, 718
 * licence) or a cancel.
 */
public interface CardCaptureCallback {
    void onCaptureFail(int code);

    void onCardCaptureCallback(CardInfo cardInfo, String imagePath);

    void onCaptureCancel();
}
