// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
// No text recognition runs: the stand-in reads every ID card image as the same specimen card
// (SPECIMEN_*), front or back as the detected type says.
package cn.lansatec;

public class IdCardRecognizer implements CardRecognizer {
    static final String SPECIMEN_NAME = "样本";
    static final String SPECIMEN_ID = "11010519491231002X";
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
        IdCardRecogResult result = new IdCardRecogResult();
        result.cardType = detectResult.getCardType() == 1 ? 1 : 0;
        if (result.cardType == 0) {
            result.name = SPECIMEN_NAME;
            result.sex = "女";
            result.nation = "汉";
            result.birthday = "19491231";
            result.address = "北京市朝阳区";
            result.id = SPECIMEN_ID;
        } else {
            result.authority = "北京市公安局朝阳分局";
            result.validDate = "20200101-20400101";
        }
        if (callback != null) {
            callback.onRecogEnd(0);
        }
        return result;
    }
}
