// Stand-in for AndroidEventBus (org.simple.eventbus, not served here): where a subscriber method is run.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main thread (directly when posted from it, else through the main looper). */
    MAIN,
    /** On the thread that posts. */
    POST,
    /** On a worker thread. */
    ASYNC
}
