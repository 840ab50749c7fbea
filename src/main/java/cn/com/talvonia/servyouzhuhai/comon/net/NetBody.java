/*
 * Builds the JSON request bodies that are sent to the server, one static method per request, each
 * returning the object serialized as a string. If a put fails, the stack trace is printed and
 * whatever was already put is still returned, so a caller never receives null.
 */
package cn.com.talvonia.servyouzhuhai.comon.net;

import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare;

import org.json.JSONException;
import org.json.JSONObject;

public class NetBody {

    public static String getVATInfo(String gsdjxh) {
        JSONObject object = new JSONObject();
        try {
            object.put("sbbz", "Y");
            object.put("gsdjxh", gsdjxh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The declare body holds no caller input: the tag and timestamp are read from the values
     * stored by PreferencesVATDeclare at the moment of the call.
     */
    public static String getVATDeclare() {
        JSONObject object = new JSONObject();
        try {
            object.put("tag", PreferencesVATDeclare.getTag());
            object.put("timestamp", PreferencesVATDeclare.getTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String getQueryRealNameInfoByPhone(String phone) {
        JSONObject object = new JSONObject();
        try {
            object.put("sjhm", phone);
            object.put("jmbz", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
