/*
 * Certification-envelope response whose body carries a list of AuthorizeBean entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;

import java.util.List;

public class AuthorizeInfoResponse extends NetCertBase {

    public List<AuthorizeBean> body;
}
