/*
 * Yields the TaxCompanyBean list from iParser, after the inherited envelope check accepts the
 * reply's rtnCode.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser;

import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.net.bean.NetException;

/**
 * Reply of app_listBdqys: its body list.
 */
public class HttpQueryCompanyParser extends HttpBaseParser {

    private List<TaxCompanyBean> body;

    /**
     * The base check runs first, so a failing reply never exposes its body; a successful one may
     * give null.
     */
    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return body;
    }
}
