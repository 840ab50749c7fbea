package cn.obdavio.sdk.wiiauth.widget.loading.factory;

/**
 * @Desc 默认的{@link DialogType}
 */
public final class DefaultDialogType implements DialogType {

}
