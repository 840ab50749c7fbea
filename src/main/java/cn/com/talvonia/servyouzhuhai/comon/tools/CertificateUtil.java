package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertificateTypeBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CountryCodeBean;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PattenUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;

/**
 * The ID-document types and countries the bureau's smrzInit gives (kept by MainActivity in LocalStorageUtil): the
 * types of each certification way, and the country a document implies.
 */
public class CertificateUtil {

    /** 居民身份证 */
    public static final String IDENTITY_CARD = "201";
    /** 中华人民共和国 */
    public static final String COUNTRY_CHINA = "156";

    private static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";

    /** Every type of every certification way, each once, in the order given. */
    public static List<IDataMapping> getAllCertificateList() {
        LinkedHashMap<String, IDataMapping> all = new LinkedHashMap<>();
        for (String json : new String[]{LocalStorageUtil.getCertTypeOfBind(), LocalStorageUtil.getCertTypeOfFace(),
                LocalStorageUtil.getCertTypeOfUnioncard()}) {
            for (IDataMapping type : parseTypes(json)) {
                if (!all.containsKey(type.getMappingCode())) {
                    all.put(type.getMappingCode(), type);
                }
            }
        }
        return new ArrayList<>(all.values());
    }

    /** Types the face (CTID) certification takes. */
    public static List<IDataMapping> getCertificateTypeListOfFace() {
        return parseTypes(LocalStorageUtil.getCertTypeOfFace());
    }

    /** Types the bank-card certification takes. */
    public static List<IDataMapping> getCertificateTypeListOfUnioncard() {
        return parseTypes(LocalStorageUtil.getCertTypeOfUnioncard());
    }

    public static boolean isIdentityCard(String certType) {
        return IDENTITY_CARD.equals(certType);
    }

    public static boolean isIdentityCard(IDataMapping certType) {
        return certType != null && isIdentityCard(certType.getMappingCode());
    }

    /** True when the face (CTID) certification takes this type. */
    public static boolean isCertTypeWithCTID(String certType) {
        if (StringUtil.isEmpty(certType)) {
            return false;
        }
        for (IDataMapping type : getCertificateTypeListOfFace()) {
            if (certType.equals(type.getMappingCode())) {
                return true;
            }
        }
        return false;
    }

    /** True for a document from outside the mainland that the face (CTID) certification takes (a CTID type other than the resident ID card). */
    public static boolean isCTIDOutlandId(String certType) {
        return isCertTypeWithCTID(certType) && !isIdentityCard(certType);
    }

    /** Keeps the country list (JSON of CountryCodeBean). */
    public static void saveCountryCode(String json) {
        PreferencesUtil.putString(KEY_COUNTRY_CODE, json);
    }

    /**
     * The country a document of this type and number belongs to: China for a resident ID card, otherwise the
     * country the number's type implies when it names one, else the first of the list.
     */
    public static CountryCodeBean getCountry(String certType, String certNum) {
        List<CountryCodeBean> countries = getCountryList();
        String code = isIdentityCard(certType) ? COUNTRY_CHINA : "213".equals(certType) ? "158"
                : "210".equals(certType) && certNum != null && certNum.matches("[Hh].*") ? "344"
                : "210".equals(certType) && certNum != null && certNum.matches("[Mm].*") ? "446" : null;
        for (CountryCodeBean country : countries) {
            if (code == null || code.equals(country.getGjhdqszdm())) {
                return country;
            }
        }
        CountryCodeBean country = new CountryCodeBean();
        country.setGjhdqszdm(code == null ? "" : code);
        return country;
    }

    /** Types the binding to a record made at the tax hall takes. */
    public static List<IDataMapping> getCertificateTypeListOfBind() {
        return parseTypes(LocalStorageUtil.getCertTypeOfBind());
    }

    /** True for the Hong Kong/Macao (210) and Taiwan (213) travel permits: their numbers carry no birth date. */
    public static boolean isGAT(String certType) {
        return "210".equals(certType) || "213".equals(certType);
    }

    /** The number's format fits the type: ID card and residence permits (237, 238) by PattenUtil, permits 210/213 by their patterns. */
    public static boolean checkCertTypeValidity(String certType, String certNum) {
        if (StringUtil.isEmpty(certNum)) {
            return false;
        }
        if (isIdentityCard(certType) || "237".equals(certType) || "238".equals(certType)) {
            return PattenUtil.isIdCard(certNum);
        }
        if ("210".equals(certType)) {
            return certNum.matches("[HMhm]\\d{8,10}");
        }
        if ("213".equals(certType)) {
            return certNum.matches("\\d{8}");
        }
        return true;
    }

    /** The hint shown when checkCertTypeValidity fails. */
    public static String getCheckFailHint(Context context, String certType) {
        return context.getString(isIdentityCard(certType) ? R.string.id_card_input_verification : R.string.cert_number_format_error);
    }

    @SuppressWarnings("unchecked")
    private static List<CountryCodeBean> getCountryList() {
        Object list = JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_COUNTRY_CODE, ""), CountryCodeBean.class);
        return list instanceof List ? (List<CountryCodeBean>) list : new ArrayList<CountryCodeBean>();
    }

    @SuppressWarnings("unchecked")
    private static List<IDataMapping> parseTypes(String json) {
        List<IDataMapping> types = new ArrayList<>();
        if (StringUtil.isEmpty(json)) {
            return types;
        }
        Object list = JsonUtil.getClazzByGson(json, CertificateTypeBean.class);
        if (list instanceof List) {
            types.addAll((List<CertificateTypeBean>) list);
        }
        return types;
    }
}
