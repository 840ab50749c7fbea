package cn.obdavio.sdk.wiiauth.net.bean.resp;

/**
 * Answer of the business token check (and of readcard): only the return code and message count.
 */
public class IDInfoCheckResp extends BaseResp {
}
