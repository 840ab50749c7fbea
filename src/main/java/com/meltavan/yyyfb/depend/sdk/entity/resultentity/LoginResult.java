package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * 描述：实人认证登录结果
 */
public class LoginResult {
}
