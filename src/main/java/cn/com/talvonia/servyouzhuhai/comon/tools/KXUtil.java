/*
 * Wraps the two KX network calls in the same pattern. The activity's loading window shows while
 * the request is out and is hidden on either outcome, and only a parsed, successful reply reaches
 * the listener. A reply that doesn't parse or that reports failure is sent on to onNetFailure with
 * the server's message, or NetMessage.NET_DATA_EMPTY when nothing was parsed. onNetFailure shows
 * that message as an error unless the activity is finishing. isSuccess applies the same
 * show-on-failure rule to KX SDK results.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.app.Activity;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.KXRZPeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.GrayLevelUserConfig;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.KXToken;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.JsonUtil;
import com.meltavan.yyyfb.depend.sdk.core.DependMessage;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;

/**
 * The trusted-authentication (KX) lookups: the pilot-user config of the logged-in user (kx_IsSdyh) and the KX
 * access token. The listener hears of a successful reply only; a failure is shown as an error.
 */
public class KXUtil {

    /** What the KX screens collected, handed on to the next screen (RegisterActivity, ImagePickerActivity). */
    public static KXRZPeopleDetailBean bean;

    /**
     * Receives the payload of a successful lookup only and is never called on failure, so
     * implementations need no error branch.
     */
    public interface KXLoadListener<T> {
        void kxDataListener(T t);
    }

    public interface GrayLevelUserConfigCallBack {
        void callBack(GrayLevelUserConfig.Body body);
    }

    public static void getGrayLevelUserConfig(final Activity activity, final GrayLevelUserConfigCallBack callBack) {
        getGrayLevelUserConfig(activity, new KXLoadListener<GrayLevelUserConfig>() {
            @Override
            public void kxDataListener(GrayLevelUserConfig config) {
                // A missing or empty body array becomes a blank Body, so callBack is never handed
                // null. When there are several entries, only the first is used.
                callBack.callBack(config.body != null && config.body.length > 0 ? config.body[0] : new GrayLevelUserConfig.Body());
            }
        });
    }

    public static void getGrayLevelUserConfig(final Activity activity, final KXLoadListener<GrayLevelUserConfig> listener) {
        DialogUtil.showLoading(activity, true);
        NetMethods.getGrayLevelUserConfig(new AbsNetResultListener() {
            @Override
            protected void onNetSuccess(String tag, Object result) {
                DialogUtil.showLoading(activity, false);
                // This reply is expected as a JSON string and parsed with Gson here. Any other
                // result type counts as empty data.
                GrayLevelUserConfig config = result instanceof String
                        ? (GrayLevelUserConfig) JsonUtil.getClazzByGson((String) result, GrayLevelUserConfig.class) : null;
                if (config != null && config.isSuccess()) {
                    listener.kxDataListener(config);
                } else {
                    // A bad reply is routed through onNetFailure so it is shown exactly like a
                    // network failure. Hiding the loading window a second time does nothing.
                    onNetFailure(tag, new NetException(config == null ? NetMessage.NET_DATA_EMPTY : config.message, ""));
                }
            }

            @Override
            protected void onNetFailure(String tag, NetException e) {
                DialogUtil.showLoading(activity, false);
                // An error dialog on a finishing activity has no window to attach to, so none is
                // shown.
                if (!activity.isFinishing()) {
                    DialogUtil.showError(activity, e.getMsgInfo());
                }
            }
        }, UserInfoManager.getInstance().onGetTCG());
    }

    public static void getToken(final Activity activity, final KXLoadListener<String> listener) {
        DialogUtil.showLoading(activity, true);
        NetMethods.getKXToken(new AbsNetResultListener() {
            @Override
            protected void onNetSuccess(String tag, Object result) {
                DialogUtil.showLoading(activity, false);
                // Unlike the config call, this reply must already be a KXToken object. Anything
                // else counts as empty data.
                KXToken token = result instanceof KXToken ? (KXToken) result : null;
                // A reply marked successful but with no body is also treated as a failure,
                // carrying the server's message. Only the first entry's token is passed on.
                if (token != null && token.isSuccess() && token.body != null && token.body.length > 0) {
                    listener.kxDataListener(token.body[0].token);
                } else {
                    onNetFailure(tag, new NetException(token == null ? NetMessage.NET_DATA_EMPTY : token.message, ""));
                }
            }

            @Override
            protected void onNetFailure(String tag, NetException e) {
                DialogUtil.showLoading(activity, false);
                if (!activity.isFinishing()) {
                    DialogUtil.showError(activity, e.getMsgInfo());
                }
            }
        });
    }

    /** True when the KX SDK answered with success; otherwise shows its message when showError is set. */
    public static boolean isSuccess(Activity activity, DependResult<?> result, boolean showError) {
        // A null result counts as failure. Success is judged only by the SDK's code, not by its
        // message.
        if (result != null && result.code == DependMessage.SUCCESS.getCode()) {
            return true;
        }
        // The error is shown only when asked for and never on a finishing activity. The result is
        // false either way.
        if (showError && !activity.isFinishing()) {
            DialogUtil.showError(activity, result == null ? NetMessage.NET_DATA_EMPTY : result.msg);
        }
        return false;
    }
}
