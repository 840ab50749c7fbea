/*
 * Certification-envelope response whose body array carries ConfirmRegister entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmRegister;

public class NetCertRegisterd extends NetCertBase {
    public ConfirmRegister[] body;
}
