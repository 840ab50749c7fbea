/*
 * Certification-envelope response whose body array carries AliCertResultBean entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertResultBean;

public class NetAliResult extends NetCertBase {
    public AliCertResultBean[] body;
}
