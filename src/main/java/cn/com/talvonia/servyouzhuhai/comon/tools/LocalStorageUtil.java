/*
 * Keeps app settings and cached server objects in PreferencesUtil, each under its own string key
 * declared below. Strings, booleans and longs are stored directly. Objects are turned into JSON by
 * JsonUtil.getJsonStringByGson on write and parsed back by getClazzByGson on read. A getter and
 * its setter share only that key, so nothing links one pair to another. Reads fall back in
 * different ways: an empty string, false, 0, a new empty list or Body, or null, depending on the
 * method.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import cn.com.talvonia.servyouzhuhai.activity.search.bean.HistoryItem;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.GrayLevelUserConfig;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.KXSDKConfig;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存数据
 */

public class LocalStorageUtil {

    private static final String BOOT_PAGE_VERSION = "BOOT_PAGE_VERSION";// 启动页版本

    private static final String KEY_CERD_TYPE_FACE = "KEY_CERD_TYPE_FACE";// 人脸识别设置实名信息类型
    private static final String KEY_CERD_TYPE_UNIONCARD = "KEY_CERD_TYPE_UNIONCARD";// 银联卡设置实名信息类型
    private static final String KEY_CERD_TYPE_BIND = "KEY_CERD_TYPE_BIND";// 完成自然人绑定认证后，缓存是否需要实名

    private static final String KEY_CERD_ROLE = "KEY_CERD_ROLE";  // 证书

    private static final String KEY_SEARCH_HISTORY = "KEY_SEARCH_HISTORY";// 搜索历史记录

    private static final String KEY_USERINFO_SUPPLEMENT = "KEY_USERINFO_SUPPLEMENT";// 完善个人信息

    private static final String KEY_USER_TEMPORARY = "KEY_USER_TEMPORARY"; // 临时用户信息 , 存放账户，税户，权限，身份信息

    private static final String KEY_DOMAIN_NAME = "KEY_DOMAIN_NAME";// 域名

    private static final String KEY_NEED_TODO = "KEY_NEED_TODO";// 待办

    private static final String KEY_KX_CONFIG = "KEY_KX_CONFIG";// 可信sdk保护开关及时间控制

    private static final String GRAY_LEVEL_USER_CONFIG = "GRAY_LEVEL_USER_CONFIG";// 灰度相关开关

    /**
     * Key for the long written by setAliCertTime; it reads back as 0 until that has been called.
     */
    private static final String KEY_ALICERT_TIME = "KEY_ALICERT_TIME";

    /**
     * The stored value is read back only by getBootPageVersion, which returns "" if nothing was
     * stored.
     */
    public static void setBootPageVerson(String versonName) {
        PreferencesUtil.putString(BOOT_PAGE_VERSION,versonName);
    }

    /**
     * Returns false without reading BOOT_PAGE_VERSION, so the stored version has no effect on the
     * answer.
     */
    public static boolean isShowBootPage() {
        return false;
    }

    public static String getBootPageVersion() {
        return PreferencesUtil.getString(BOOT_PAGE_VERSION,"");
    }

    /**
     * The face, union-card and bind types each use their own key, and each getter returns "" until
     * its setter has run.
     */
    public static void setCertTypeOfFace(String type) {
        PreferencesUtil.putString(KEY_CERD_TYPE_FACE,type);
    }

    public static String getCertTypeOfFace() {
        return PreferencesUtil.getString(KEY_CERD_TYPE_FACE,"");
    }

    public static void setCertTypeOfUnioncard(String type) {
        PreferencesUtil.putString(KEY_CERD_TYPE_UNIONCARD,type);
    }

    public static String getCertTypeOfUnioncard() {
        return PreferencesUtil.getString(KEY_CERD_TYPE_UNIONCARD,"");
    }

    public static void setCertTypeOfBind(String type) {
        PreferencesUtil.putString(KEY_CERD_TYPE_BIND,type);
    }

    public static String getCertTypeOfBind() {
        return PreferencesUtil.getString(KEY_CERD_TYPE_BIND,"");
    }

    /**
     * A null role is written as an empty string instead of removing the key, so getCertRole later
     * parses "".
     */
    public static void setCertRole(CertRole certRole) {
        if (certRole != null) {
            PreferencesUtil.putString(KEY_CERD_ROLE,JsonUtil.getJsonStringByGson(certRole));
        } else {
            PreferencesUtil.putString(KEY_CERD_ROLE,"");
        }
    }

