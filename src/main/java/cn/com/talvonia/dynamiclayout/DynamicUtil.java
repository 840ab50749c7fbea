/*
 * Places cached, server-supplied layouts into containers and keeps them current. setDynamicView
 * clears a container, registers a re-render for it, looks up the DynamicLayoutBean with the given
 * dataID and adds a DynamicView built from it. checkViewUpdate sends a request whose reply, once
 * saved, runs each re-render still alive, so placed containers rebuild from the new list. Clicks
 * go to the click listener first and then to the native mapping listener.
 */
package cn.com.talvonia.dynamiclayout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicRequestBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;
import cn.com.talvonia.dynamiclayout.page.NineGridDataPreferences;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 动态布局入口：取服务端布局数据并缓存，按dataID把布局放进容器，分发点击事件。
 * The layout list is kept in NineGridDataPreferences (the "nine_list_data" entry) and, for the
 * app's search and click handling, in PreferencesUtil under "dynamic_layout_list"; each tag keeps
 * the timestamp of its last data.
 */
public class DynamicUtil {

    /**
     * Preferences key under which saveDynamicData stores the layout list as Gson JSON, alongside
     * the NineGridDataPreferences copy.
     */
    public static final String DYNAMIC_LAYOUT_LIST = "dynamic_layout_list";
    /**
     * Prefix of the per-tag timestamp key; the tag is appended as is, so tag "a" uses
     * "dynamic_timestamp_a".
     */
    private static final String DYNAMIC_TIMESTAMP = "dynamic_timestamp_";

    /**
     * 本地缓存key的后缀（区分不同的数据集），默认无后缀
     */
    public static String tag = "";

    /**
     * 各dataID最近放入布局的容器（按放入时的参数），布局数据更新后重新放入。
     * The container holds its render (and what the render keeps); this map only refers to it weakly.
     */
    private static final Map<String, WeakReference<Runnable>> RENDERS = new HashMap<>();

    public static void setDynamicView(Activity activity, String dataId, ViewGroup container) {
        setDynamicView(activity, dataId, container, false, null);
    }

    public static void setDynamicView(Activity activity, String dataId, ViewGroup container, DynamicTabLayoutInfoBean tabLayoutInfoBean) {
        setDynamicView(activity, dataId, container, false, tabLayoutInfoBean);
    }

    /**
     * 把dataID对应的布局放入容器（先清空容器），没有该布局时容器为空
     */
    public static DynamicView setDynamicView(Activity activity, String dataId, ViewGroup container, boolean resetHeight, DynamicTabLayoutInfoBean tabLayoutInfoBean) {
        // Returns before clearing or registering anything, so such a call leaves no render behind.
        if (activity == null || container == null) {
            return null;
        }
        // Registered before the lookup so a container whose dataID has no layout yet is filled
        // once an update brings it. The render re-enters this method, which registers it again,
        // and does nothing for a finishing activity.
        keepRender(dataId, container, () -> {
            if (!activity.isFinishing()) {
                setDynamicView(activity, dataId, container, resetHeight, tabLayoutInfoBean);
            }
        });
        // Cleared first so a repeat render replaces the old view instead of adding a second one,
        // and a missing layout leaves the container empty.
        container.removeAllViews();
        DynamicLayoutBean bean = getDynamicLayoutByDataId(dataId);
        if (bean == null) {
            return null;
        }
        DynamicView dynamicView = new DynamicView(activity, bean, resetHeight, tabLayoutInfoBean);
        container.addView(dynamicView);
        return dynamicView;
    }

    /**
     * 同上，每项绑定后交给renderListener.convert，建好后调用renderListener.setViews
     */
    public static void setDynamicView(Activity activity, String dataId, ViewGroup container, DynamicRenderListener renderListener, boolean resetHeight) {
        // The inner call registers a render without the listener; the registration below replaces
        // it so refreshes keep convert and setViews.
        DynamicView dynamicView = setDynamicView(activity, dataId, container, resetHeight, null);
        if (activity != null && container != null) {
            keepRender(dataId, container, () -> {
                if (!activity.isFinishing()) {
                    setDynamicView(activity, dataId, container, renderListener, resetHeight);
                }
            });
        }
        if (dynamicView == null || renderListener == null) {
            return;
        }
        for (DynamicAdapter adapter : dynamicView.getAdapterMap().values()) {
            if (adapter != null) {
                adapter.setRenderListener(renderListener);
            }
        }
        // Runs on the first placement and again on each refresh, after every non-null adapter has
        // the listener.
        renderListener.setViews(dynamicView.getAdapter());
    }

    /**
     * The container's tag is the strong reference that keeps the render alive as long as the view;
     * the map entry only points to it weakly.
     */
    private static void keepRender(String dataId, ViewGroup container, Runnable render) {
        container.setTag(R.id.dynamic_render, render);
        RENDERS.put(dataId, new WeakReference<>(render));
    }

