/*
 * Certification-envelope response whose body array carries ConfirmSubmit entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;

public class NetCertSubmit extends NetCertBase {
    public ConfirmSubmit[] body;
}
