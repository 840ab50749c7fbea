package cn.obdavio.sdk.wiiauth.widget.loading;

import cn.obdavio.sdk.wiiauth.widget.loading.factory.DefaultDialogType;
import cn.obdavio.sdk.wiiauth.widget.loading.factory.DialogFactory;
import cn.obdavio.sdk.wiiauth.widget.loading.factory.DialogType;
import cn.obdavio.sdk.wiiauth.widget.loading.factory.ProgressDialogFactory;

/**
 * @Desc <br/>
 * 通过 {@link LoadingHelper} 获取{@link LoadingListener}对象。
 * 通过调用{@link LoadingListener#invoke()}显示{@link Dialog}
 * 通过调用{@link LoadingHelper#setMessage(CharSequence)}设置加载中内容。
 */
public final class DialogConfig {

    /**
     * 默认的{@link DialogType}
     */
    private static final DialogType defaultType = new DefaultDialogType();

    /**
     * 默认的{@link DialogFactory}
     */
    @SuppressWarnings("unchecked")
    private static final DialogFactory defaultFactory = new ProgressDialogFactory();

    /**
     * 当前的{@link DialogType}
     */
    private static DialogType currentType = defaultType;

    /**
     * 当前的{@link DialogFactory}
     */
    private static DialogFactory currentFactory = defaultFactory;

    /**
     * @param factory {@link DialogFactory}
     * @Desc 设置新的{@link DialogFactory}
     */
    public static void setFactory(DialogFactory factory) {
        // Replaces the factory for every later getFactory caller. No null check is made, so a null
        // passed here is returned as-is.
        currentFactory = factory;
    }

    /**
     * Returns ProgressDialogFactory until setFactory is called.
     */
    public static DialogFactory getFactory() {
        return currentFactory;
    }

}
