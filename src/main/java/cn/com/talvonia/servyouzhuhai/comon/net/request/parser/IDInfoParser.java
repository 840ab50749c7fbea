package cn.com.talvonia.servyouzhuhai.comon.net.request.parser;

import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.IDInfoBean;

/**
 * Reply of getSmrzInfoByLsh (ID data of an outline certification).
 */
public class IDInfoParser extends NetCertBase {
    public List<IDInfoBean> body;
}
