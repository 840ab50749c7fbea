package cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;

/**
 * Description: 岗位授权模型接口
 */
public interface IModelAuthorize {

    /*** 请求授权按钮操作事件 *****/
    void requestIdentification(String yhid, AuthorizeBean bean);

    /*** 请求权限信息 *****/
    void requestPermissionsInfo();

    /*** 请求已选择权限 *****/
    void requestSelectedPermissions(String yhid, AuthorizeBean bean);
}
