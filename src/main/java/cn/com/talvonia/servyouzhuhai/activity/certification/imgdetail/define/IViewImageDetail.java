/*
 * View contract for the image-detail screen: it shows a chosen local image, shows success or
 * failure dialogs, and enables or disables the next button.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.define;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewImageDetail extends IViewBase {


    /**
     * Takes the whole bean, so the view can use its type to decide which slot shows the image.
     */
    void showLocalImage(ImageSubmitBean imageBean);


    /**
     * 操作成功
     */
    void showSuccessDialog();

    /**
     * 失败原因
     */
    void showFailureDialog(String failReason);

    /**
     * 设置下一步的点击事件
     * false: 不可点击
     * true: 可点击
     */
    void nextButtonEnabled(boolean isEnable);
}
