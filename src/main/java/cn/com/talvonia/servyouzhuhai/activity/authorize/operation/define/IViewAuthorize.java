package cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

/**
 * Title: 岗位授权视图控制器
 * Description: 岗位授权视图控制器
 */
public interface IViewAuthorize extends IViewBase {
    /*** 刷新岗位授权管理列表信息 *****/
    void onRefreshAuthorizeList(List<AuthorizeBean> authorizeBeanList);
    /*** 打开失败提示对话框 *****/
    void showFailureDialog(String errorMsg);
}
