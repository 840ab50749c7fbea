/*
 * Certification-envelope response whose body array carries ConfirmImgSubmit entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmImgSubmit;

public class NetCertImgSubmit extends NetCertBase {
    public ConfirmImgSubmit[] body;
}
