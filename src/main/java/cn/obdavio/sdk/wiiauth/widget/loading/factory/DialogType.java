package cn.obdavio.sdk.wiiauth.widget.loading.factory;

/**
 * @Desc {@link Dialog}类型的接口
 */
public interface DialogType {
}
