/*
 * Certification-envelope response whose body carries a list of VATInfo entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.VATInfo;

import java.util.List;

public class NetVATInfo extends NetCertBase {
    public List<VATInfo> body;
}
