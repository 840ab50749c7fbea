/*
 * Certification-envelope response whose body array carries AliCertParamBean entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertParamBean;

public class NetAliCertConfirm extends NetCertBase {
    public AliCertParamBean[] body;
}
