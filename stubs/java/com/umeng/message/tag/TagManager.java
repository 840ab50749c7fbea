// Stand-in for the Umeng push SDK (com.umeng.message, not served here): the device's tags, kept in the
// app's preferences; every call answers its callback at once.
package com.umeng.message.tag;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TagManager {

    private static final int MAX_TAGS = 1024;

    private final SharedPreferences preferences;

    public TagManager(Context context) {
        preferences = context.getSharedPreferences("umeng_push_tags", Context.MODE_PRIVATE);
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, java.util.List<String> tags);
    }

    public void addTags(TCallBack callBack, String... tags) {
        Set<String> current = tags();
        current.addAll(Arrays.asList(tags));
        boolean ok = current.size() <= MAX_TAGS && save(current);
        // The callback runs on the calling thread before addTags returns; Umeng's TagManager
        // answers later, from a background thread, once its server has replied.
        callBack.onMessage(ok, new ITagManager.Result(ok ? "ok" : "fail", MAX_TAGS - tags().size()));
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        Set<String> current = tags();
        current.removeAll(Arrays.asList(tags));
        boolean ok = save(current);
        callBack.onMessage(ok, new ITagManager.Result(ok ? "ok" : "fail", MAX_TAGS - current.size()));
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(tags()));
    }

    private Set<String> tags() {
        return new HashSet<>(preferences.getStringSet("tags", new HashSet<String>()));
    }

    private boolean save(Set<String> tags) {
        return preferences.edit().putStringSet("tags", tags).commit();
    }
}
