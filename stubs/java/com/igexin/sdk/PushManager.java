// Stand-in for the Getui push SDK (com.igexin.sdk, not served here): initialize() gives the device a
// client id (made once per install, kept in the app's preferences), starts the declared PushService and
// tells the declared GTIntentService the pid, client id and online state; tag, alias and feedback calls
// are kept locally and their results go to that service as command messages, as Getui's do.
package com.igexin.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    @SuppressLint("StaticFieldLeak")
    private Context appContext;
    private IUserLoggerInterface logger;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The client id is a random UUID made on the device and stored in preferences. The real
        // SDK gets it from Getui's servers after connecting, so here it never reaches a server and
        // initialize makes no network call.
        String clientId = clientId(appContext, true);
        for (Class<?> service : declaredServices(appContext, PushService.class)) {
            appContext.startService(new Intent(appContext, service));
        }
        deliver(appContext, GTIntentService.KIND_SERVICE_PID, Process.myPid());
        deliver(appContext, GTIntentService.KIND_CLIENT_ID, clientId);
        deliver(appContext, GTIntentService.KIND_ONLINE_STATE, isPushTurnedOn(appContext));
        log("initialized, clientid " + clientId);
    }

    /** The client id, or null before initialize(). */
    public String getClientid(Context context) {
        return clientId(context, false);
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("push_on", true);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).apply();
        deliver(context, GTIntentService.KIND_ONLINE_STATE, true);
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
        deliver(context, GTIntentService.KIND_ONLINE_STATE, false);
    }

    /** Silent hours from beginHour (0-23) for duration hours (0-23, 0 turns them off). */
    public boolean setSilentTime(Context context, int beginHour, int duration) {
        // The silent hours are only stored and nothing in this stub reads them back, whereas Getui
        // holds back notifications during them.
        if (beginHour < 0 || beginHour > 23 || duration < 0 || duration > 23) {
            return false;
        }
        prefs(context).edit().putInt("silent_begin", beginHour).putInt("silent_duration", duration).apply();
        return true;
    }

    /** Replaces the device's tags; returns 0 when accepted (the result also goes to the service). */
    public int setTag(Context context, Tag[] tags, String sn) {
        Set<String> names = new HashSet<>();
        if (tags != null) {
            for (Tag tag : tags) {
                if (tag != null && !TextUtils.isEmpty(tag.getName())) {
                    names.add(tag.getName());
                }
            }
        }
        // The tags, and the alias below, are kept only in local preferences and no server sees
        // them. The result sent to the service always reports success.
        prefs(context).edit().putStringSet("tags", names).apply();
        deliver(context, GTIntentService.KIND_COMMAND_RESULT,
                new SetTagCmdMessage(appId(context), context.getPackageName(), getClientid(context), sn, "0"));
        return 0;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        boolean ok = !TextUtils.isEmpty(alias);
        if (ok) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        deliver(context, GTIntentService.KIND_COMMAND_RESULT,
                new BindAliasCmdMessage(appId(context), context.getPackageName(), getClientid(context), sn, ok ? "0" : "30002"));
        return ok;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        SharedPreferences prefs = prefs(context);
        boolean ok = !TextUtils.isEmpty(alias);
        // isSelf is ignored here. The real SDK unbinds only this device when it is true, and every
        // device with the alias when it is false. In this stub only the stored alias is removed,
        // and only if it matches.
        if (ok && alias.equals(prefs.getString("alias", null))) {
            prefs.edit().remove("alias").apply();
        }
        deliver(context, GTIntentService.KIND_COMMAND_RESULT,
                new UnBindAliasCmdMessage(appId(context), context.getPackageName(), getClientid(context), sn, ok ? "0" : "30002"));
        return ok;
    }

    /** Reports what was done with a pass-through message (actionid 90001-90999). */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (TextUtils.isEmpty(taskid) || TextUtils.isEmpty(messageid) || actionid < 90001 || actionid > 90999) {
            return false;
        }
        // The feedback is sent nowhere; the service only gets an ok result.
        deliver(context, GTIntentService.KIND_COMMAND_RESULT, new FeedbackCmdMessage(appId(context),
                context.getPackageName(), getClientid(context), taskid, actionid, "ok", System.currentTimeMillis()));
        return true;
    }

    /** Fails when the app declares no GTIntentService or no PushService subclass. */
    public void checkManifest(Context context) {
        if (declaredServices(context, GTIntentService.class).isEmpty()) {
            throw new IllegalStateException("no GTIntentService subclass is declared in the manifest");
        }
        if (declaredServices(context, PushService.class).isEmpty()) {
            throw new IllegalStateException("no PushService subclass is declared in the manifest");
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    private void log(String message) {
        Log.d(TAG, message);
        if (logger != null) {
            logger.log(message);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }

    private static String clientId(Context context, boolean create) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("client_id", null);
        if (id == null && create) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    /** The GETUI_APPID meta-data of the application, or "" when none is declared. */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object id = meta == null ? null : meta.get("GETUI_APPID");
            return id == null ? "" : id.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Hands one result to every declared GTIntentService subclass. */
    private void deliver(Context context, String kind, Object data) {
        for (Class<?> service : declaredServices(context, GTIntentService.class)) {
            Intent intent = new Intent(context, service).putExtra(GTIntentService.EXTRA_KIND, kind);
            if (data instanceof Boolean) {
                intent.putExtra(GTIntentService.EXTRA_DATA, (Boolean) data);
            } else if (data instanceof Integer) {
                intent.putExtra(GTIntentService.EXTRA_DATA, (Integer) data);
            } else if (data instanceof String) {
                intent.putExtra(GTIntentService.EXTRA_DATA, (String) data);
            } else {
                intent.putExtra(GTIntentService.EXTRA_DATA, (Serializable) data);
            }
            context.startService(intent);
        }
    }

    private static List<Class<?>> declaredServices(Context context, Class<?> base) {
        List<Class<?>> found = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return found;
            }
            for (ServiceInfo service : info.services) {
                try {
                    Class<?> c = Class.forName(service.name, false, PushManager.class.getClassLoader());
                    if (base.isAssignableFrom(c)) {
                        found.add(c);
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.w(TAG, "declared service not loadable: " + service.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no package info for " + context.getPackageName());
        }
        return found;
    }
}
