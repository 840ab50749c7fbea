package voiceprompt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its target weakly and hands each message to it while it is still alive.
 */
public abstract class BaseMessageHandler<T> extends Handler {

    private final WeakReference<T> target;

    public BaseMessageHandler(Looper looper, T target) {
        super(looper);
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = target.get();
        if (t != null) {
            handleMessage(t, msg);
        }
    }

    protected abstract void handleMessage(T target, Message msg);
}
