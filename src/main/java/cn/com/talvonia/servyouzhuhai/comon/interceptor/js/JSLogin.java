/*
 * Handles a login request from the page. If UserInfoManager holds a non-empty TCG value, the page
 * gets an immediate success reply built by JSLoginUtil.getSuccessJson. Otherwise
 * JSLoginUtil.doAction is started, and no reply is sent from this method.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.app.Activity;
import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.js.JSLoginUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

public class JSLogin extends AbsJSInterceptor {
  @Override
  public String doAction(Context context, String callback, String type, String json,
      SmgNativeToXCallback mCallback) {
    String tcg = UserInfoManager.getInstance().onGetTCG();
    if (StringUtil.isEmpty(tcg)) {
      // The cast requires context to be an Activity; any other Context type throws a
      // ClassCastException here.
      JSLoginUtil.doAction((Activity) context);
    } else {
      mCallback.callback(callback, type, JSLoginUtil.getSuccessJson(tcg));
    }
    return "unsent";
  }

  @Override
  protected String returnType() {
    return "login";
  }
}
