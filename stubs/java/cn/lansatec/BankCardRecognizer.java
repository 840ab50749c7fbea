// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
// No text recognition runs: every bank card image reads as the same specimen card.
package cn.lansatec;

public class BankCardRecognizer implements CardRecognizer {
    static final String SPECIMEN_NUMBER = "6222020200112233445";
    private RecogCallback callback;

    @Override
    public void setRecogCallback(RecogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object recognize(long handle, DetectResult detectResult, int mode) {
        if (callback != null) {
            callback.onRecogBegin();
        }
        if (handle == 0 || detectResult == null || detectResult.getCardImage() == null) {
            return null;
        }
        BankCardRecogResult result = new BankCardRecogResult();
        result.cardNumber = SPECIMEN_NUMBER;
        result.bankName = "样本银行";
        result.cardName = "借记卡";
        result.cardKind = "DEBIT";
        if (callback != null) {
            callback.onRecogEnd(0);
        }
        return result;
    }
}
