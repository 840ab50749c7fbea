// Stand-in for ARouter (com.alibaba.android.arouter, not served here): the steps of one navigation.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {

    /** The path names a known route. */
    void onFound(Postcard postcard);

    /** No route is known for the path. */
    void onLost(Postcard postcard);

    /** The destination has been started. */
    void onArrival(Postcard postcard);

    /** The navigation was stopped before the destination was started. */
    void onInterrupt(Postcard postcard);
}
