/*
 * Stores message counts in shared preferences, one per code plus a total, and remembers in memory
 * which keys it wrote. onClearMessageCount removes those keys together. Only keys saved since this
 * instance was created are in that list, so clearing leaves counts written in an earlier process.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager;

import android.content.SharedPreferences;

import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageCountManager {

    private static final String KEY_MESSAGE_COUNT = "KEY_MESSAGE_COUNT_";
    private static final String KEY_MESSAGE_COUNT_TOTAL = "KEY_MESSAGE_COUNT_TOTAL";

    public static MessageCountManager getInstance() {
        return MessageCountManagerHolder.mInstance;
    }

    /**
     * Keys written through this instance, without duplicates; addKey scans the list before adding.
     */
    private List<String> keys = new ArrayList<>();

    private void addKey(String key) {
        boolean isExist = false;
        for (String savedKey : keys
                ) {
            if (savedKey.equals(key)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            keys.add(key);
        }
    }

    /**
     * Example: code "A1" is stored under KEY_MESSAGE_COUNT_A1. An empty code saves nothing and
     * records no key.
     */
    public void onSaveMessageCount(String code, int count) {
        if (StringUtil.isNotEmpty(code)) {
            PreferencesUtil.putInt(KEY_MESSAGE_COUNT + code, count);
            addKey(KEY_MESSAGE_COUNT + code);
        }
    }

    /**
     * Returns 0 for an empty code or for a code never saved.
     */
    public int onGetMessageCount(String code) {
        return StringUtil.isEmpty(code) ? 0 :
                PreferencesUtil.getInt(KEY_MESSAGE_COUNT + code, 0);
    }

    public void onSaveMessageCountTotal(int count) {
        PreferencesUtil.putInt(KEY_MESSAGE_COUNT_TOTAL, count);
        addKey(KEY_MESSAGE_COUNT_TOTAL);
    }

    public int onGetMessageCountTotal() {
        return PreferencesUtil.getInt(KEY_MESSAGE_COUNT_TOTAL, 0);
    }

    public void onClearMessageCount() {
        SharedPreferences.Editor editor = PreferencesUtil.settings.edit();
        if (keys.size() > 0) {
            for (String key : keys
                    ) {
                editor.remove(key);
            }
        }
        // apply writes asynchronously; the in-memory keys list is left as it was.
        editor.apply();
    }

    private static class MessageCountManagerHolder {
        public static final MessageCountManager mInstance = new MessageCountManager();
    }

}
