package cn.obdavio.sdk.wiiauth.widget.loading.helper;

import cn.obdavio.sdk.wiiauth.widget.loading.Loading;

/**
 * @Desc Loading类型的接口
 */
public interface LoadingListener extends Loading {
}
