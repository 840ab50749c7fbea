/*
 * Screen callbacks the controller drives: result dialogs, the permission list, detail or edit
 * setup, and the title.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewNewAuthorize extends IViewBase {

    void onShowSuccessDialog(String message);

    void showFailureDialog(String message);

    void onRefreshPermissionsInfo(List<PermissionsInfo> permissionsContents);

    void selectUser(String username);

    /**
     * Called only in details mode, with the application passed in by the opening screen.
     */
    void onInitDetail(AuthorizeBean mResponse);

    /**
     * Called in edit mode with the taxpayer's name, only when that record reports itself
     * available.
     */
    void onInitEdit(String companyName);

    void onInitTitle(String title);
}
