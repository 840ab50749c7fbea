/*
 * Certification-envelope response whose body carries a list of DateValidityBean entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;

import java.util.List;

public class NetDateValidity extends NetCertBase {
    public List<DateValidityBean> body;
}
