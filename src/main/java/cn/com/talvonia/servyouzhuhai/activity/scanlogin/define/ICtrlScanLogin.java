/*
 * Presenter contract for scan login: the view triggers the request, and the model reports success
 * or failure.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlScanLogin extends ICtrlBase {

    void requestScanlogin();

    void scanLoginSuccess();

    void scanLoginFailure(String msg);
}
