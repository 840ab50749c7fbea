package cn.com.talvonia.servyouzhuhai.activity.login.define;

import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlLogin extends ICtrlBase {
    String VER_ALI = "VER_ALI";
    String VER_CODE = "VER_CODE";
    void iLogin(LoginRequestBean requestBean);

    /**
     * Completes the login with the uuid and SMS code. The controller passes null for both when the
     * risk check asks for no extra check.
     */
    void checkFaceCertSuccess(String uuid, String sjyzm);

    void finishActivity();

    void onNewIntent(Bundle bundle);

    void agreeAgreement();
}
