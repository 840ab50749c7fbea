/*
 * Builds an encrypted request parameter. A bean holding the default field values and the given
 * nsrsbh is serialized to JSON, DES-encrypted and then UTF-8 URL-encoded.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultDes;

import com.app.baseframework.util.JsonUtil;

import java.net.URLEncoder;

public class LitterCleverBean {

    public String username = "";
    public String areaCode = "4400";
    public String zbsrsbh = "";
    public String channel = "05";
    public String nsrsbh = "";
    public String cplxdm = "";
    public String czymc = "";
    public String brand = "";
    public String yhlx = "";
    public String qymc = "";
    public String rjdm = "";
    public String cpdm = "07850100010000|A01";

    /**
     * Any exception from serialization, encryption or encoding is printed and turned into an empty
     * string, so callers must treat "" as failure.
     */
    public static String obtainJson(String nsrsbh) {
        LitterCleverBean litterCleverBean = new LitterCleverBean();
        litterCleverBean.nsrsbh = nsrsbh;
        try {
            String json = JsonUtil.getJsonStringByGson(litterCleverBean);
            // URL-encoding runs after encryption, so reserved characters in the ciphertext are
            // escaped.
            return URLEncoder.encode(DefaultDes.encrypt(json, "CHANGEME"),"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
