/*
 * Adds a public body list of ETaxDocParserBean entries to NetCertBase; callers read it directly,
 * since there is no iParser override.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser;

import java.util.ArrayList;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ETaxDocParserBean;

/**
 * Reply of dzswsd_vailQdqk (e-tax documents to notice).
 */
public class ETaxDocParser extends NetCertBase {
    public ArrayList<ETaxDocParserBean> body;
}
