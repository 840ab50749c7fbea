/*
 * Model contract for the newer scan login: one request sends a ScanNewLoginBean, the other, named
 * for web, a ScanUserInfoBean.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define;

import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean.ScanNewLoginBean;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.ScanUserInfoBean;

public interface  IModelNewScanLogin {
    void requestScanLogin(ScanNewLoginBean bean);

    void requestScanLoginWeb(ScanUserInfoBean bean);
}
