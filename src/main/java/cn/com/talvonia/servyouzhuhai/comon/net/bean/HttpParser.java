/*
 * Serializable response whose iParser returns the raw data string when success is true, and
 * otherwise throws a NetException built from message and messageCode.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import com.app.baseframework.net.bean.NetException;

import java.io.Serializable;

public class HttpParser implements Serializable{

    private static final long serialVersionUID = 1L;
    public boolean success;
    public String messageCode;
    public String message;
    public String data;

    public String iParser() throws NetException{
        if(!success){
            throw new NetException(message,messageCode);
        }
        return data;
    }
}
