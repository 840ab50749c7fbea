/*
 * View contract for the mobile screen: starting and stopping a countdown for each code type,
 * showing the current number, and string constants naming the SMS code targets and mobile types.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewModifyMobile extends IViewBase{
    String CODE_TYPE_NEW_MOBILE = "CODE_TYPE_NEW_MOBILE";
    String CODE_TYPE_OLD_MOBILE = "CODE_TYPE_OLD_MOBILE";
    void startCounting(String codeType);

    void finishCounting(String codeType);

    void onRefreshMobile(String mobile);

    String TYPE_CERT_MOBILE = "0";
    String TYPE_REGISTER_MOBILE = "1";
    String TYPE_MOBILE = "2";
}
