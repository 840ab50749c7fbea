/*
 * Contract the person-info screen uses to ask its controller for person data, real-name status and
 * certificate validity.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlPersonInfo extends ICtrlBase {

    /**
     * 获取个人信息
     */
    void requestPersonInfo();

    /**
     * 查询实名认证信息
     */
    void requestCertConfirm();

    void requestDateValidity();

    boolean isShowGuid();

}
