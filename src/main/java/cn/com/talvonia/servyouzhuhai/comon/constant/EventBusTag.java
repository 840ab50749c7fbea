/*
 * String tags that name event-bus messages. Each constant is a distinct value, and the values mix
 * lower and upper case, so senders and receivers should both use these constants rather than
 * retyped strings.
 */
package cn.com.talvonia.servyouzhuhai.comon.constant;

public class EventBusTag {

    public static final String RESET_USER_NAME_EDIT = "reset_user_name_edit";
    public static final String USERINFO_SUPPLEMENT = "USERINFO_SUPPLEMENT";

    /******eventbus*******/
    public static final String LOGIN = "LOGIN";
    /**
     * A different string from LOGIN, so a message under one tag is never mistaken for the other.
     */
    public static final String LOGIN_WITH_SOURCE = "LOGIN_WITH_SOURCE";
    public static final String LOGIN_OUT = "LOGIN_OUT";
    public static final String SELECT_IDENTITY = "SELECT_IDENTITY"; // 纳税人身份
    public static final String GUID_COMPLETE = "GUID_COMPLETE";//引导页完成

    public static final String OPEN_SLIDE_MENU = "OPEN_SLIDE_MENU";
    public static final String CLOSE_SLIDE_MENU = "CLOSE_SLIDE_MENU";


}
