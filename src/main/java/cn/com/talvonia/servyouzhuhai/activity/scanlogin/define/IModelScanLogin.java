/*
 * Model contract that sends one scan login request built from the bean.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.define;

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.bean.ScanLoginBean;

public interface IModelScanLogin {
    void requestScanLogin(ScanLoginBean bean);
}
