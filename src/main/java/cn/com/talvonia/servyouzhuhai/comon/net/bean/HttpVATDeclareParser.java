/*
 * Parser whose iParser runs the inherited success check, which throws NetException on failure, and
 * then returns the VATDeclareRequestBean payload.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareRequestBean;

import com.app.baseframework.net.bean.NetException;

public class HttpVATDeclareParser extends HttpObjectParser {

    public VATDeclareRequestBean data;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
