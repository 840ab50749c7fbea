/*
 * Holds app-wide storage keys, intent extra keys, request and result codes, and service addresses
 * as static fields. The six address statics start empty and are filled by initProConfigs from the
 * static block when the class loads. The block then builds the final page URLs by appending paths
 * to BUREAU_NET_ADDRESS or COMMON_NET_ADDRESS, so those URLs are fixed from then on. Several other
 * statics, such as START_SOURCE, WEBVISIT_URL and LOGIN_EXPIRE_TIME, are non-final and shared
 * across the process.
 */
package cn.com.talvonia.servyouzhuhai.comon.constant;

import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

public class ConstantValue {

    /**
     * 是否免登录
     */
    public static final String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";
    /**
     * 是否验证证书
     */
    public static final String KEY_CERT_CONFIRMED = "KEY_CERT_CONFIRMED";
    /**
     * 密码
     */
    public static final String KEY_LOGIN_PASSWORD = "KEY_LOGIN_PASSWORD";
    /**
     * 用户名
     */
    public static final String KEY_LOGIN_USERNAME = "KEY_LOGIN_USERNAME";
    /**
     * 同意隐私协议,key
     */
    public static final String KEY_AGREED_PRIVACY_POLICY = "key_agreed_privacy_policy";

    public static final String KEY_CACHE_LIST = "KEY_CACHE_LIST";

    /**
     * Non-final boxed flag that starts true; a change is seen by all readers in the process.
     */
    public static Boolean IS_COMPANY_PERSON_CAN_SWITCH = true;

    public static final String KEY_YHID = "KEY_YHID";

    public static final String KEY_QYSBH = "KEY_QYSBH";

    /**
     * Activity交互页面
     */
    public static final String ACTIVITY_INTENT_TRANS_FIRST = "ACTIVITY_INTENT_TRANS_FIRST";

    /**
     * The four ACTIVITY_INTENT_TRANS_* keys are different strings, so one intent can carry all
     * four values without one overwriting another.
     */
    public static final String ACTIVITY_INTENT_TRANS_SECOND = "ACTIVITY_INTENT_TRANS_SECOND";

    public static final String ACTIVITY_INTENT_TRANS_THREE = "ACTIVITY_INTENT_TRANS_THREE";

    public static final String ACTIVITY_INTENT_TRANS_FOUR = "ACTIVITY_INTENT_TRANS_FOUR";

    /**
     * 广播传递时间
     */
    public static final String BROAD_REGISTER_FRESH_DATA = "BROAD_REGISTER_FRESH_DATA";

    /**
     * 加密密钥
     */
    public static final String KEY_ENCRYPT = "0123456789ABCDEF";

    public static final String KEY_XTQM_DECODE = "YOUR_DECODE_KEY_";

    /**
     * The request codes 10002, 2305, 2306 and 1001 are all different. Request codes and result
     * codes are compared separately, so only codes of the same kind must stay apart.
     */
    public static final int ACTIVITY_REQUEST_CODE_URLSCHEME = 10002;

    /**
     * 消活动传递请求码
     */
    public static final int ACTIVITY_REQUEST_CODE_FIRST = 2305;

    public static final int ACTIVITY_REQUEST_CODE_SECOND = 2306;

    //注销账号
    public static final int ACTIVITY_REQUEST_CODE_CANCEL_ACCOUNT = 1001;

    /**
     * Activity传递结果码
     */
    public static final int ACTIVITY_RESULT_CODE_SMS_CONFIRM = 10003;

    /**
     * The result codes in the 10003 to 10016 run are each distinct, and a new one must avoid them.
     */
    public static final int ACTIVITY_RESULT_CODE_AUTHORIZE = 10004;

    public static final int ACTIVITY_RESULT_CODE_NEW_AUTHORIZE = 10005;

    public static final int ACTIVITY_RESULT_CODE_CHECK_ID = 10006;

    public static final int ACTIVITY_RESULT_CODE_NEW_DETAIL = 10007;

    public static final int ACTIVITY_RESULT_CODE_SELECT = 10008;

    public static final int ACTIVITY_RESULT_CODE_LOGIN = 10009;

    public static final int ACTIVITY_RESULT_CODE_MODIFY_MOBILE = 10010;

    public static final int ACTIVITY_RESULT_CODE_MODIFY_PERSON_OTHER_INFO = 10011;

    /**
     * Written in hex; in decimal it is 36889, outside the 10003 to 10016 run.
     */
    public final static int ACTIVITY_RESULT_EDIT_GRID = 0x9019;

    public final static int BANNERID_HOME=1;

    //注销账号
    public static final int ACTIVITY_RESULT_CODE_CANCEL_ACCOUNT = 10013;

    //税务网站访问
    public static final int ACTIVITY_RESULT_CODE_TAX_WEB = 10014;

    public static final int ACTIVITY_RESULT_CODE_PHONE_CHECK = 10015;

    //补证件照
    public static final int ACTIVITY_RESULT_CODE_SUPPLEMENT_ID_PHOTO_RESULT = 10016;



    /**
     * Map保存字段名
     */
    public static final String MAP_KEY_BZBS = "bzbs";

    /********更换地址******/
    public static String XTQM_ADDRESS = "";
    /**
     * These address statics are declared above the static block, so their empty initializers run
     * first and initProConfigs then replaces them. Moved below the block, they would be reset
     * after it.
     */
    public static String BUREAU_NET_ADDRESS = "";

    public static String COMMON_NET_ADDRESS = "";

    /**********更换二维码地址*********/
    public static String INVOICE_NET_ADDRESS = "";

