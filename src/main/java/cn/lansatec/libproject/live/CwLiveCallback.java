/*
 * Receives the code of each action that finishes during a liveness run.
 */
package cn.lansatec.libproject.live;

public interface CwLiveCallback {
    void onActionFinished(int action);
}
