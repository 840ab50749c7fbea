/*
 * Starts a scan from the web page once SmgPermission has been granted camera and storage
 * permissions at runtime. When the payload has type "webview" and a non-empty "url", that url is
 * stored with ScanResultManager.setUrl before scanning. Any other payload, including malformed
 * JSON, starts a plain scan. No reply is sent through mCallback.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.Manifest;
import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.talvonia.permission.SmgPermission;

import org.json.JSONException;
import org.json.JSONObject;

public class JSUniversalScan extends AbsJSInterceptor {

  @Override
  public String doAction(final Context context, String callback, String type, String json,
      SmgNativeToXCallback mCallback) {
    // The flag makes startScan run exactly once: inside the try block for the webview case, or
    // after it in every other case, including when parsing throws.
    boolean isNeedSendJS = true;
    try {
      JSONObject jsonObject = new JSONObject(json);
      if (StringUtil.equals(jsonObject.optString("type"), "webview")
          && StringUtil.isNotEmpty(jsonObject.optString("url"))) {
        ScanResultManager.setUrl(jsonObject.optString("url"));
        startScan(context);
        isNeedSendJS = false;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (isNeedSendJS) {
      startScan(context);
    }

    return "unsent";
  }

  public void startScan(final Context context) {
    SmgPermission
        .with(context)
        .runTime()
        .needRequestPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        .onGranted(() -> {
          // Runs only after the permissions are granted; no denial handler is registered here, so
          // a denial starts nothing.
          ScanResultManager.getInstance().onStartScan(context, true, "1", "0");
        })
        .request();
  }

  @Override
  protected String returnType() {
    return "universalScan";
  }
}
