/*
 * Controller contract for changing the mobile number: bundle parsing with or without a cert token,
 * SMS code requests, and two submit paths, one with the old-number checks and one with the new
 * number only.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.define;

import android.os.Bundle;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlModifyMobile extends ICtrlBase{
    void iStartParserBundle(boolean isCertToken, Bundle bundle);

    void requestSms(String phone, String codeType);

    void requestModifyMoble(String idCard, String smsCode, String newMobile, String newSmsCode);

    void requestModifyMobleOnlyNew(String newMobile, String newSmsCode);
}
