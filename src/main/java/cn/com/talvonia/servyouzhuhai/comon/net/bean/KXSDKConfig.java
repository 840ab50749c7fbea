/*
 * Configuration response whose body array carries the authentication on/off switch, the encryption
 * and signing keys, the region code and name, and the names of three agreement classes.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class KXSDKConfig extends NetCertBase {

    public static class Body implements Serializable {
        public String isOpenKxrz;//是否开启开信认证:Y 开启，其他值 不开启
        public String encryptKey;//开信认证加密key
        public String signKey;//开信认证签名key
        public String taxauthorityCode;//开信认证地区编码
        public String taxPlace;//开信认证地区名称
        public String agreementA;//开信认证A类协议名称
        public String agreementB;//开信认证B类协议名称
        public String agreementC;//开信认证C类协议名称

        /**
         * TextUtils.equals tolerates null, so a missing flag, or any value other than exactly "Y",
         * means the feature is off.
         */
        public boolean isOpenKxrz() {
            return TextUtils.equals("Y", isOpenKxrz);
        }
    }

    public Body[] body;
}
