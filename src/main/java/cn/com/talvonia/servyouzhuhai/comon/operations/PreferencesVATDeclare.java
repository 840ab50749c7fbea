/*
 * A static preference store for VAT declaration settings. The whole declaration response is kept
 * as one JSON string. The content getters parse that string and pick an entry from its data list
 * by a fixed key. The content setters instead serialize a single bean under their own preference
 * keys. The tag and timestamp are plain strings that read as "0" when none has been stored.
 */
package cn.com.talvonia.servyouzhuhai.comon.operations;

import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareContentBean;
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareRequestBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;

public class PreferencesVATDeclare {
    private static final String KEY_VAT_DECLARE_DATA       = "KEY_VAT_DECLARE_DATA";
    private static final String KEY_VAT_DECLARE_TAG        = "KEY_VAT_DECLARE_TAG";
    private static final String KEY_VAT_DECLARE_TIMESTAMP  = "KEY_VAT_DECLARE_TIMESTAMP";
    private static final String KEY_VAT_DECLARE_VIDEO_LINK = "KEY_VAT_DECLARE_VIDEO_LINK";
    private static final String KEY_VAT_DECLARE_WEBVIEW    = "KEY_VAT_DECLARE_WEBVIEW";
    private static final String KEY_VAT_TAX_CONSULTANT     = "KEY_VAT_TAX_CONSULTANT";
    private static final String KEY_VAT_TAX_AUTHMANAGE     = "KEY_VAT_TAX_AUTHMANAGE";
    private static final String KEY_VAT_TAX_BINDCOMPANY    = "KEY_VAT_TAX_BINDCOMPANY";

    /**
     * Stores the raw JSON as given; getData and every content getter parse it again on each call.
     */
    public static void setData(String data) {
        PreferencesUtil.putString(KEY_VAT_DECLARE_DATA, data);
    }

    /**
     * Parses the stored JSON into a request bean. Any read or parse exception yields null, so
     * callers must check the result.
     */
    public static VATDeclareRequestBean getData() {
        try {
            return (VATDeclareRequestBean) JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_VAT_DECLARE_DATA), VATDeclareRequestBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setTag(String data) {
        PreferencesUtil.putString(KEY_VAT_DECLARE_TAG, data);
    }

    public static String getTag() {
        return PreferencesUtil.getString(KEY_VAT_DECLARE_TAG, "0");
    }

    public static void setTimestamp(String data) {
        PreferencesUtil.putString(KEY_VAT_DECLARE_TIMESTAMP, data);
    }

    public static String getTimestamp() {
        return PreferencesUtil.getString(KEY_VAT_DECLARE_TIMESTAMP, "0");
    }

    public static void setVideoLink(VATDeclareContentBean data) {
        setVATDeclareContentBean(KEY_VAT_DECLARE_VIDEO_LINK, data);
    }

    public static VATDeclareContentBean getVideoLink() {
        return getVATDeclareContentBean("DeclarationTeachingVideo");
    }

    public static void setWebview(VATDeclareContentBean data) {
        setVATDeclareContentBean(KEY_VAT_DECLARE_WEBVIEW, data);
    }

    public static VATDeclareContentBean getWebview() {
        return getVATDeclareContentBean("SmallTaxpayerDeclarationURL");
    }

    public static void setTaxConsultant(VATDeclareContentBean data) {
        setVATDeclareContentBean(KEY_VAT_TAX_CONSULTANT, data);
    }

    public static VATDeclareContentBean getTaxConsultant() {
        return getVATDeclareContentBean("TaxConsultantURL");
    }

    public static void setTaxAuthManage(VATDeclareContentBean data) {
        setVATDeclareContentBean(KEY_VAT_TAX_AUTHMANAGE, data);
    }

    public static VATDeclareContentBean getTaxAuthManage() {
        return getVATDeclareContentBean("TaxSqglButton");
    }

    public static void setTaxBindCompany(VATDeclareContentBean data) {
        setVATDeclareContentBean(KEY_VAT_TAX_BINDCOMPANY, data);
    }

    public static VATDeclareContentBean getTaxBindCompany() {
        return getVATDeclareContentBean("TaxQybdButton");
    }

    public static VATDeclareContentBean getAgreement() {
        return getVATDeclareContentBean("TaxXycxbdButton");
    }

    /**
     * A null bean is stored as an empty string. If serialization throws, the exception is
     * swallowed and nothing is written.
     */
    private static void setVATDeclareContentBean(String key, VATDeclareContentBean data) {
        try {
            PreferencesUtil.putString(key, data != null ? JsonUtil.getJsonStringByGson(data) : "");
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first data-list entry whose key equals the given one, else null. If getData()
     * returns null or its list is null, the exception is thrown inside the try and the method also
     * returns null. An entry with a null key never matches.
     */
    private static VATDeclareContentBean getVATDeclareContentBean(String key) {
        try {
            for (VATDeclareContentBean bean : getData().getDataList()) {
                if (key.equals(bean.getKey())) {
                    return bean;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }
}