    public static CertRole getCertRole() {
        try {
            // Any exception from parsing becomes null, so callers get null both when no role is
            // stored and when the text cannot be read.
            return (CertRole)JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_CERD_ROLE,""),CertRole.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setSearchHistory(List<HistoryItem> historyList) {
        // The whole list is written as one JSON string, so each call replaces all earlier history.
        PreferencesUtil.putString(KEY_SEARCH_HISTORY, JsonUtil.getJsonStringByGson(historyList));
    }

    public static ArrayList<HistoryItem> getSearchHistory() {
        try {
            // A null parse result and any exception both end up as a new empty list, so this
            // method never returns null.
            ArrayList<HistoryItem> historyList = (ArrayList<HistoryItem>)JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_SEARCH_HISTORY, ""),HistoryItem.class);

            if (historyList == null) {
                historyList = new ArrayList<>();
            }

            return historyList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void setUserinfoSupplement(boolean isSupplement) {
        PreferencesUtil.putBoolean(KEY_USERINFO_SUPPLEMENT,isSupplement);
    }

    public static boolean getUserinfoSupplement() {
        // Returns false until setUserinfoSupplement has stored a value.
        return PreferencesUtil.getBoolean(KEY_USERINFO_SUPPLEMENT,false);
    }

    public static void setUserTemporary(PersonRole personRole) {
        PreferencesUtil.putString(KEY_USER_TEMPORARY,JsonUtil.getJsonStringByGson(personRole));
    }

    public static PersonRole getUserTemporary() {
        PersonRole personRole = null;
        try {
            // Uses the one-argument getString, so the fallback for a missing key comes from
            // PreferencesUtil; any parse exception gives null.
            personRole = (PersonRole)JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_USER_TEMPORARY), PersonRole.class);
        } catch (Exception e) {
            personRole = null;
        }
        return personRole;
    }

    public static void setDomain(String domain){
        PreferencesUtil.putString(KEY_DOMAIN_NAME,domain);
    }

    /**
     * The argument is not stored; it is returned only when no domain has been saved under
     * KEY_DOMAIN_NAME.
     */
    public static String getDomain(String domain){
        return PreferencesUtil.getString(KEY_DOMAIN_NAME,domain);
    }

    public static void setNeedToDo(AuthorizeNumBean authorizeNum){

        // Read back by getNeedToDo, which returns null if the stored text cannot be parsed.
        PreferencesUtil.putString(KEY_NEED_TODO, JsonUtil.getJsonStringByGson(authorizeNum));

    }

    public static KXSDKConfig.Body getKXConfig(){

        // No try block here, so parse exceptions reach the caller; only a null result is replaced
        // by a new default Body.
        KXSDKConfig.Body body = (KXSDKConfig.Body) JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_KX_CONFIG),KXSDKConfig.Body.class);

        if(body == null){
            return new KXSDKConfig.Body();
        }
        return body;

    }

    public static void setKXConfig(KXSDKConfig.Body body){

        PreferencesUtil.putString(KEY_KX_CONFIG, JsonUtil.getJsonStringByGson(body));

    }

    public static GrayLevelUserConfig.Body getGrayLevelUserConfig(){

        // Same pattern as getKXConfig: a null result becomes a new Body, and exceptions are not
        // caught.
        GrayLevelUserConfig.Body body = (GrayLevelUserConfig.Body) JsonUtil.getClazzByGson(PreferencesUtil.getString(GRAY_LEVEL_USER_CONFIG),GrayLevelUserConfig.Body.class);

        if(body == null){
            return new GrayLevelUserConfig.Body();
        }
        return body;
    }

    public static void setGrayLevelUserConfig(GrayLevelUserConfig.Body grayLevelUserConfig){
        PreferencesUtil.putString(GRAY_LEVEL_USER_CONFIG, JsonUtil.getJsonStringByGson(grayLevelUserConfig));
    }

    public static AuthorizeNumBean getNeedToDo(){

        try {
            // Any exception while parsing the stored JSON becomes null.
            return (AuthorizeNumBean) JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_NEED_TODO),AuthorizeNumBean.class);
        } catch (Exception e) {
            return null;
        }

    }

    public static void setAliCertTime(long time){
        PreferencesUtil.putLong(KEY_ALICERT_TIME, time);
    }

    public static Long getAliCertTime(){
        // Boxed from the stored long; 0 when setAliCertTime was never called.
        return PreferencesUtil.getLong(KEY_ALICERT_TIME, 0l);
    }
}
