/*
 * Response whose body is an array of privilege flags. isSdyh() compares null-tolerantly and is
 * true only for exactly "Y", so null or a lowercase "y" both give false.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class GrayLevelUserConfig extends NetCertBase {

    public Body[] body;

    public static class Body implements Serializable {
        public String isSdyh;//是否是特权用户:Y 是特权用户，其他值 非特权用户

        public boolean isSdyh() {
            return TextUtils.equals("Y", isSdyh);
        }
    }
}
