package cn.obdavio.sdk.wiiauth.net.bean.resquest;

/**
 * Common supertype of the request beans that AuthApi serialises with Gson.
 */
public class BaseBean {
}
