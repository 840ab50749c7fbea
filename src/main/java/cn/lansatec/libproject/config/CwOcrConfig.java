/*
 * Holds the options of one card capture, set through chained setters that each return this.
 * startActivty installs the config before opening the capture screen, which reads it back through
 * the getters. The card type selects the kind of card. onlineRecog decides whether the captured
 * card is returned or read on the device. The licence strings and all three callbacks stay null
 * until set, while the image directory starts empty.
 */
package cn.lansatec.libproject.config;

import android.app.Activity;
import android.content.Intent;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.callback.BankOcrResultCallback;
import cn.lansatec.libproject.callback.CardCaptureCallback;
import cn.lansatec.libproject.callback.IdCardOcrResultCallback;

/**
 * Settings of a card capture. Card types: 0 ID front, 1 ID back, 2 bank card landscape, 3 bank
 * card portrait. With online recognition the captured card is returned; otherwise it is read on the
 * device.
 */
public class CwOcrConfig {
    /**
     * Defaults to 0, the ID front.
     */
    private int cardType;
    private boolean onlineRecog;
    private boolean autoRotate;
    /**
     * Empty rather than null by default, so the getter always returns a string.
     */
    private String saveRecogImage = "";
    private String licence;
    private String packageLicence;
    private CardCaptureCallback cardCaptureCallback;
    private IdCardOcrResultCallback idCardOcrResultCallback;
    private BankOcrResultCallback bankOcrResultCallback;

    public CwOcrConfig cardType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    public CwOcrConfig onlineRecog(boolean onlineRecog) {
        this.onlineRecog = onlineRecog;
        return this;
    }

    public CwOcrConfig autoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    /**
     * Directory the recognised card image is saved to; empty saves nothing.
     */
    public CwOcrConfig saveRecogImage(String directory) {
        this.saveRecogImage = directory;
        return this;
    }

    public CwOcrConfig licence(String licence) {
        this.licence = licence;
        return this;
    }

    public CwOcrConfig packageLicence(String packageLicence) {
        this.packageLicence = packageLicence;
        return this;
    }

    public CwOcrConfig cardCaptureCallback(CardCaptureCallback callback) {
        this.cardCaptureCallback = callback;
        return this;
    }

    public CwOcrConfig idCardOcrResultCallback(IdCardOcrResultCallback callback) {
        this.idCardOcrResultCallback = callback;
        return this;
    }

    public CwOcrConfig bankOcrResultCallback(BankOcrResultCallback callback) {
        this.bankOcrResultCallback = callback;
        return this;
    }

    /**
     * Installs this config for the capture screen and opens it.
     */
    public void startActivty(Activity activity, Class<?> cls) {
        // Installed before startActivity, so the config is in place by the time the capture screen
        // is created.
        Builder.setCwOcrConfig(this);
        activity.startActivity(new Intent(activity, cls));
    }

    public int getCardType() {
        return cardType;
    }

    public boolean isOnlineRecog() {
        return onlineRecog;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public String getSaveRecogImage() {
        return saveRecogImage;
    }

    public String getLicence() {
        return licence;
    }

    public String getPackageLicence() {
        return packageLicence;
    }

    public CardCaptureCallback getCardCaptureCallback() {
        return cardCaptureCallback;
    }

    public IdCardOcrResultCallback getIdCardOcrResultCallback() {
        return idCardOcrResultCallback;
    }

    public BankOcrResultCallback getBankOcrResultCallback() {
        return bankOcrResultCallback;
    }

    @Override
    public String toString() {
        // Prints only the four plain options and leaves out the licence strings and the callbacks.
        return "CwOcrConfig{cardType=" + cardType + ", onlineRecog=" + onlineRecog + ", autoRotate=" + autoRotate
                + ", saveRecogImage='" + saveRecogImage + "'}";
    }
}
