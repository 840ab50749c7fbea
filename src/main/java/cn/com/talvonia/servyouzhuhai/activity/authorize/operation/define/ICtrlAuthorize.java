/*
 * Defines the controller side of the authorization list screen. The request methods start work
 * that the model performs, and the i-prefixed methods are the callbacks through which results come
 * back, each success and failure pair ending one request. The two open methods start other
 * screens.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;

import com.app.baseframework.base.mvp.define.ICtrlBase;

import java.util.List;

/**
 * Title: 岗位授权控制器
 * Description:岗位授权控制器
 */
public interface ICtrlAuthorize extends ICtrlBase {
    /****岗位授权按钮事件标识 *****/
    String OPERATION_CONFIRM = "确认身份";
    String OPERATION_CANCEL = "撤销申请";
    /**
     * The controller drops records whose operation equals this or OPERATION_OTHER from the
     * displayed list.
     */
    String OPERATION_PASSED = "申请通过";
    String OPERATION_OTHER = "其他";

    /*** 请求权限信息 *****/
    void requestPermissionsInfo();

    /*** 请求授权按钮操作事件 *****/
    void requestIdentification(AuthorizeBean bean);

    /*** 授权按钮操作事件结果回调 *****/
    void iIdentificationSuccess(AuthorizeBean authorizeBean);

    /*** 授权按钮操作事件失败回调 *****/
    void iIdentificationFailure(String errorMsg);

    /*** 添加新的授权信息 *****/
    void openAddAuthorize();

    /*** 查看授权信息详情 *****/
    void openNewDetails(AuthorizeBean dischargePetition);

    /*** 权限信息请求成功回调 *****/
    void iPermissionsInfoSuccess(List<PermissionsInfo> permissionsInfoList);

    /*** 权限信息请求失败回调 *****/
    void iPermissionsInfoFailure(String errorMsg);

    /*** 查询已选择权限 *****/
    void requestSelectedPermissions();

    /*** 查询已选择权限请求成功回调 *****/
    void iSelectedPermissionsSuccess(List<PermissionsInfo> selectedPermissionsInfoList);

    /*** 查询已选择权限请求失败回调 *****/
    void iSelectedPermissionsFailure(String errorMsg);
}
