package com.app.baseframework.web.x5web;

import android.content.Context;

/**
 * Handles a page call of an X5 web screen; returns the reply, "unsent" when it answers itself,
 * or null when the type is not handled.
 */
public interface IHandleX5RequestTypeListener {
    String handleRequestType(Context context, String callbackId, String type, String data, X5WebUtil webUtil);
}
