/*
 * Response whose AuthorizeNumBean list is private. getBody exposes it by returning the field's
 * list reference directly.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean;

import java.util.List;

public class NetAuthorizeNum extends NetCertBase {

    private List<AuthorizeNumBean> body;

    public List<AuthorizeNumBean> getBody() {
        return body;
    }
}
