package com.app.baseframework.web;

import android.content.Context;

/**
 * Handles a page call of a platform web screen; returns the reply, "unsent" when it answers
 * itself, or null when the type is not handled.
 */
public interface IHandleRequestTypeListener {
    String handleRequestType(Context context, String callbackId, String type, String data, WebUtil webUtil);
}
