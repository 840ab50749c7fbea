package cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth;

/**
 * Common supertype of the decrypted data carried by a GA auth envelope.
 */
public class BaseGaAuthData {
}
