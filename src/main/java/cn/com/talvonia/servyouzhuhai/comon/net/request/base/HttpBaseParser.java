package cn.com.talvonia.servyouzhuhai.comon.net.request.base;

import java.io.Serializable;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;

import com.app.baseframework.net.bean.NetException;

/**
 * The bureau's reply envelope {rtnCode, code, message, body}. iParser fails with the reply's message unless rtnCode
 * is "0" or blank; subclasses then return their body. AbsNetResultListener runs iParser itself.
 */
public class HttpBaseParser implements Serializable {

    public String rtnCode;
    public String code;
    public String message;

    public boolean isSuccess() {
        return rtnCode != null && (rtnCode.equals("0") || rtnCode.trim().equals(""));
    }

    public Object iParser() throws NetException {
        if (!isSuccess()) {
            throw new NetException(message == null || message.isEmpty() ? NetMessage.NET_DEFAULT : message, rtnCode == null ? "" : rtnCode);
        }
        return this;
    }
}
