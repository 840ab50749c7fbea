package com.app.baseframework.web.x5web;

import android.content.Context;

/**
 * Last resort for a page call no built-in type handles: routes it to a native service; null or
 * "" when there is none.
 */
public interface IHandleX5RouterTypeListener {
    String handleRouterType(Context context, String callbackId, String type, String data, X5WebUtil webUtil);
}
