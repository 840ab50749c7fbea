/*
 * Declares the two sides of the card capture screen. The Presenter owns the SDK from initSdk to
 * releaseSdk, starts and stops capture, and takes frames with a crop box. View2 gets its config
 * and receives recognition start, capture status and captured or recognised cards, answering each
 * card with a boolean.
 */
package cn.lansatec.libproject.ocr;

import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;

/**
 * Card recognition screen and its presenter.
 */
public interface CwOcrContract {

    interface Presenter {
        int initSdk();

        void startCapture();

        void stopCapture();

        void setNeedRotate90(boolean rotate);

        void pushFrame(byte[] data, int width, int height, int colorType, int left, int top, int right, int bottom);

        void setCardType(int cardType);

        void releaseSdk();
    }

    interface View2 {
        void setPresenter(Presenter presenter);

        void setOcrConfig(CwOcrConfig config);

        void onRecogBegin();

        void onCaptureStatus(int captureStatus);

        boolean onCardCapture(CardInfo cardInfo);

        boolean onIdCardRecog(CardInfo cardInfo, IdCardInfo idCardInfo);

        boolean onBankCardRecog(CardInfo cardInfo, BankCardInfo bankCardInfo);
    }
}
