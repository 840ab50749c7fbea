/*
 * Hands back the reply's CheckAllowBean list from iParser, but only after the envelope passes
 * HttpBaseParser's success check.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser;

import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckAllowBean;

import com.app.baseframework.net.bean.NetException;

/**
 * Reply of app_common_isAllowQyzh: its body list.
 */
public class HttpCheckAllowParser extends HttpBaseParser {

    private List<CheckAllowBean> body;

    /**
     * For rtnCode "1", super.iParser throws, so body is returned only on success, and it may still
     * be null.
     */
    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return body;
    }
}
