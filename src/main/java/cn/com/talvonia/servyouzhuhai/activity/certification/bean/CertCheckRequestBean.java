/*
 * Carries the NetCertBase fields plus body, an array of CertOrderBean records that is null until
 * set.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

/**
 * 功能描述：CertCheckRequestBean
 */
public class CertCheckRequestBean extends NetCertBase {
    public CertOrderBean[] body;
}
