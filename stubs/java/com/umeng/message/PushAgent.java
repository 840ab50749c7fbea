// Stand-in for the Umeng push SDK (com.umeng.message, not served here): the device's push registration.
// register() answers with a device token made once per install and kept in the app's preferences;
// enable and the alias calls answer their callbacks at once; aliases and tags are kept locally. The
// message and click handlers set here are the ones an arriving message is handed to
// (getMessageHandler().handleMessage / getNotificationClickHandler().handleMessage).
package com.umeng.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.tag.TagManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    private static final String TAG = "PushAgent";

    @SuppressLint("StaticFieldLeak")
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final TagManager tagManager;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        this.tagManager = new TagManager(this.context);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Counts an app start; only logged here. */
    public void onAppStart() {
        Log.d(TAG, "app start");
    }

    public void register(IUmengRegisterCallback callback) {
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        preferences.edit().putBoolean("enabled", true).apply();
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public void enable(IUmengCallback callback) {
        preferences.edit().putBoolean("enabled", true).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Makes alias the only alias of its type. */
    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        Set<String> aliases = new HashSet<>();
        aliases.add(alias);
        saveAliases(type, aliases, callBack);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        Set<String> aliases = aliases(type);
        aliases.add(alias);
        saveAliases(type, aliases, callBack);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        Set<String> aliases = aliases(type);
        aliases.remove(alias);
        saveAliases(type, aliases, callBack);
    }

    private Set<String> aliases(String type) {
        return new HashSet<>(preferences.getStringSet("alias_" + type, new HashSet<String>()));
    }

    private void saveAliases(String type, Set<String> aliases, UTrack.ICallBack callBack) {
        boolean ok = preferences.edit().putStringSet("alias_" + type, aliases).commit();
        if (callBack != null) {
            callBack.onMessage(ok, ok ? "alias:" + aliases : "alias not saved");
        }
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /** Quiet hours, from startHour:startMinute to endHour:endMinute (all 0 turns them off). */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        preferences.edit().putString("no_disturb", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }

    public void setMuteDurationSeconds(int seconds) {
        preferences.edit().putInt("mute_duration", seconds).apply();
    }

    public void setDisplayNotificationNumber(int number) {
        preferences.edit().putInt("display_number", number).apply();
    }

    public void setNotificationPlaySound(int mode) {
        preferences.edit().putInt("play_sound", mode).apply();
    }
}
