/*
 * Controller contract for the image-detail screen: it starts a submit, makes unique paths for
 * photo files, takes the success or failure of a submit, and handles camera results for a given
 * camera type.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.define;

import android.content.Intent;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlImageDetail extends ICtrlBase {

    /**
     * 点击提交
     */
    void requestSumbit();

    /**
     * 创建唯一标示
     */
    String createUidPath();

    /**
     * 提交成功
     */
    void requestSubmitSuccess(ConfirmSubmit info);

    /**
     * 提交失败
     */
    void requestSubmitFailure(String errMsg);


    /**
     * 处理拍照返回结果
     */
    void iStartParserResult(int requestCode,int resultCode,Intent data,int OpenCameraType);
}
