/*
 * Certification-envelope response whose body array carries ConfirmCert entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert;

public class NetCertResult extends NetCertBase {
    public ConfirmCert[] body;
}
