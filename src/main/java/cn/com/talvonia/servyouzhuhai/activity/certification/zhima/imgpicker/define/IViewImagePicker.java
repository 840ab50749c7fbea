/*
 * View operations for the picker: set up with a sample image resource, show the chosen local
 * photo, and turn the next button on or off.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewImagePicker extends IViewBase {

    void initViews(int image);

    void showLocalImage(ImageSubmitBean hashBean);

    void nextButtonEnabled(boolean enabled);
}
