/*
 * View contract that adds one call, which shows an error dialog with the given text.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewCheckId extends IViewBase {
    void showFailureDialog(String message);
}
