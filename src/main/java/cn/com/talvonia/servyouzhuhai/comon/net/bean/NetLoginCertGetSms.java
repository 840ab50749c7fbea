/*
 * Certification-envelope response whose body array carries LoginCertGetSms entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

public class NetLoginCertGetSms extends NetCertBase {
    public LoginCertGetSms[] body;
}
