package cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.TaxpayerInfo;

import com.app.baseframework.base.mvp.define.ICtrlBase;

import java.util.List;

/**
 * Controller for the taxpayer-ID step. Order: requestQueryTaxpayerInfo, then on success
 * requestPermissionsInfo, then iPermissionsInfoSuccess opens the next screen. Either failure
 * callback ends the chain with a dialog.
 */
public interface ICtrlCheckId extends ICtrlBase
{
    /**
     * 检查授权人员管理是否有重复纳税人
     *
     * @param taxId
     * @return
     */
    boolean checkRepeat(String taxId);

    /**
     * 查询纳税人信息
     *
     * @param qysbh
     */
    void requestQueryTaxpayerInfo(String qysbh);


    /**
     * 查询纳税人信息成功, 开始查询授权信息
     *
     * @param taxpayerInfo 纳税人信息
     */
    void iQueryTaxpayerInfoSuccess(TaxpayerInfo taxpayerInfo);


    /**
     * 查询纳税人信息失败
     *
     * @param message
     */
    void iQueryTaxpayerInfoFailure(String message);

    /**
     * 请求授权信息
     */
    void requestPermissionsInfo();

    /**
     * 请求授权信息返回
     *
     * @param lists
     */
    void iPermissionsInfoSuccess(List<PermissionsInfo> lists);

    /**
     * 请求授权信息返回 失败
     *
     * @param message
     */
    void iPermissionsInfoFailure(String message);
}
