/*
 * Certification-envelope response whose body carries a list of TaxCompanyBean entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import java.util.List;

public class NetBindCompany extends NetCertBase {
    public List<TaxCompanyBean> body;
}
