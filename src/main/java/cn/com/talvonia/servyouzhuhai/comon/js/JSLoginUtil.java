/*
 * Starts LoginActivity for a result and builds the JSON strings reported back after login succeeds
 * or is cancelled.
 */
package cn.com.talvonia.servyouzhuhai.comon.js;

import android.app.Activity;
import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;

import org.json.JSONException;
import org.json.JSONObject;

public class JSLoginUtil {

    public static void doAction(Activity activity){
        Intent intent = new Intent(activity, LoginActivity.class);
        // The outcome returns to this activity's onActivityResult under
        // ConstantValue.ACTIVITY_REQUEST_CODE_FIRST.
        activity.startActivityForResult(intent, ConstantValue.ACTIVITY_REQUEST_CODE_FIRST);
    }

    // 登陆成功返回
    public static String getSuccessJson(String tgc) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Gives {"DZSWJ_TGC":tgc}. A null tgc is removed by put, leaving "{}".
            jsonObject.put("DZSWJ_TGC", tgc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // 登陆取消返回
    public static String getErrorJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Always gives {"errorMessage":"登录取消"}.
            jsonObject.put("errorMessage", "登录取消");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
