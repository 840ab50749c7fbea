/*
 * Response shape for the notice list: NetCertBase fields plus the notice items in body.
 */
package cn.com.talvonia.servyouzhuhai.fragment.homepage.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

import java.util.List;

public class NoticeRequestBean extends NetCertBase {
    public List<HomeNoticeBean> body;
}
