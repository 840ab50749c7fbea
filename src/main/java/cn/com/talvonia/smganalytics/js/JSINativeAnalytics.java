/*
 * Handles web-page calls of type nativeAnalytics. The JSON data names an event and may carry
 * attributes; the event is recorded through MobclickAgent, and the page's callback is answered on
 * success and on a JSON error alike.
 */
package cn.com.talvonia.smganalytics.js;

import android.content.Context;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 埋点: {"event", "attributes": {}} is counted as an analytics event of the page.
 */
public class JSINativeAnalytics extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            // getString throws when event is missing or data isn't a JSON object. The catch then
            // reports error 1001 to the page, and no event is recorded.
            String event = json.getString("event");
            JSONObject attributes = json.optJSONObject("attributes");
            // An absent or empty attributes object records a plain event. Otherwise each key and
            // its raw JSON value are copied into a map for onEventObject.
            if (attributes == null || attributes.length() == 0) {
                MobclickAgent.onEvent(context, event);
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                for (Iterator<String> it = attributes.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, attributes.get(key));
                }
                MobclickAgent.onEventObject(context, event, map);
            }
            // Success is answered with an empty payload.
            callback.callback(callbackId, type, "");
        } catch (JSONException e) {
            callback.callback(callbackId, type, "", new JsErrorBean("1001", "缺少事件名"));
        }
        return "unsent";
    }

    @Override
    protected String returnType() {
        // The call type this interceptor handles.
        return "nativeAnalytics";
    }
}
