/*
 * View contract for scan login: view setup plus an error dialog with a message.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewScanLogin extends IViewBase {
    void iInitViews(boolean isFromOnCreate);

    void showFailureDialog(String msg);
}
