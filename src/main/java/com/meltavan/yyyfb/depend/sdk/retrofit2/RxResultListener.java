/*
 * Parses a JSON response envelope into a result code, a message and a typed payload, then reports
 * it through onNext(code, msg, data), onFail or onError. The payload type is read at runtime from
 * the concrete subclass's generic superclass, so the class must be subclassed directly with a
 * concrete type argument. The inherited fields code, msg, data and dataStr hold the state of the
 * latest response and are reset on each emission.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RxResultListener<T> extends RxGenericsCallback<T> {
    @Override
    public void onNext(String responseBody) {
        // Reset first so values from a previous response cannot leak into this one if parsing
        // stops partway.
        code = "";
        msg = "";
        data = null;
        dataStr = "";
        try {
            // If the type argument is itself parameterized, such as List<Foo>, the cast to Class
            // throws, and the exception is reported through onError.
            transform(responseBody, (Class)((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0]);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    private void transform(String responseJson, Class cls) throws Exception {
        JSONObject obj = new JSONObject(responseJson);
        code = obj.optString("code");
        // "msg" wins when both keys are present; if neither is present, msg keeps the empty string
        // set above.
        if (obj.has("msg")) {
            msg = obj.optString("msg");
        } else if (obj.has("message")) {
            msg = obj.optString("message");
        }

        // A non-success code calls onFail and then onComplete; the success branch calls onNext
        // only.
        if (!code.equals(HttpConfigManager.getInstance().getSuccessCode())) {
            onFail(code, msg);
            onComplete();
        } else {
            dataStr = obj.optString("data");
            // For a String payload the raw "data" text is passed through without Gson and the
            // method returns early.
            if (cls == String.class) {
                //说明T是String
                onNext(code, msg, (T) dataStr);
                return;
            } else if (dataStr.startsWith("{")) {
                Type type = cls;
                Gson gson = new Gson();
                data = gson.fromJson(dataStr, type);
            } else if (dataStr.startsWith("[")) {
                JSONArray jsonArray = obj.optJSONArray("data");
                dataStr = jsonArray.toString();
                Type type = new TypeToken<List<T>>() {
                }.getType();
                Gson gson = new Gson();
                data = gson.fromJson(dataStr, type);
            }
            // A payload that starts with neither '{' nor '[', such as "data":5, leaves data null,
            // so onNext receives null.
            onNext(code, msg, data);
        }
    }
}
