/*
 * Network operations for adding an authorization and withdrawing an application by sqxxid.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define;

public interface IModelNewAuthorize {


    /**
     * 新增授权
     */
    void requestAddAuthorize(String yhid, String qysbh, String sfdm, String jmdms);

    /**
     * 撤销申请
     */
    void requestDischargePetition(String sqxxid);
}
