package com.talvonia.permission.callback;

/**
 * Called when every requested permission is granted.
 */
public interface GrantedCallBack {
    void granted();
}
