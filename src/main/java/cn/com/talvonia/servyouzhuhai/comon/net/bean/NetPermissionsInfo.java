/*
 * Certification-envelope response whose body carries a list of PermissionsInfo entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;

import java.util.List;

public class NetPermissionsInfo extends NetCertBase {
    public List<PermissionsInfo> body;
}
