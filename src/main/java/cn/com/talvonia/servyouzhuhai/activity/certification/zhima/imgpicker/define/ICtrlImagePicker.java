/*
 * Controller side of the ID photo picker: it supplies the photo file path and the submit check to
 * the view, starts the submission for each entry point, and receives the model's results.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlImagePicker extends ICtrlBase {

    String createUidPath();

    boolean checkSubmitContent();

    void submitOfSms();

    void submitOfKXCert();

    void submitOfPersonalInformation(String zjhm, String zjlx, String certToken);

    void resultSumbitSuccess(String certToken);

    void resultSubmitFailure(String msg);

    void supplementIDPhotoSuccess();

    void supplementIDPhotoFailure();

    int getFrom();
}
