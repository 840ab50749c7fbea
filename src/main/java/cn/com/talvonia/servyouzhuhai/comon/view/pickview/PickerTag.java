package cn.com.talvonia.servyouzhuhai.comon.view.pickview;

/**
 * 功能描述：选择框的tag标志
 */

public class PickerTag {

    /**
     * 声明文件的tag标志
     * 值代表：性别
     */
    public static final String SEX="SEX";

    /**
     * 国籍的标志
     * COUNTRY_CODE
     */
    public static final String COUNTRY_CODE="COUNTRY_CODE";

    /**
     * 证件类型
     * CERTIFICATE_TYPE
     */
    public static final String CERTIFICATE_TYPE="CERTIFICATE_TYPE";

}
