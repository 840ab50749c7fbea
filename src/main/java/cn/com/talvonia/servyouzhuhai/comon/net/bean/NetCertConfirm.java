/*
 * Certification-envelope response whose body array carries ConfirmSms entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSms;

public class NetCertConfirm extends NetCertBase {
    public ConfirmSms[] body;
}
