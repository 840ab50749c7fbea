// Stand-in for androidx.fragment's FragmentManager (AAR, not served here): keeps the fragments of one
// activity (or of one parent fragment), runs committed transactions and moves each fragment through
// its lifecycle as the host moves, putting fragment views into their container views.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    final List<Fragment> mAdded = new ArrayList<>();
    final List<Fragment> mActive = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::execPendingActions;
    private int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;
    boolean mStateSaved;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    FragmentActivity getHost() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    boolean isStateSaved() {
        if (mParent != null) return mParent.mFragmentManager != null && mParent.mFragmentManager.isStateSaved();
        return mStateSaved;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public boolean executePendingTransactions() {
        return execPendingActions();
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) return null;
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) return mAdded.get(i);
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag.equals(mActive.get(i).mTag)) return mActive.get(i);
        }
        return null;
    }

    /**
     * Only added fragments are searched, by container id; the library also searches active
     * fragments and matches those declared in layouts by their own id.
     */
    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) return mAdded.get(i);
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(mAdded));
    }

    // ---- transactions ----

    int enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        if (!allowStateLoss && isStateSaved()) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
        // This always returns -1 because there is no back stack; the library returns the entry's
        // id when the transaction was added to the back stack.
        return -1;
    }

    boolean execPendingActions() {
        if (mExecuting) return false;
        boolean did = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction t = mPending.remove(0);
                t.executeOps();
                did = true;
            }
        } finally {
            mExecuting = false;
        }
        for (Fragment f : new ArrayList<>(mActive)) {
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.execPendingActions();
        }
        return did;
    }

    /** Runs one transaction now (commitNow), or after the one running if called from inside it. */
    void execSingle(FragmentTransaction transaction) {
        // A call made while transactions run is queued here; the library's commitNow throws an
        // IllegalStateException in that case.
        if (mExecuting) {
            mPending.add(transaction);
            mHandler.post(mExecCommit);
            return;
        }
        mExecuting = true;
        try {
            transaction.executeOps();
        } finally {
            mExecuting = false;
        }
    }

    void addFragment(Fragment f, int containerId, String tag) {
        if (tag != null) f.mTag = tag;
        if (containerId != 0) f.mContainerId = containerId;
        if (!mActive.contains(f)) mActive.add(f);
        if (!f.mDetached && !mAdded.contains(f)) mAdded.add(f);
        f.mAdded = !f.mDetached;
        moveToState(f);
    }

    void replaceFragment(Fragment f, int containerId, String tag) {
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old != f && old.mContainerId == containerId) removeFragment(old);
        }
        addFragment(f, containerId, tag);
    }

    void removeFragment(Fragment f) {
        if (!mActive.contains(f)) return;
        mAdded.remove(f);
        f.mAdded = false;
        f.mDetached = false;
        moveToState(f);
        mActive.remove(f);
        // A removed fragment starts afresh if it is added again.
        f.mFragmentManager = null;
        f.mHidden = false;
        f.mTag = null;
        f.mContainerId = 0;
    }

    void hideFragment(Fragment f) {
        if (f.mHidden) return;
        f.mHidden = true;
        if (f.mView != null) f.mView.setVisibility(View.GONE);
        if (mActive.contains(f)) f.onHiddenChanged(true);
    }

    void showFragment(Fragment f) {
        if (!f.mHidden) return;
        f.mHidden = false;
        if (f.mView != null) f.mView.setVisibility(View.VISIBLE);
        if (mActive.contains(f)) f.onHiddenChanged(false);
    }

    void detachFragment(Fragment f) {
        if (f.mDetached || !mActive.contains(f)) return;
        f.mDetached = true;
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f);
    }

    void attachFragment(Fragment f) {
        if (!f.mDetached || !mActive.contains(f)) return;
        f.mDetached = false;
        if (!mAdded.contains(f)) mAdded.add(f);
        f.mAdded = true;
        moveToState(f);
    }

    // ---- lifecycle ----

    /** Moves every fragment to follow the host's new state. */
    void dispatch(int state) {
        mCurState = state;
        List<Fragment> list = new ArrayList<>(mActive);
        if (state < Fragment.VIEW_CREATED) Collections.reverse(list);
        for (Fragment f : list) moveToState(f);
    }

    private void moveToState(Fragment f) {
        int target = mCurState;
        if (f.mDetached) {
            target = Math.min(target, Fragment.CREATED);
        } else if (!f.mAdded) {
            target = Fragment.INITIALIZING;
        }
        FragmentActivity host = getHost();
        if (host == null) target = Fragment.INITIALIZING;
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(host, this, mParent);
                    f.performCreate();
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    f.mState = Fragment.RESUMED;
                    break;
                default:
                    return;
            }
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatch(f.mState);
            if (!isCurrent(f)) return;
        }
        while (f.mState > target) {
            int down = f.mState - 1;
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatch(down);
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    f.performDetach();
                    break;
                default:
                    break;
            }
            f.mState = down;
        }
    }

    /** A callback may have removed or detached the fragment meanwhile; then stop going up. */
    private boolean isCurrent(Fragment f) {
        return mActive.contains(f) && (f.mAdded || f.mDetached);
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) return null;
        View v = null;
        if (mParent != null) {
            if (mParent.mView != null) v = mParent.mView.findViewById(f.mContainerId);
        } else if (mActivity != null) {
            v = mActivity.findViewById(f.mContainerId);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) v;
    }
}
