package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

/**
 * 功能描述：CertOrderBean, the order of a bank card check (app_verificationYhkxx), carried on to the SMS confirm.
 */
public class CertOrderBean {
    public String orderId;
}
