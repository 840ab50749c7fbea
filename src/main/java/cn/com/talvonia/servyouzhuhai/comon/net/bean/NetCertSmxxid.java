/*
 * Certification-envelope response whose body array carries CertSmxxid entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.CertSmxxid;

public class NetCertSmxxid extends NetCertBase {
    public CertSmxxid[] body;
}
