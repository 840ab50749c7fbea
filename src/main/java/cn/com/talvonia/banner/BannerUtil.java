/*
 * Renders cached banner pictures into caller containers and refreshes that cache from the network.
 * setBannerView filters the cached list by bannerID, sorts it by order, fills a ViewFlipper and
 * records a re-render task per bannerID. checkViewUpdate stores new data through PreferencesUtil
 * and runs every recorded task, so shown banners pick up the change. The cached JSON and RENDERS
 * are the state the two paths share.
 */
package cn.com.talvonia.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;
import cn.com.talvonia.banner.bean.BannerRequestBean;
import cn.com.talvonia.banner.define.IBannerClickListener;

import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * banner入口：取服务端banner数据并缓存（PreferencesUtil "banner_layout_list"），按bannerID把轮播图放进容器。
 * Several pictures flip every BANNER_FLIP_INTERVAL ms; a tap goes to BannerEvent's click listener.
 */
public class BannerUtil {

    public static final String BANNER_LAYOUT_LIST = "banner_layout_list";
    private static final String BANNER_TIMESTAMP = "banner_timestamp_";
    /**
     * Flip period in milliseconds, used only when a banner has two or more pictures.
     */
    private static final int BANNER_FLIP_INTERVAL = 3000;

    /**
     * 各bannerID最近放入轮播图的容器，banner数据更新后重新放入
     */
    private static final Map<String, Runnable> RENDERS = new HashMap<>();

    /**
     * 把bannerID对应的图片按order放入容器（先清空容器），没有图片时隐藏容器
     */
    public static void setBannerView(Activity activity, String bannerId, RelativeLayout container) {
        if (activity == null || container == null) {
            return;
        }
        // Weak references keep the recorded task from holding the activity or container alive.
        // Once either is gone, or the activity is finishing, the task does nothing but stays in
        // RENDERS.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final WeakReference<RelativeLayout> containerRef = new WeakReference<>(container);
        // A later container for the same bannerID replaces the earlier one, so only the last
        // container per id is refreshed.
        RENDERS.put(bannerId, () -> {
            Activity a = activityRef.get();
            RelativeLayout c = containerRef.get();
            if (a != null && c != null && !a.isFinishing()) {
                setBannerView(a, bannerId, c);
            }
        });
        // Cleared first so a re-render does not stack a second flipper on the old one.
        container.removeAllViews();
        List<BannerLayoutContentBean> items = new ArrayList<>();
        for (BannerLayoutContentBean bean : getCurrentBannerDataList()) {
            if (bean != null && TextUtils.equals(bean.getBannerID(), bannerId)) {
                items.add(bean);
            }
        }
        // No match, including an empty cache, hides the container; a later render that finds
        // pictures makes it visible again.
        if (items.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        // Ascending by order: orders 3, 1, 2 show as 1, 2, 3. Equal orders keep their cached
        // sequence because the sort is stable.
        Collections.sort(items);
        container.setVisibility(View.VISIBLE);
        ViewFlipper flipper = new ViewFlipper(activity);
        for (final BannerLayoutContentBean bean : items) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(bean.getTitle());
            if (StringUtil.isNotBlank(bean.getImageURL())) {
                String url = bean.getImageURL().contains("http") ? bean.getImageURL() : "file:///android_asset/" + bean.getImageURL();
                ImageCacheManager.getInstance().loadImageUrl(imageView, url, R.drawable.default_loading_icon);
            } else {
                imageView.setImageResource(R.drawable.default_loading_icon);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, and its boolean result is not used.
                    IBannerClickListener listener = BannerEvent.getInstance().getBannerClickListener();
                    if (listener != null) {
                        listener.onClick(v, bean);
                    }
                }
            });
            flipper.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A single picture stays still; with more, autoStart begins flipping once the flipper is
        // attached to the window.
        if (items.size() > 1) {
            flipper.setFlipInterval(BANNER_FLIP_INTERVAL);
            flipper.setAutoStart(true);
        }
        container.addView(flipper, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 当前缓存的全部banner图，没有时为空列表
     */
    public static List<BannerLayoutContentBean> getCurrentBannerDataList() {
        // Parses the whole cached JSON on every call; a null parse result becomes a new empty
        // list.
        List<BannerLayoutContentBean> list = JsonUtil.getClazzByGson(PreferencesUtil.getString(BANNER_LAYOUT_LIST), BannerLayoutContentBean.class);
        return list == null ? new ArrayList<BannerLayoutContentBean>() : list;
    }

    /**
     * 该tag上次数据的时间戳，没有时为""
     */
    public static String getTimestamp(String tag) {
        // Example: tag "home" reads key "banner_timestamp_home".
        return PreferencesUtil.getString(BANNER_TIMESTAMP + tag, "");
    }

    /**
     * 发起banner数据请求；返回的数据（BannerRequestBean，或其JSON）带有图片列表时存入本地缓存，并重新放入已放过轮播图的容器。
     * A reply with update false or with no list keeps the cached pictures.
     */
    public static void checkViewUpdate(Context context, NetRequest netRequest) {
        if (netRequest == null) {
            return;
        }
        // Replaces any listener already on netRequest; the request is sent only after the listener
        // is set.
        netRequest.setINetResultListener(new INetResultListener() {
            @Override
            public void iResultStart(String requestTag) {
            }

            @Override
            public void iResultSuccess(NetResponse<?> result, String requestTag) {
                Object data = result == null ? null : result.getResult();
                BannerRequestBean requestBean = null;
                if (data instanceof BannerRequestBean) {
                    requestBean = (BannerRequestBean) data;
                } else if (data instanceof String) {
                    Object parsed = JsonUtil.getClazzByGson((String) data, BannerRequestBean.class);
                    if (parsed instanceof BannerRequestBean) {
                        requestBean = (BannerRequestBean) parsed;
                    }
                }
                // Only an explicit false skips, so a null update flag with a list still overwrites
                // the cache. For example, update null with an empty list stores "[]", and every
                // recorded container is then hidden.
                if (requestBean == null || Boolean.FALSE.equals(requestBean.getUpdate()) || requestBean.getDataList() == null) {
                    return;
                }
                PreferencesUtil.putString(BANNER_LAYOUT_LIST, JsonUtil.getJsonStringByGson(requestBean.getDataList()));
                // A null tag still forms a key, "banner_timestamp_null", through string
                // concatenation.
                if (requestBean.getTimestamp() != null) {
                    PreferencesUtil.putString(BANNER_TIMESTAMP + requestBean.getTag(), requestBean.getTimestamp());
                }
                // Iterates over a copy because each task calls setBannerView, which puts into
                // RENDERS again.
                for (Runnable render : new ArrayList<>(RENDERS.values())) {
                    render.run();
                }
            }

            // Failures leave the cache and views unchanged.
            @Override
            public void iResultFailure(NetException exception, String requestTag) {
            }
        });
        netRequest.doRequestAsyn();
    }
}