    public static final String APK_SHARE_UPDATE = "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/app_download.html#appandroid";

    public static String APK_URL = "";

    /**
     * The value given here never survives class loading, because initProConfigs assigns this field
     * again in the static block.
     */
    public static String APK_VERSION_URL = "http://etax-gd-app.oss-cn-shenzhen.aliyuncs.com/gdgs/android/appversion.txt";

    public static final String CERT_RETURN_URL_PEOPLEDETAIL = "taxgd0108://cert:8888/peopledetail";
    public static final String CERT_RETURN_URL_VALIDITY = "taxgd0108://cert:8888/datevalidity";
    public static final String CERT_DEFAULT_LONGEXPIRE_TIME = "9999-12-31";//证书默认有效期

    public static final String ZIMA_BIZCODE_APP = "FACE_ALIPAY_SDK";//老版本
    public static final String ZIMA_BIZCODE_NEW_SDK = "FACE_SDK";//新版本

    //正式地址如下
    public static final String BIND_COMPANY_URL;

    public static final String BIND_COMPANY_REDIRECT_URL;

    public static final String INVOICE_QR_URL;

    public static final String AUTHORIZE_URL;

    public static final String PERSION_INFO_MANAGE;

    public static final String CONFIRM_TAXPAYER;

    //正式环境地址如此
    static {
        // Has to run before the lines below, which read BUREAU_NET_ADDRESS and COMMON_NET_ADDRESS
        // once and store the result in final fields.
        initProConfigs();
        // If BUREAU_NET_ADDRESS is host H, this becomes H followed by /bszm/redirect. The later
        // URLs are built the same way.
        BIND_COMPANY_URL = BUREAU_NET_ADDRESS + "/bszm/redirect";
        // Of the derived URLs, only this one is built on COMMON_NET_ADDRESS.
        BIND_COMPANY_REDIRECT_URL = COMMON_NET_ADDRESS + "/yhgl/service/um/user/bsqxList";
        INVOICE_QR_URL = BUREAU_NET_ADDRESS + "/bszm/mobileApp/code.html";
        AUTHORIZE_URL = BUREAU_NET_ADDRESS + "/bsfwtweb/gggn/PageJump_initSqglPage.do";
        PERSION_INFO_MANAGE  = BUREAU_NET_ADDRESS + "/bsfwtweb/gggn/PageJump_initPage.do?target=sszyfw&jrqd=APP.GD.SB";
        CONFIRM_TAXPAYER =  BUREAU_NET_ADDRESS + "/bsfwtweb/gggn/PageJump_initPage.do?target=sureDjInfo&jrqd=DZSWJ.APP";
    }

    /**
     * Sets the same six statics as initProConfigs, but to test hosts. The final URLs only reflect
     * it if it runs in the static block in place of initProConfigs.
     */
    private static void initBetaConfigs(){
        XTQM_ADDRESS = "https://etaxdzwlfptest.guangdong.chinatax.gov.cn";
        BUREAU_NET_ADDRESS = "https://etaxtest.guangdong.chinatax.gov.cn";
        COMMON_NET_ADDRESS = "http://etaxtest.guangdong.chinatax.gov.cn";
        APK_URL = "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/android/test/gdgsTest.apk";
        APK_VERSION_URL = "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/android/test/appversionBeta.txt";
        INVOICE_NET_ADDRESS = "http://10.199.153.126:8085";
    }

    /**
     * Public, so it can be called again later. That updates the six mutable addresses but not the
     * final URLs already built from them.
     */
    public static void initProConfigs(){
        // Unlike the other addresses, this one is whatever LocalStorageUtil.getDomain returns for
        // the production host argument. Loading this class therefore calls into LocalStorageUtil.
        BUREAU_NET_ADDRESS = LocalStorageUtil.getDomain("https://etax.guangdong.chinatax.gov.cn");
        XTQM_ADDRESS = "https://etax.guangdong.chinatax.gov.cn";
        COMMON_NET_ADDRESS = "https://etax.guangdong.chinatax.gov.cn";
        APK_URL = "https://etax-gd-app.oss-cn-shenzhen.aliyuncs.com/gdgs/android/GDGSAPP.apk";
        APK_VERSION_URL = "https://etax-gd-app.oss-cn-shenzhen.aliyuncs.com/gdgs/android/appversion.txt";
        INVOICE_NET_ADDRESS = "https://etaxdzwlfp.guangdong.chinatax.gov.cn/dzfp-web";
    }

    /**
     * Declared after the static block, so this initializer runs after initProConfigs. It is
     * non-final and can be changed at run time.
     */
    public static long LOGIN_EXPIRE_TIME = 1800;

    /**
     * 隐私协议
     */
    public static final String YHXY_URL = "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/yhxy.html";

    /**
     * 个人信息保护协议
     */
    public static final String PERSONAL_INFO_PROTECTED_AGREEMENT = "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/grxxbgztrs.html";

    /**
     * 人脸识别认证说明书
     */
    public static final String FACE_DISTINGUISH  = "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/rlsbfwxy.html";

    /****** 一级页面*******/

    public static int START_SOURCE = 1; //app启动的来源

    public static final String TITLE_BUTTON_ID_COMPLETE = "complete";//补全titlebutton

    /**
     * This and WEBVISIT_TITLE are mutable process-wide statics. A value set here stays until
     * something overwrites it.
     */
    public static String WEBVISIT_URL = "";//进行启动时要转向的URL

    public static String WEBVISIT_TITLE = "";//进行启动时的标题

    public static final String BOOT_PAGE_VERSION = "1";//启动页广告版本，每次更新需要增加，用于判断是否重新更新启动页
}
