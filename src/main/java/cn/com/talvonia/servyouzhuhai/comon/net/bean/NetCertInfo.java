/*
 * Certification-envelope response whose body array carries ConfirmCertInfo entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;

public class NetCertInfo extends NetCertBase {
    public ConfirmCertInfo[] body;
}
