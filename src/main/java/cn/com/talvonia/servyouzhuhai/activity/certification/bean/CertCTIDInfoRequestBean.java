/*
 * Carries the NetCertBase fields plus body, a list of CertCTIDInfoBean records that is null until
 * set.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

import java.util.List;

/**
 * CTID返回数据类
 */
public class CertCTIDInfoRequestBean extends NetCertBase{
    public List<CertCTIDInfoBean> body;
}
