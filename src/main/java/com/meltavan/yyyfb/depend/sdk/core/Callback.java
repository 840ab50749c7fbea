/*
 * Hands the caller one DependResult with its code, message and data.
 */
package com.meltavan.yyyfb.depend.sdk.core;

/**
 * 描述：SDK结果回调
 */
public interface Callback<T> {
    void onResponse(DependResult<T> dependResult);
}
