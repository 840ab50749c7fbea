/*
 * Controller contract for the new-authorization screen: it starts the add and withdraw requests
 * and receives their success and failure results from the model.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlNewAuthorize extends ICtrlBase {

    /**
     * Mode value matched against the bundle's first extra to open an existing application's
     * details.
     */
    String TYPE_DETAILS = "TYPE_DETAILS";

    /**
     * 编辑界面传递过来的
     */
    String TYPE_EDIT = "TYPE_EDIT";

    /**
     * 请求新增授权
     */
    void requestAddAuthorize(String sfdm, String permissions);

    /**
     * 新增授权成功
     */
    void iAddAuthorizeSuccess(AuthorizeBean mResponse);

    /**
     * 新增授权失败
     */
    void iAddAuthorizeFailure(String message);

    /**
     * 获取新增的授权
     */
    AuthorizeBean getNewAuthorize(String sf_dm);

    /**
     * 撤销申请
     */
    void requestDischargePetition();

    /**
     * 撤销申请请求成功
     */
    void iDischargePetitionSuccess();

    /**
     * 撤销申请请求失败
     */
    void iDischargePetitionFailure(String message);


}
