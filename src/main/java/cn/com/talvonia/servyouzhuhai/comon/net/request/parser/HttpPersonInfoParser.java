/*
 * Gives the PersonInfoBean list of the reply through iParser, once HttpBaseParser's rtnCode check
 * has passed.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser;

import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;

import com.app.baseframework.net.bean.NetException;

/**
 * Reply of getSmrzInfo: its body list.
 */
public class HttpPersonInfoParser extends HttpBaseParser {

    private List<PersonInfoBean> body;

    /**
     * A blank or "0" rtnCode reaches the return; any other rtnCode throws NetException first.
     */
    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return body;
    }
}
