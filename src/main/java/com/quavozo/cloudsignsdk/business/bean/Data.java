/*
 * Payload that Gson serialises inside a command request. Each constructor fills only its command's
 * fields and leaves the rest null, and a default Gson omits null fields from the JSON.
 */
package com.quavozo.cloudsignsdk.business.bean;

/**
 * command 请求的数据部分（login、changePwd、certinfo、getCert）
 */
public class Data {
    public String loginid;
    public String pin;
    public String oldPin;
    public String newPin;
    public String udid;
    public String type;
    public String extra;

    public Data() {
    }

    /** login */
    public Data(String loginid, String pin) {
        this.loginid = loginid;
        this.pin = pin;
    }

    /** getCert */
    public Data(String loginid, String type, String udid) {
        this.loginid = loginid;
        this.type = type;
        this.udid = udid;
    }

    /** changePwd */
    public Data(String loginid, String newPin, String oldPin, String extra) {
        // The four-argument form takes newPin before oldPin.
        this.loginid = loginid;
        this.newPin = newPin;
        this.oldPin = oldPin;
        this.extra = extra;
    }
}
