package cn.lansatec.libproject;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread that hands its messages to the given callback.
 */
public class MainHandler extends Handler {

    public MainHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
