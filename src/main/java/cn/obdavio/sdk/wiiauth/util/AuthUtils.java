/*
 * Helpers for an identity-authentication SDK. Result codes and messages are wrapped in parcelable
 * content objects and broadcast through SdkContext.broadcastManager. When the caller gives no
 * message, getAuthMessage turns the numeric code into a fixed text. Other methods check an
 * 18-character ID number, hash the app's signing certificate, build the app, device and location
 * report held in CollectionInfo, copy card-reader fields into an IdInfoEntity, and do small view
 * chores such as measuring and faking a tap. Several methods read static state from SdkContext
 * (appContext, broadcastManager, latestLocation), so that state must be set up before they run.
 * Package lookups and parsing that fail are printed and give null, an empty string or a missing
 * field instead of an exception.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.entities.AuthResultContent;
import cn.obdavio.sdk.wiiauth.entities.DecodeResultContent;
import cn.obdavio.sdk.wiiauth.net.bean.CollectionInfo;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;
import cn.obdavio.sdk.wiiauth.util.dkble.BleCallback;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public final class AuthUtils {

    /**
     * Builds an AuthResultContent whose message comes from the code table and broadcasts it under
     * the key authResultContent with action cn.obdavio.sdk.android.WIIAUTH. Receivers must listen
     * for that action to see it.
     */
    public static void sendAuthResult(String certToken, int retCode) {
        Logger.d("sendResult2Receiver: " + retCode);
        AuthResultContent authResultContent = new AuthResultContent();
        authResultContent.setCertToken(certToken);
        authResultContent.setRetCode(retCode);
        authResultContent.setRetMessage(getAuthMessage(retCode));
        Bundle bundle = new Bundle();
        bundle.putParcelable("authResultContent", authResultContent);
        Intent intent = new Intent();
        intent.setAction("cn.obdavio.sdk.android.WIIAUTH");
        intent.putExtras(bundle);
        SdkContext.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Same broadcast as sendAuthResult, but the caller's retMsg is used as is, even when it is
     * null or empty, and the code table is not consulted.
     */
    public static void sendAuthResultWithMessage(String certToken, int retCode, String retMsg) {
        Logger.d("sendResult2Receiver: " + retCode);
        AuthResultContent authResultContent = new AuthResultContent();
        authResultContent.setCertToken(certToken);
        authResultContent.setRetCode(retCode);
        authResultContent.setRetMessage(retMsg);
        Bundle bundle = new Bundle();
        bundle.putParcelable("authResultContent", authResultContent);
        Intent intent = new Intent();
        intent.setAction("cn.obdavio.sdk.android.WIIAUTH");
        intent.putExtras(bundle);
        SdkContext.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Sends the result on the separate action cn.obdavio.sdk.android.NIAWIIAUTH, so receivers
     * filtering on WIIAUTH do not match it. Unlike sendAuthResult, it writes no log line.
     */
    public static void sendNiaAuthResult(String certToken, int retCode) {
        AuthResultContent authResultContent = new AuthResultContent();
        authResultContent.setCertToken(certToken);
        authResultContent.setRetCode(retCode);
        authResultContent.setRetMessage(getAuthMessage(retCode));
        Bundle bundle = new Bundle();
        bundle.putParcelable("authResultContent", authResultContent);
        Intent intent = new Intent();
        intent.setAction("cn.obdavio.sdk.android.NIAWIIAUTH");
        intent.putExtras(bundle);
        SdkContext.broadcastManager.sendBroadcast(intent);
    }

    /**
     * NIAWIIAUTH counterpart of sendAuthResultWithMessage: retMsg is passed through unchanged and
     * nothing is logged.
     */
    public static void sendNiaAuthResultWithMessage(String certToken, int retCode, String retMsg) {
        AuthResultContent authResultContent = new AuthResultContent();
        authResultContent.setCertToken(certToken);
        authResultContent.setRetCode(retCode);
        authResultContent.setRetMessage(retMsg);
        Bundle bundle = new Bundle();
        bundle.putParcelable("authResultContent", authResultContent);
        Intent intent = new Intent();
        intent.setAction("cn.obdavio.sdk.android.NIAWIIAUTH");
        intent.putExtras(bundle);
        SdkContext.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Broadcasts a DecodeResultContent under the key decodeResult with action
     * cn.obdavio.sdk.android.WIIAUTH_DECODE, together with whatever card data idInfoEntity holds
     * (it may be null).
     */
    public static void sendDecodeResult(int retCode, String retMsg, IdInfoEntity idInfoEntity) {
        DecodeResultContent resultContent = new DecodeResultContent();
        resultContent.setRetCode(retCode);
        // A null or empty retMsg falls back to the code table, so sendDecodeResult(10004, "",
        // null) sends the fixed message for code 10004.
        resultContent.setRetMessage(TextUtils.isEmpty(retMsg) ? getAuthMessage(retCode) : retMsg);
        resultContent.setIdInfoEntity(idInfoEntity);
        Bundle bundle = new Bundle();
        bundle.putParcelable("decodeResult", resultContent);
        Intent intent = new Intent();
        intent.setAction("cn.obdavio.sdk.android.WIIAUTH_DECODE");
        intent.putExtras(bundle);
        SdkContext.broadcastManager.sendBroadcast(intent);
    }


    /**
     * Holds the pixel size produced by measureView; only height is readable from outside the
     * class.
     */
    public final static class ViewSize {
        private final int width;
        public final int height;

        public ViewSize(int w, int h) {
            width = w;
            height = h;
        }
    }

    /**
     * Measuring with UNSPECIFIED specs gives the view no limit from a parent, so the result is the
     * size its content asks for. This call also replaces the view's current measured width and
     * height.
     */
    public static ViewSize measureView(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        int h = view.getMeasuredHeight();
        int w = view.getMeasuredWidth();
        return new ViewSize(w, h);
    }

    /**
     * Removes only the ASCII space character; tabs and other whitespace are kept.
     */
    private static String removeSpaces(String str) {
        return str.replace(" ", "");
    }


    /**
     * True only for a non-null string of exactly eight chars, such as "ABCD1234"; the content
     * itself is not checked.
     */
    public static boolean isEightChars(String str) {
        return !TextUtils.isEmpty(str) && str.length() == 8;
    }

    /**
     * Reads the JSON string stored under idAuthAppResp and parses it into an IDAuthApplResp.
     * Returns null for a null bundle or when parsing throws.
     */
    public static IDAuthApplResp getIdAuthResp(Bundle bundle) {
        String jsonStr;
        IDAuthApplResp applResp = null;
        if (bundle != null) {
            jsonStr = bundle.getString("idAuthAppResp");
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Gson gsonInstance = gson;
                // The instanceof test is true for this freshly created Gson, so parsing always
                // goes through NBSGsonInstrumentation.fromJson.
                applResp = gsonInstance instanceof Gson ? NBSGsonInstrumentation.fromJson(gsonInstance, jsonStr, IDAuthApplResp.class) : gsonInstance.fromJson(jsonStr, IDAuthApplResp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applResp;
    }

    /**
     * Dispatches a down event and then an up event to the view. Both are stamped with the same
     * current uptime and placed 5 pixels right of and below the view's top-left corner on screen.
     */
    public static void simulateTap(View view) {
        long downTime = SystemClock.uptimeMillis();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        MotionEvent event = MotionEvent.obtain(
                downTime, downTime,
                MotionEvent.ACTION_DOWN,
                loc[0] + 5, loc[1] + 5, 0);
        view.dispatchTouchEvent(event);
        event = MotionEvent.obtain(
                downTime, downTime,
                MotionEvent.ACTION_UP,
                loc[0] + 5, loc[1] + 5, 0);
        view.dispatchTouchEvent(event);
    }

    /**
     * The first 17 chars must be digits. Each digit is multiplied by its weight and the products
     * are summed; the sum modulo 11 picks the expected last char from checkCodes, and 'x' counts
     * as 'X'. Example: digits 00000000000000001 give sum 1*2 = 2, and index 2 selects 'X', so
     * "00000000000000001x" passes.
     */
    public static boolean isValidIdNumber(String idNo) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        if (idNo == null || idNo.isEmpty()) {
            return false;
        }
        // Leading and trailing whitespace is dropped before the length check, so a padded input
        // with 18 real chars still validates.
        String trimmedIdNo = idNo.trim();
        if (trimmedIdNo.length() != 18) {
            return false;
        }
        char[] idChars = trimmedIdNo.toCharArray();
        char checkChar = idChars[17];
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            if (idChars[i] < '0' || idChars[i] > '9') {
                return false;
            }
            sum += (idChars[i] - '0') * weights[i];
        }
        int mod = sum % 11;
        if (mod < 0) {
            return false;
        }
        return Character.toUpperCase(checkChar) == checkCodes[mod];
    }

    /**
     * Hashes only the first signing certificate in the package info. Returns an empty string if
     * the package lookup fails.
     */
    public static String getAppSignatureMd5(Context context) {
        String md5Str = "";
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            md5Str = toMd5Hex(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return md5Str;
    }


    /**
     * Returns the MD5 digest as 32 lowercase hex chars, or an empty string if MD5 is unavailable.
     */
    private static String toMd5Hex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] digest = md5.digest();
            for (byte item : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so byte -1 becomes "ff"
                // rather than "ffffffff".
                int hashValue = item & 0xff;
                String hexStrn = Integer.toHexString(hashValue);
                // Values below 16 get a leading zero to keep two chars per byte: 0x0A becomes
                // "0a".
                if (hexStrn.length() == 1) {
                    stringBuilder.append("0");
                    stringBuilder.append(Integer.toHexString(hashValue));
                } else {
                    stringBuilder.append(Integer.toHexString(hashValue));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Fills a CollectionInfo with fixed build fields, the app label, device and network details,
     * and the latest location string.
     */
    public static CollectionInfo buildCollectionInfo() {
        CollectionInfo collectionInfo = new CollectionInfo();
        collectionInfo.setPlatform("Android");

        CollectionInfo.AppInfoBean appInfoBean = new CollectionInfo.AppInfoBean();
        appInfoBean.setAppName(getAppLabel());
        appInfoBean.setWiiauthHost("https://auth.example/enc/apiauth/");
        appInfoBean.setBuildType("release");
        appInfoBean.setVersionName("5.9.4");
        appInfoBean.setLvdtVer(SdkVersionUtils.getSdkVersionCode());
        appInfoBean.setReaderVer("2030");
        appInfoBean.setVersionCode("29");
        collectionInfo.setAppInfo(appInfoBean);

        CollectionInfo.PhoneInfoBean phoneInfoBean = new CollectionInfo.PhoneInfoBean();
        phoneInfoBean.setImei(DeviceUtils.getAndroidId());
        phoneInfoBean.setManufacturer(Build.MANUFACTURER);
        phoneInfoBean.setNetworkOperatorName(NetworkUtils.getOperatorName());
        // The enum constant's name is sent as text, for example "NETWORK_WIFI".
        phoneInfoBean.setNetworkType(NetworkUtils.getNetworkType().name());
        phoneInfoBean.setOsVersion(DeviceUtils.getAndroidVersion());
        phoneInfoBean.setPhoneModel(Build.MODEL);
        collectionInfo.setPhoneInfo(phoneInfoBean);

        // Latest location is copied from SdkContext.latestLocation as is, even when null or empty.
        collectionInfo.setLatestLocation(SdkContext.latestLocation);
        return collectionInfo;
    }


    /**
     * As buildCollectionInfo, but also parses SdkContext.latestLocation into a LocationBean.
     */
    public static CollectionInfo buildCollectionInfoWithLocation() {
        CollectionInfo collectionInfo = new CollectionInfo();
        collectionInfo.setPlatform("Android");

        CollectionInfo.AppInfoBean appInfoBean = new CollectionInfo.AppInfoBean();
        appInfoBean.setAppName(getAppLabel());
        appInfoBean.setWiiauthHost("https://auth.example/enc/apiauth/");
        appInfoBean.setBuildType("release");
        appInfoBean.setVersionName("5.9.4");
        appInfoBean.setLvdtVer(SdkVersionUtils.getSdkVersionCode());
        appInfoBean.setReaderVer("2030");
        appInfoBean.setVersionCode("29");
        collectionInfo.setAppInfo(appInfoBean);

        CollectionInfo.PhoneInfoBean phoneInfoBean = new CollectionInfo.PhoneInfoBean();
        phoneInfoBean.setImei(DeviceUtils.getAndroidId());
        phoneInfoBean.setManufacturer(Build.MANUFACTURER);
        phoneInfoBean.setNetworkOperatorName(NetworkUtils.getOperatorName());
        phoneInfoBean.setNetworkType(NetworkUtils.getNetworkType().name());
        phoneInfoBean.setOsVersion(DeviceUtils.getAndroidVersion());
        phoneInfoBean.setPhoneModel(Build.MODEL);
        collectionInfo.setPhoneInfo(phoneInfoBean);

        // Unlike buildCollectionInfo, a null or empty location leaves latestLocation unset and
        // adds no LocationBean.
        String locationMsg = SdkContext.latestLocation;
        if (!TextUtils.isEmpty(locationMsg)) {
            // The raw string is stored before parsing, so it survives a parse failure.
            collectionInfo.setLatestLocation(locationMsg);
            try {
                // Expects at least two comma-separated numbers, and extra parts are ignored:
                // "30.5,120.1" gives a LocationBean of 30.5 and 120.1. A missing second part or
                // non-numeric text throws, the exception is printed, and no LocationBean is set.
                String[] split = locationMsg.split(",");
                collectionInfo.setLocationBean(new CollectionInfo.LocationBean(
                        Double.parseDouble(split[0]),
                        Double.parseDouble(split[1]))
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return collectionInfo;
    }

    /**
     * Reads the app's display label through SdkContext.appContext. Returns null if the package
     * cannot be found.
     */
    private static String getAppLabel() {
        String resultStr = null;
        try {
            PackageManager packageManager = SdkContext.appContext.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(SdkContext.appContext.getPackageName(), 0);
            resultStr = (String) packageManager.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultStr;
    }





    /**
     * Builds n chars, each chosen with equal chance as an upper-case letter, a lower-case letter
     * or a digit. An n of zero or less gives an empty string.
     */
    public static String randomString(int n) {
        Random r = new Random();
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < n; i++) {
            switch (r.nextInt(3)) {
                case 0:
                    // Math.random() * 25 + 65 lies in [65, 90), and rounding yields 65..90, which
                    // is 'A'..'Z'. The lower-case branch works the same way, giving 97..122, which
                    // is 'a'..'z'.
                    str.append((char) (Math.round(Math.random() * 25 + 65)));
                    break;
                case 1:
                    str.append((char) (Math.round(Math.random() * 25 + 97)));
                    break;
                case 2:
                    Random ran=new Random();

                    // Appending an int writes its decimal form, a single digit from 0 to 9.
                    str.append(ran.nextInt(10));
                    break;
            }
        }
        return str.toString();
    }


    /**
     * Copies each card field into an IdInfoEntity with every space removed, so "A B" becomes "AB".
     * Every field read here must be non-null, or a NullPointerException is thrown.
     */
    public static IdInfoEntity toIdInfoEntity(BleCallback bleCallback) {
        IdInfoEntity idInfoEntity = new IdInfoEntity();
        // Address, department and full name are trimmed first. Trimming also strips the leading
        // and trailing tabs and line breaks that removeSpaces would keep.
        idInfoEntity.setAddress(removeSpaces(bleCallback.address.trim()));
        idInfoEntity.setBirthDate(removeSpaces(bleCallback.birthDate));
        idInfoEntity.setDepartment(removeSpaces(bleCallback.department.trim()));
        idInfoEntity.setFullName(removeSpaces(bleCallback.fullName.trim()));
        idInfoEntity.setIdStartDate(removeSpaces(bleCallback.idStartDate));
        idInfoEntity.setIdEndDate(removeSpaces(bleCallback.idEndDate));
        idInfoEntity.setIdNum(removeSpaces(bleCallback.idNum));
        idInfoEntity.setNation(removeSpaces(bleCallback.nation));
        idInfoEntity.setSex(removeSpaces(bleCallback.sex));
        return idInfoEntity;
    }


    /**
     * Maps a result code to a fixed user message. Any code not listed, such as 0, gets the default
     * catch-all text.
     */
    private static String getAuthMessage(int code) {
        String retMessage;
        switch (code) {
            case 10000:
                retMessage = "认证完成，成功或者失败。前端返回结果仅做为认证结束的标志，本次认证的真实结果，需要依赖服务端的异步通知，或者主动获取。";
                break;
            case 4101:
                retMessage = "身份认证不通过";
                break;
            case 4102:
                retMessage = "不支持的认证模式";
                break;
            case 4103:
                retMessage = "身份认证服务异常";
                break;
            case 4104:
                retMessage = "认证接口调用超时";
                break;
            case 4109:
                retMessage = "非库内人员：该人员身份信息未收录，无法完成身份认证";
                break;
            case 10001:
                retMessage = "认证失败，未知异常";
                break;
            case 10003:
                retMessage = "数据解析错误，请联系相关技术人员";
                break;
            case 10004:
                retMessage = "网络错误，失去网络连接";
                break;
            case 10005:
                retMessage = "认证未完成，流程中断";
                break;
            case 10006:
                retMessage = "非法参数、无效的证件号码、未正确传参";
                break;
            case 10007:
                retMessage = "认证失败，网证相关错误";
                break;
            case 10008:
                retMessage = "未授予摄像头、存储权限，请授权";
                break;
            case 10009:
                retMessage = "未授予地理位置权限，请授权";
                break;
            case 10010:
                retMessage = "未授予蓝牙权限，请授权后继续操作";
                break;
            case 10011:
                retMessage = "人脸识别授权未通过，缺少活体授权文件";
                break;
            case 110:
                retMessage = "资源校验失败（0x11）";
                break;
            default:
                retMessage = "其他错误，详细信息请对照SDK接入说明文档";
        }
        return retMessage;
    }
}
