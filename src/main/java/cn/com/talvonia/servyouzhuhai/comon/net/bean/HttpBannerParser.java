/*
 * Parser that first runs the inherited success check, which throws NetException on failure, and
 * then returns its banner payload field.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.banner.bean.BannerRequestBean;

import com.app.baseframework.net.bean.NetException;

/**
 * bannner 数据处理单元
 */
public class HttpBannerParser extends HttpObjectParser {

    private BannerRequestBean data=null;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
