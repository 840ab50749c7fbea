/*
 * Reads the main thread's pending messages through reflection to find one whose what equals
 * sDestroyActivity. It takes the queue head from MessageQueue's mMessages field and then follows
 * each Message's private next field. For a match whose obj is an IBinder, it resolves the activity
 * through ActivityThread.getActivity(token). It finishes the given activity only when that
 * activity is the same instance. Every failure path returns false.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.app.Activity;
import android.app.ActivityThread;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;

public class BadTokenExceptionUtil {
    private static final int sDestroyActivity = 109;

    /**
     * 在主线程消息队列中查找待执行的销毁 activity 消息，
     * 若其对应传入的 activity，则主动 finish，避免 badToken 的崩溃。
     * 仅在 API 27 及以下生效。
     *
     * @return 返回值是 true，表示自己处理了 activity 需要的销毁
     */
    public static boolean handle(Activity activity) {
        try {
            // Looper.myQueue() below must be the main queue, so any other thread exits right away.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                return false;
            }
            // API 28 and above return false without inspecting the queue.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                return false;
            }
            // If the queue is empty or reflection fails, this is null and the loop never runs.
            Message m = getMessage(Looper.myQueue());
            while (m != null) {
                if (m.what == sDestroyActivity) {
                    if (m.obj instanceof IBinder) {
                        IBinder token = (IBinder) m.obj;
                        ActivityThread att = ActivityThread.currentActivityThread();
                        if (att == null) {
                            return false;
                        }

                        Activity tokenActivity = att.getActivity(token);
                        if (tokenActivity != null) {
                            // The match is by reference identity, so only the exact instance
                            // passed in is finished.
                            if (activity == tokenActivity) {
                                activity.finish();
                                return true;
                            }

                        }
                    }
                }
                // nextMessage returns null at the end of the list or on a reflection error, and
                // either one ends the walk.
                m = nextMessage(m);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Message nextMessage(Message m) {
        try {
            // next is a private field, so setAccessible is needed before reading it.
            Field next_field = m.getClass().getDeclaredField("next");
            next_field.setAccessible(true);
            return (Message) next_field.get(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Message getMessage(MessageQueue queue) {
        try {
            // mMessages holds the first pending message of the queue's linked list.
            Field message_field = queue.getClass().getDeclaredField("mMessages");
            message_field.setAccessible(true);
            return (Message) message_field.get(queue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
