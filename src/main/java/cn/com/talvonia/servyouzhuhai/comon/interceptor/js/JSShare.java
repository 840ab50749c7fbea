/*
 * Passes the page's raw JSON share request, unparsed, to the ShareManger singleton, initialized
 * with the current context, through SNSShare. No reply is sent through mCallback, and "unsent" is
 * returned at once.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.js.ShareManger;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

public class JSShare extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callback, String type, String json, SmgNativeToXCallback mCallback) {
        ShareManger.getInstance().init(context).SNSShare(json);
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "SNSShare";
    }
}
