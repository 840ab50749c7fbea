package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

/**
 * 描述：二维码登录传参（no activity is started for this flow, so it stays a plain object）
 */
public class UseQrCodeLoginParam {
    public String appToken;
    public String qrcode_id;
    public String access_token;
}
