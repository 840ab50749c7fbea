package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * 描述：实人认证结果
 */
public class RealPersonCertificationResult {
    public String face_pic;
}
