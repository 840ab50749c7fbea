/*
 * Returns the ModifyStatusBean list of a change reply from iParser, after HttpBaseParser has
 * accepted the rtnCode.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser;

import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ModifyStatusBean;

import com.app.baseframework.net.bean.NetException;

/**
 * Reply of changePhoneInfo / changeYhxxById: its body list.
 */
public class HttpModifyStatusParser extends HttpBaseParser {

    private List<ModifyStatusBean> body;

    /**
     * A successful reply without a body yields null here, so a caller must allow for null before
     * reading any flag.
     */
    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return body;
    }
}
