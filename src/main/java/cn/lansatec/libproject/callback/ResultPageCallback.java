package cn.lansatec.libproject.callback;

/**
 * The user's choice on the result page (722 pass, 721 back after a failure, 720 restart) with the
 * result code the page showed.
 */
public interface ResultPageCallback {
    void onResultPageFinish(int action, int resultCode);
}
