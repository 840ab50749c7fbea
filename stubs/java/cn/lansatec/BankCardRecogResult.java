// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

public class BankCardRecogResult extends RecogResult {
    public String cardNumber;
    public String bankName;
    public String cardName;
    public String cardKind;
}
