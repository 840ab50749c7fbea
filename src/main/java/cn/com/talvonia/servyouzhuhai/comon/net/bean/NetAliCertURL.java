/*
 * Certification-envelope response whose body array carries AliCertURLBean entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertURLBean;

public class NetAliCertURL extends NetCertBase {
    public AliCertURLBean[] body;
}
