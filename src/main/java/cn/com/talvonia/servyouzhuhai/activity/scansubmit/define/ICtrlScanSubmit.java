package cn.com.talvonia.servyouzhuhai.activity.scansubmit.define;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoBean;

public interface ICtrlScanSubmit {
    /**
     * 解析view extra
     * @param intent
     */
    public void parserExtra(Intent intent);
    /**
     * 创建 uid 图片的全路径地址
     * @return
     */
    public String createUidPath();
    public void iActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * 界面重建时保存、恢复拍照路径与已选照片
     */
    public void saveState(Bundle outState);
    public void restoreState(Bundle savedState);
    /**
     * 提交图片
     */
    public void sumbitPhotos();
    /**
     * 提交失败
     * @param msg 失败原因
     */
    public void submitFailure(String msg);
    /**
     * 提交成功
     */
    public void submitSuccess();
    /**
     * 删除照片
     * @param bean
     */
    public void deletePhoto(PhotoBean bean);
}
