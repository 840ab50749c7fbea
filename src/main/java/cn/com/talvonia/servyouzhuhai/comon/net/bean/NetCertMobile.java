/*
 * Certification-envelope response whose body array carries ConfirmCertMobile entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertMobile;

public class NetCertMobile extends NetCertBase {
    public ConfirmCertMobile[] body;
}