    /**
     * Builds a view without touching a container or RENDERS, so it is not refreshed when new data
     * is saved.
     */
    public static View getViewByData(Context context, DynamicLayoutBean layoutBean) {
        return new DynamicView(context, layoutBean);
    }

    /**
     * 当前缓存的全部布局，没有时为空列表
     */
    public static List<DynamicLayoutBean> getCurrentDynamicDataList() {
        List<DynamicLayoutBean> list = NineGridDataPreferences.getGridList();
        return list == null ? new ArrayList<DynamicLayoutBean>() : list;
    }

    public static DynamicLayoutBean getDynamicLayoutByDataId(String dataId) {
        // Linear scan where the first bean with an equal dataID wins; TextUtils.equals treats two
        // nulls as equal, so a null dataId matches a bean without a dataID.
        for (DynamicLayoutBean bean : getCurrentDynamicDataList()) {
            if (bean != null && TextUtils.equals(bean.getDataID(), dataId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 该tag上次数据的时间戳，没有时为""
     */
    public static String getTimestamp(String tag) {
        return PreferencesUtil.getString(DYNAMIC_TIMESTAMP + tag, "");
    }

    /**
     * 发起布局数据请求；返回的数据（DynamicRequestBean，或其JSON）带有布局列表时存入本地缓存，并重新放入已放过布局的容器。
     * A reply with update false or with no list keeps the cached layouts.
     */
    public static void checkViewUpdate(NetRequest netRequest) {
        if (netRequest == null) {
            return;
        }
        netRequest.setINetResultListener(new INetResultListener() {
            @Override
            public void iResultStart(String requestTag) {
            }

            @Override
            public void iResultSuccess(NetResponse<?> result, String requestTag) {
                // The result may arrive parsed or as a JSON string; a null response, any other
                // type, or a string that does not parse to DynamicRequestBean leaves requestBean
                // null and nothing is saved.
                Object data = result == null ? null : result.getResult();
                DynamicRequestBean requestBean = null;
                if (data instanceof DynamicRequestBean) {
                    requestBean = (DynamicRequestBean) data;
                } else if (data instanceof String) {
                    Object parsed = JsonUtil.getClazzByGson((String) data, DynamicRequestBean.class);
                    if (parsed instanceof DynamicRequestBean) {
                        requestBean = (DynamicRequestBean) parsed;
                    }
                }
                saveDynamicData(requestBean);
            }

            @Override
            public void iResultFailure(NetException exception, String requestTag) {
            }
        });
        netRequest.doRequestAsyn();
    }

    private static void saveDynamicData(DynamicRequestBean requestBean) {
        // Only an explicit FALSE skips, so an update value of null still saves. A non-null empty
        // list is saved too, leaving every refreshed container empty.
        if (requestBean == null || Boolean.FALSE.equals(requestBean.getUpdate()) || requestBean.getDataList() == null) {
            return;
        }
        NineGridDataPreferences.saveGridList(requestBean.getDataList());
        PreferencesUtil.putString(DYNAMIC_LAYOUT_LIST, JsonUtil.getJsonStringByGson(requestBean.getDataList()));
        if (requestBean.getTimestamp() != null) {
            // Keyed by the reply's tag, not the static tag field; a null tag concatenates to
            // "dynamic_timestamp_null".
            PreferencesUtil.putString(DYNAMIC_TIMESTAMP + requestBean.getTag(), requestBean.getTimestamp());
        }
        // Iterates a snapshot because each render calls setDynamicView, which puts into RENDERS
        // while the loop runs.
        for (WeakReference<Runnable> ref : new ArrayList<>(RENDERS.values())) {
            Runnable render = ref.get();
            if (render != null) {
                render.run();
            }
        }
    }

    /**
     * 点击事件：先交给点击监听器，未处理时交给原生跳转监听器
     */
    public static void onDynamicClickEvent(Context context, View view, DynamicLayoutContentBean bean) {
        if (bean == null) {
            return;
        }
        IDynamicClickListener clickListener = DynamicEvent.getInstance().getDynamicClickListener();
        // A listener returning true ends the click here; false or no listener falls through.
        if (clickListener != null && clickListener.onClick(view, bean)) {
            return;
        }
        IDynamicNativeMappingListener mappingListener = DynamicEvent.getInstance().getDynamicMappingListener();
        if (mappingListener != null) {
            // Its boolean result is not used, and with neither listener set the click does
            // nothing.
            mappingListener.startActivity(context, bean);
        }
    }

    /**
     * 由多个标签拼出请求的tag：按key排序，形如 "key1=value1&key2=value2"；没有标签时为""
     */
    public static String onParserTags(HashMap<String, Object> tags) {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts by key so the same tags always give the same string, e.g. {b=2, a=1}
        // becomes "a=1&b=2"; a null value is appended as "null".
        for (java.util.Map.Entry<String, Object> entry : new TreeMap<>(tags).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
