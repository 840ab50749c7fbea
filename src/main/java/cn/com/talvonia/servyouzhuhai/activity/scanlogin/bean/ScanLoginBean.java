/*
 * Data of one scan login, built only through obtain from an AES-encrypted JSON string;
 * Serializable so it can be passed in a Bundle.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;

import com.app.baseframework.util.JsonUtil;

import java.io.Serializable;

public class ScanLoginBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String loginType = "qrcode";
    public String appSessionId;
    public String signData;
    public String sessionId;
    public String dzswjTgc;

    private ScanLoginBean() {
    }

    /**
     * Decrypts with DefaultAES, then parses the resulting JSON into this class through Gson.
     */
    public static final ScanLoginBean obtain(String jsonSrc) {
        DefaultAES defaultAES = new DefaultAES();
        String jsonStr = defaultAES.decrypt(jsonSrc, "AES_KEY_PLACEHOLDER");
        return JsonUtil.getClazzByGson(jsonStr, ScanLoginBean.class);
    }
}
