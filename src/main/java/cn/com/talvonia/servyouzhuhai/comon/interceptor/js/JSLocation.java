/*
 * Fetches the device location for the web page through the BDLocationManager singleton and relays
 * the result asynchronously. doAction registers a listener through init, calls currentLocation,
 * and returns at once. The listener later replies with msg, adding a JsErrorBean when isSuccess is
 * false. The json payload is ignored.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.js.BDLocationManager;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

public class JSLocation extends AbsJSInterceptor {
  @Override
  public String doAction(Context context, String callback, String type, String json,
      SmgNativeToXCallback mCallback) {
    // The listener captures this call's callback and type, so each location result answers the
    // request that started it.
    BDLocationManager.getInstance()
        .init(context, new BDLocationManager.LocationListener() {
          @Override
          public void onComplete(boolean isSuccess, String msg) {
            if (isSuccess) {
              mCallback.callback(callback, type, msg);
            } else {
              mCallback.callback(callback, type, msg, new JsErrorBean());
            }
          }
        }).currentLocation();
    return "unsent";
  }

  @Override
  protected String returnType() {
    return "currentLocation";
  }
}
