package cn.obdavio.sdk.wiiauth.widget.loading.factory;

import android.app.Dialog;
import android.content.Context;

/**
 * @param <D> 继承{@link Dialog}D
 * @Desc<br/>
 * 获取{@link Dialog}实体的接口<br/>
 * 设置{@link Dialog}的Message
 */
public interface DialogFactory<D extends Dialog> {

    /**
     * @param message {@link CharSequence}
     * @Desc 设置Dialog下的加载文案
     */
    void setMessage(D dialog, CharSequence message);

    /**
     * @return 获取默认{@link Dialog}
     * @Des 获取默认的{@link Dialog}配置
     */
    D createDialog(Context context);

}
