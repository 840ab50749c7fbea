/*
 * Bridges an analytics request from the web page to StatisticsUtil. It parses the JSON payload,
 * reads the required "event" name, and records either a bare event or an event whose "attributes"
 * object is flattened into a map. Malformed JSON or a missing "event" key is only logged. No reply
 * is ever sent back to the page through mCallback.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSAnalytics extends AbsJSInterceptor {
  @Override
  public String doAction(Context context, String callback, String type, String json,
      SmgNativeToXCallback mCallback) {
    try {
      JSONObject jsonObject = new JSONObject(json);

      String event = jsonObject.getString("event");
      JSONObject attributes = null;
      if (jsonObject.has("attributes")) {
        attributes = jsonObject.getJSONObject("attributes");
      }

      // A missing "attributes" key and an empty attributes object both take the plain onEvent
      // path, so {"event":"x","attributes":{}} is recorded the same as {"event":"x"}.
      if (attributes == null || attributes.length() == 0) {
        StatisticsUtil.onEvent(context, event);
      } else {
        Map<String, Object> attributesMap = new HashMap<>();
        Iterator<String> it = attributes.keys();
        while (it.hasNext()) {// 遍历JSONObject
          String key = it.next().toString();
          // Values are stored exactly as JSONObject.get returns them, so nested objects or arrays
          // stay JSONObject or JSONArray instances inside the map.
          attributesMap.put(key, attributes.get(key));
        }
        StatisticsUtil.onEventObject(context, event, attributesMap);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Returned on every path, including a parse failure.
    return "unsent";
  }

  @Override
  protected String returnType() {
    // Each interceptor in this package returns a different string from returnType.
    return "GDUMAnalytics";
  }
}
