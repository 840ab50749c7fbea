/*
 * Certification-envelope response whose body array carries ConfirmUserInfo entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmUserInfo;

public class NetCertUserInfo extends NetCertBase {
    public ConfirmUserInfo[] body;
}
