/*
 * Names the kind of each network request as a string tag. The tags let a single response path tell
 * apart login, certificate checks, person and VAT queries, device and real-name records, agreement
 * handling and domain lookups. Each value is its own constant name, spelled the same, except
 * CHECK_LOGIN_RISK. Two requests share a tag only if they use the same constant, so a new request
 * type needs a new value that differs from every existing one.
 */
package cn.com.talvonia.servyouzhuhai.comon.net;

/**
 * 网络请求tag
 */
public class NetTag {
    public static final String LOGIN = "LOGIN";//登录
    /**
     * The pre-check runs before the actual LOGIN request, and LOGIN_SILENCE is the silent form of
     * that pre-check.
     */
    public static final String LOGIN_PRE = "LOGIN_PRE";//登录预检
    public static final String LOGIN_SILENCE = "LOGIN_SILENCE";//静默预检
    public static final String CHECK_CERTIFICATION_ONLY = "CHECK_CERTIFICATION_ONLY";//检查证书，不进入认证页
    public static final String PERSON_INFO = "PERSON_INFO";//登录后查询的人员信息
    public static final String VAT_INFO = "VAT_INFO";//登录后查询增值税纳税人信息
    public static final String MODIFY_PERSON_OTHER_INFO = "MODIFY_PERSON_OTHER_INFO";//修改个人其它信息
    public static final String MODIFY_MOBILE = "MODIFY_MOBILE";//修改手机号
    public static final String SMS_CODE = "SMS_CODE";//发送验证码
    public static final String CHANGE_COMPANY = "CHANGE_COMPANY";//更换主业
    public static final String CHANGE_PERSON = "CHANGE_PERSON";//更换账户

    public static final String LOGIN_PHONE_SMS_CODE = "LOGIN_PHONE_SMS_CODE"; //手机号发送验证码

    public static final String LOGIN_IDENTITY_SMS_CODE = "LOGIN_IDENTITY_SMS_CODE"; //身份认证-发送验证码

    /**
     * Matches the body that NetBody.getVATDeclare builds from the stored tag and timestamp.
     */
    public static final String VAT_DECLARE = "VAT_DECLARE";//增值税附表申报金额
    public static final String CHECK_CERTIFICATION = "CHECK_CERTIFICATION";//获取证书信息接口

    public static final String CERT_CONFIRM = "CERT_CONFIRM";//注册用户上传证书信息接口

    public static final String CERT_CTID_RESULT = "CERT_CTID_RESULT";

    public static final String CERT_CTID_GET_INFO = "CERT_CTID_GET_INFO";

    public static final String SECONDARY_CERT = "SECONDARY_CERT";//二次认证信息上传接口

    public static final String CONFIRM_TAXPAYER = "CONFIRM_TAXPAYER";//纳税人信用修复


    public static final String QUERY_DEVICE_ID = "QUERY_DEVICE_ID";// 查询设备备案信息
    public static final String UPDATE_DEVICE_ID = "UPDATE_DEVICE_ID";// 设备号备案

    public static final String QUERY_REAL_NAME_INFO = "QUERY_REAL_NAME_INFO";// 手机号实名制查询
    public static final String UPDATE_REAL_NAME_INFO = "UPDATE_REAL_NAME_INFO";// 手机号实名制备案

    //查询是否签署过用户协议
    public static final String QUERY_AGREEMENT = "QUERY_AGREEMENT";// 查询是否签署过用户协议

    //保存用户协议
    public static final String SAVE_AGREEMENT = "SAVE_AGREEMENT";// 保存用户协议

    //检测是否已经实名认证
    public static final String CHECK_REAL_NAME_INFO = "CHECK_REAL_NAME_INFO";

    //获取认证通告的地址
    public static final String CHECK_NOTICE = "CHECK_NOTICE";// 获取认证通告的地址

    //登录了几家公司
    public static final String QUERY_COMPANY_LIST = "QUERY_COMPANY_LIST";// 登录了几家公司

    public static final String AUTHORIZE_NUM = "AUTHORIZE_NUM";//要求输入授权码次数

    public static final String IS_CERT_CONFIRMED = "IS_CERT_CONFIRMED";//是否开启证书二次认证
    public static final String FIT_CERTIFICATION = "FIT_CERTIFICATION";//终止快速认证，走证书二次认证流程

    public static final String DATE_VALIDITY = "DATE_VALIDITY";//用户密码有效期校验


    public static final String CHECK_ALLOW="CHECK_ALLOW";

    /**
     * Its value is lowercase, unlike its name, so any comparison must use the constant and not a
     * string spelled like the name.
     */
    public static final String CHECK_LOGIN_RISK="check_login_risk";

    //ali实名认证的首次调试
    public static final String ALI_CERT_RESULT="ALI_CERT_RESULT";
    //ali实名认证获取采集动态网址
    public static final String ALI_GET_URL="ALI_GET_URL";

    //域名请求
    public static final String CHECK_DOMAIN="CHECK_DOMAIN";
}
