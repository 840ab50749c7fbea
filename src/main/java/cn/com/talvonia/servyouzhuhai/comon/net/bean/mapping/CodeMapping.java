/*
 * Holds fixed code tables and translates between codes and their display strings. Status codes and
 * identity codes each sit in a pair of parallel arrays, and every lookup scans one array and
 * returns the entry at the same index in the other. Null, empty or unmatched input gives ""
 * instead of an exception. Two predicates on identity codes decide whether a screen is shown, and
 * getPermissionsType maps an identity display name to a permission label.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.mapping;

import android.text.TextUtils;

import com.app.baseframework.util.StringUtil;

public class CodeMapping {

    public static final String PERMISSIONS_TYPE_03 = "办税权限";
    public static final String PERMISSIONS_TYPE_05 = "管理权限";

    public static final String STATUS_CODE_NEGATIVE_2 = "-2";
    public static final String STATUS_CODE_NEGATIVE_1 = "-1";
    public static final String STATUS_CODE_0 = "0";
    public static final String STATUS_CODE_1 = "1";
    public static final String STATUS_CODE_2 = "2";
    public static final String STATUS_CODE_3 = "3";
    public static final String STATUS_CODE_4 = "4";
    public static final String STATUS_CODE_5 = "5";


    public static final String STATUS_VALUE_NEGATIVE_2 = "金三征管";
    public static final String STATUS_VALUE_NEGATIVE_1 = "前台绑定";
    public static final String STATUS_VALUE_0 = "保存";
    public static final String STATUS_VALUE_1 = "提交";
    public static final String STATUS_VALUE_2 = "申请通过";
    public static final String STATUS_VALUE_3 = "申请不通过";
    public static final String STATUS_VALUE_4 = "解除授权";
    public static final String STATUS_VALUE_5 = "撤销";

    /*
    01 法人
02 财务负责人
03 办税员
04 涉税服务组织员工
05 普通管理员
06 企业
09 开票员
     */
    public static final String IDENTITY_CODE_01 = "01";
    public static final String IDENTITY_VALUE_01 = "法人";

    public static final String IDENTITY_CODE_02 = "02";
    public static final String IDENTITY_VALUE_02 = "财务负责人";

    public static final String IDENTITY_CODE_03 = "03";
    public static final String IDENTITY_VALUE_03 = "办税员";

    public static final String IDENTITY_CODE_04 = "04";
    public static final String IDENTITY_VALUE_04 = "涉税服务组织员工";

    public static final String IDENTITY_CODE_05 = "05";
    public static final String IDENTITY_VALUE_05 = "普通管理员";

    public static final String IDENTITY_CODE_06 = "06";
    public static final String IDENTITY_VALUE_06 = "企业";

    public static final String IDENTITY_CODE_09 = "09";
    public static final String IDENTITY_VALUE_09 = "开票员";


    /**
     * status_code and status_value are parallel, so index i in one pairs with index i in the
     * other. For example, "-1" at index 1 pairs with STATUS_VALUE_NEGATIVE_1. A new status must go
     * in at the same position in both arrays, or the lookups return the wrong partner.
     */
    private static final String[] status_code = {STATUS_CODE_NEGATIVE_2,STATUS_CODE_NEGATIVE_1, STATUS_CODE_0, STATUS_CODE_1, STATUS_CODE_2, STATUS_CODE_3, STATUS_CODE_4, STATUS_CODE_5};
    private static final String[] status_value = {STATUS_VALUE_NEGATIVE_2,STATUS_VALUE_NEGATIVE_1, STATUS_VALUE_0, STATUS_VALUE_1, STATUS_VALUE_2, STATUS_VALUE_3, STATUS_VALUE_4, STATUS_VALUE_5};
    /**
     * The identity arrays follow the same pairing rule. Codes 07 and 08 are not listed, so
     * getIdentityValue("07") returns "".
     */
    private static final String[] identity_code = {IDENTITY_CODE_01, IDENTITY_CODE_02, IDENTITY_CODE_03, IDENTITY_CODE_04, IDENTITY_CODE_05, IDENTITY_CODE_06, IDENTITY_CODE_09};
    private static final String[] identity_value = {IDENTITY_VALUE_01, IDENTITY_VALUE_02, IDENTITY_VALUE_03, IDENTITY_VALUE_04, IDENTITY_VALUE_05, IDENTITY_VALUE_06, IDENTITY_VALUE_09};

    /**
     * 根据状态码的值返回CODE
     *
     * @param value 授权状态的值
     * @return 对应的code
     */
    public static String getStatusCode(String value) {
        // The non-empty check lets null skip value.equals, so null and "" both return "". The scan
        // returns the first match, and because every value is distinct that match is the only one.
        if (StringUtil.isNotEmpty(value)) {
            for (int i = 0; i < status_value.length; i++) {
                if (value.equals(status_value[i])) {
                    return status_code[i];
                }
            }
        }
        return "";
    }

    /**
     * 根据状态码CODE的值返回VALUE
     *
     * @param code
     * @return 对应的VALUE
     */
    public static String getStatusValue(String code) {
        // For example, getStatusValue("3") finds "3" at index 5 of status_code and returns
        // status_value[5], which is STATUS_VALUE_3. Matching is exact, so " 3" or "03" returns "".
        if (StringUtil.isNotEmpty(code)) {
            for (int i = 0; i < status_code.length; i++) {
                if (code.equals(status_code[i])) {
                    return status_value[i];
                }
            }
        }
        return "";
    }

    /**
     * 根据身份的值返回CODE
     *
     * @param value 身份名称
     * @return 对应的code
     */
    public static String getIdentityCode(String value) {
        // This is the reverse of getIdentityValue. The name must equal an IDENTITY_VALUE_ constant
        // exactly, otherwise the result is "".
        if (StringUtil.isNotEmpty(value)) {
            for (int i = 0; i < identity_value.length; i++) {
                if (value.equals(identity_value[i])) {
                    return identity_code[i];
                }
            }
        }
        return "";
    }

    /**
     * 根据身份CODE的值返回VALUE
     *
     * @param code
     * @return 对应的VALUE
     */
    public static String getIdentityValue(String code) {
        // For example, "09" is at index 6 of identity_code, so the result is identity_value[6],
        // which is IDENTITY_VALUE_09. "9" matches nothing and gives "".
        if (StringUtil.isNotEmpty(code)) {
            for (int i = 0; i < identity_code.length; i++) {
                if (code.equals(identity_code[i])) {
                    return identity_value[i];
                }
            }
        }
        return "";
    }


    /**
     * 当用户身份为：开票员、法人、财务负责人时，显示我的证书页面
     */
    public static boolean isDisplayMyCert(String code){
        // TextUtils.equals accepts null, so a null code returns false without throwing. Only the
        // exact strings "09", "02" and "01" return true.
        if (TextUtils.equals(IDENTITY_CODE_09, code)
                || TextUtils.equals(IDENTITY_CODE_02, code)
                || TextUtils.equals(IDENTITY_CODE_01, code)
                ) {
            return true;
        }
        return false;
    }

    /**
     * 当用户身份为：法人当      查看证书管理列表
     *               否则        不显示证书管理列表
     */
    public static boolean isDisplayCertManager(String code){
        // Only code "01" returns true. Any other code, including null, returns false.
        if (TextUtils.equals(IDENTITY_CODE_01, code)) {
            return true;
        }
        return false;
    }

    /**
     * 获得权限类型名称
     */
    public static String getPermissionsType(String identityValue){
        // The argument is an identity display name, not a code. 03 maps to PERMISSIONS_TYPE_03, and
        // 05, 01 and 02 map to PERMISSIONS_TYPE_05. Any other name, including those for 04, 06 and
        // 09, gives "".
        if(StringUtil.isNotEmpty(identityValue)){
            if(identityValue.equals(IDENTITY_VALUE_03)){
                return  PERMISSIONS_TYPE_03;
            }
            if(identityValue.equals(IDENTITY_VALUE_05)
                    || identityValue.equals(IDENTITY_VALUE_01)
                    || identityValue.equals(IDENTITY_VALUE_02)){
                return PERMISSIONS_TYPE_05;
            }
        }
        return "";
    }

}
