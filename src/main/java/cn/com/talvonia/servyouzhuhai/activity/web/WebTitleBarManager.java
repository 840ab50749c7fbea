/*
 * Passes title-bar setup events from X5WebEvent on to listeners keyed by lifecycle owner, and
 * holds them back from owners that are paused, stopped or destroyed. The static block installs the
 * dispatcher when the class is first initialized. registerTitleBarChangeListener wraps each
 * listener in a delegate that also adds the manager as a lifecycle observer of its owner.
 * Lifecycle callbacks store the owner's latest event, and ON_DESTROY removes both the observer and
 * the map entry.
 */
package cn.com.talvonia.servyouzhuhai.activity.web;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.baseframework.web.x5web.X5WebEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebTitleBarManager implements LifecycleObserver {
    /**
     * Static, so every manager instance shares it; registration order is kept for dispatch, and
     * registering the same owner again replaces its delegate.
     */
    private static Map<LifecycleOwner, TitleBarChangeListenerDelegate> mTitleBarChangeListenerMap
            = new LinkedHashMap<>();

    static {
        // the web screens' title bar, once set up, is handed to the registered listeners
        X5WebEvent.getInstance().setTitleBarDisplayListener((topBar, backBtn, closeBtn, titleView) -> {
            // The close button is passed in the leftView position.
            dispatchTitleBarChangeEvent(topBar, titleView, backBtn, closeBtn);
            return null;
        });
    }

    public static void dispatchTitleBarChangeEvent(View topBarView, TextView titleView,
                                                   TextView backBtn,
                                                   TextView leftView) {
        for (Map.Entry<LifecycleOwner, TitleBarChangeListenerDelegate> entry :
                mTitleBarChangeListenerMap.entrySet()) {
            entry.getValue().onTitleBarChangeListener(topBarView, titleView, backBtn, leftView);
        }
    }


    public void registerTitleBarChangeListener(LifecycleOwner lifecycleOwner, OnTitleBarChangeListener changeListener) {
        mTitleBarChangeListenerMap.put(lifecycleOwner, new TitleBarChangeListenerDelegate(this, lifecycleOwner, changeListener));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Finds the entry for this owner and updates only that one; the iterator is passed in so
        // that ON_DESTROY can remove the entry through it, and the loop returns straight after.
        for (Iterator<LifecycleOwner> it = mTitleBarChangeListenerMap.keySet().iterator(); it.hasNext(); ) {
            if (it.next() == owner) {
                mTitleBarChangeListenerMap.get(owner).setEvent(it, event);
                return;
            }
        }
    }

    /**
     * This and the next two methods update every registered owner, not just those registered
     * through this instance.
     */
    public void onPause() {
        stateUpdate(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        stateUpdate(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        stateUpdate(Lifecycle.Event.ON_DESTROY);
    }


    private void stateUpdate(Lifecycle.Event event) {

        for (Iterator<LifecycleOwner> it = mTitleBarChangeListenerMap.keySet().iterator(); it.hasNext(); ) {
            LifecycleOwner lifecycleOwner = it.next();
            // Removal on ON_DESTROY goes through the same iterator, which keeps the loop valid
            // while entries are dropped.
            mTitleBarChangeListenerMap.get(lifecycleOwner).setEvent(it, event);
        }
    }


    interface OnTitleBarChangeListener {
        void onTitleBarChangeListener(View topBarView, TextView titleView, TextView backBtn, TextView leftView);
    }

    public static class TitleBarChangeListenerDelegate implements OnTitleBarChangeListener {

        private WebTitleBarManager mWebTitleBarManager;
        private LifecycleOwner mLifecycleOwner;
        /**
         * Starts at ON_CREATE so a listener gets dispatches right after it registers.
         */
        private Lifecycle.Event mEvent = Lifecycle.Event.ON_CREATE;

        private OnTitleBarChangeListener mOnTitleBarChangeListener;

        public TitleBarChangeListenerDelegate(WebTitleBarManager titleBarManager, LifecycleOwner lifecycleOwner,
                                              OnTitleBarChangeListener titleBarChangeListener) {
            // Constructing a delegate subscribes the manager to the owner's lifecycle, which is
            // what keeps mEvent current.
            lifecycleOwner.getLifecycle().addObserver(titleBarManager);
            mWebTitleBarManager = titleBarManager;
            mLifecycleOwner = lifecycleOwner;
            mOnTitleBarChangeListener = titleBarChangeListener;
        }

        public Lifecycle.Event getEvent() {
            return mEvent;
        }

        public void setEvent(Iterator<LifecycleOwner> lifecycleOwnerIterator, Lifecycle.Event event) {
            mEvent = event;
            // On destroy, the observer is unsubscribed and the entry is removed, so nothing more
            // is sent to that owner.
            if (Lifecycle.Event.ON_DESTROY == event) {
                mLifecycleOwner.getLifecycle().removeObserver(mWebTitleBarManager);
                lifecycleOwnerIterator.remove();
            }
        }

        @Override
        public void onTitleBarChangeListener(View topBarView, TextView titleView,
                                             TextView backBtn, TextView leftView) {
            // Delivery is blocked only while the last event is pause, stop or destroy; a later
            // ON_START or ON_RESUME allows it again.
            if (Lifecycle.Event.ON_PAUSE == mEvent ||
                    Lifecycle.Event.ON_STOP == mEvent || Lifecycle.Event.ON_DESTROY == mEvent) {
                return;
            }
            mOnTitleBarChangeListener.onTitleBarChangeListener(topBarView, titleView, backBtn, leftView);
        }
    }
}
