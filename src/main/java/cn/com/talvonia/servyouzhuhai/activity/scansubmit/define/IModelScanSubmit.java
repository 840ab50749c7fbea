/*
 * Model contract: takes the photo list and decoded scan data to upload, and reports back through
 * presenter callbacks.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.define;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoSubmitBean;

import java.util.List;

public interface IModelScanSubmit {
    /**
     * 提交照片
     * @param list
     * @param submitBean
     */
    public void submitPhoto(List<PhotoBean> list,PhotoSubmitBean submitBean);
}
