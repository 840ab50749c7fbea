package cn.com.talvonia.servyouzhuhai.activity.scansubmit.define;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoBean;

import java.util.List;

public interface IViewScanSubmit {
    /**
     * 显示GridView 内容
     * @param list
     */
    public void iShowGridView(List<PhotoBean> list);
    /**
     * 显示进度条
     * @param show
     */
    public void iShowProgress(boolean show);
    /**
     * 显示错误提示
     * @param msg
     */
    public void iErrorPrompt(Object msg);
    /**
     * 切换视图到首页
     */
    public void iSwitchToFronPage();
    /**
     * 显示失败信息提示框
     * @param msg
     */
    public void showFailureDialog(String msg);
}
