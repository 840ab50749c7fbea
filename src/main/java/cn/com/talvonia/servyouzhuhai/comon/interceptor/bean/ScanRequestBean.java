/*
 * Adds a public list of ScanUserInfoBean entries, body, to NetCertBase.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

import java.util.List;

public class ScanRequestBean extends NetCertBase {

    public List<ScanUserInfoBean> body;

}
