package com.talvonia.permission.callback;

import java.util.List;

/**
 * Called with the permissions that were refused.
 */
public interface DeniedCallBack {
    void denied(List<String> permissions);
}
