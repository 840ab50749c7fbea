/*
 * Model calls for the ID photo flow: first submit the photo, then supplement it using the token
 * from that submission.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define;

public interface IModelImagePicker {

    void requestSubmitCTID(String type, String zjhm, String filePath, String zjlx, String certToken, String rxzp);

    void supplementIDPhoto(String type, String certToken, String submitResult, String rxzp);
}
