/*
 * Serializable login result holding the CertRole, PersonRole and NRSRole objects, a list of
 * TaxCompanyBean entries and string status fields. extMap values have no fixed type, so readers
 * must cast them.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.NRSRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LoginInfoResponse implements Serializable {
    public CertRole smzxx;
    public PersonRole yhxx;
    public NRSRole nsr;
    public List<TaxCompanyBean> nsrs;
    public String loginstate;//是否登录成功
    public String tcg;
    public String userType;//账户类型
    public String loginType;//登录类型
    public Map<String, Object> extMap;
}
