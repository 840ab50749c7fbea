/*
 * Contract for response beans that validate themselves and return a parsed result.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import com.app.baseframework.net.bean.NetException;

public interface IHttpParser {


    Object iParser() throws NetException;
}
