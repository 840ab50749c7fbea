/*
 * Carries the NetCertBase fields plus body, a list of CertCTIDResultBean records that is null
 * until set.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

import java.util.List;

/**
 * CTID结果返回类
 */
public class CertCTIDResultRequestBean extends NetCertBase{
    public List<CertCTIDResultBean> body;
}
