/*
 * Carries the NetCertBase fields plus body, an array of CertInfoBean entries.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

/**
 * 功能描述：CertRequestBean
 */
public class CertRequestBean extends NetCertBase {
	public CertInfoBean[] body;
}
