/*
 * Response check whose iParser accepts any one of three success markers and otherwise throws a
 * NetException with the server message and the fixed code "error".
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import com.app.baseframework.net.bean.NetException;

/**
 * 登录接口返回处理类
 */
public class NetHallHttpParser implements IHttpParser {
    private boolean success;
    private String code;
    private String message;
    private String rtnCode;

    @Override
    public Boolean iParser() throws NetException {

        // The checks run in order: code "0000", then success, then rtnCode "0". The method never
        // returns false.
        if (code != null && code.equals("0000")) {
            return true;
        }
        if (success) {
            return true;
        }
        if(rtnCode != null && rtnCode.equals("0")){
            return true;
        }
        throw new NetException(message, "error");
    }
}
