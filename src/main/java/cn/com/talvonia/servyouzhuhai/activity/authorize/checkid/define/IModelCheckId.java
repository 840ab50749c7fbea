/*
 * Model contract: sends the taxpayer lookup and the permissions-list request.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define;

public interface IModelCheckId {
    void requestQueryTaxpayerInfo(String qysbh, String yhid);

    //发起请求，请求权限信息
    void requestPermissionsInfo();
}
