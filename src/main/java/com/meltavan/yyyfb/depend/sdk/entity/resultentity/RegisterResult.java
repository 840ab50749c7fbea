package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * 描述：自然人注册结果
 */
public class RegisterResult {
    public String face_pic;
    public String uid;
}
