package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;

import com.app.baseframework.web.nativefunction.Contact;

/**
 * 通讯录: answers the picked contact, as the X5 bridge's contact.
 */
public class JSIContact extends JSIParams.Pick {

    @Override
    int open(Activity activity, String data) {
        Contact.openContact(activity);
        return Contact.REQUEST_CODE;
    }

    @Override
    protected String returnType() {
        return "contact";
    }
}
