/*
 * Base parser for responses that carry success, messageCode and message. iParser throws
 * NetException when success is false and otherwise returns null, so subclasses call it first and
 * then return their own payload.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;

public class HttpObjectParser implements IHttpBaseParser{

    private static final long serialVersionUID = 1L;

    public boolean success;
    public String messageCode;
    public String message;

    @Override
    public Object iParser() throws NetException {
        if(!success){
            throw new NetException(message,messageCode);
        }
        return null;
    }
}
