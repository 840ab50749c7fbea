/*
 * Certification-envelope response whose body array carries TaxpayerInfo entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.TaxpayerInfo;

public class NetTaxpayerInfo extends NetCertBase {
    public TaxpayerInfo[] body;
}
