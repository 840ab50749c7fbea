/*
 * Posts the selected company's companyId as "qysbh" through confirmTaxpayer and gives the listener
 * only the first ConfirmTaxpayerBean of the returned list.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ConfirmTaxpayerBean
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

class RequestConfirmTaxpayer(var tag: String) : RequestBase() {

    override fun startRequest() {

        var compayInfo = UserInfoManager.getInstance().onGetSelectedCompany()

        var qysbh = compayInfo?.companyId

        // A missing company or an empty id sends nothing and reports parserDataFailure under the
        // constructor's tag.
        if (StringUtil.isEmpty(qysbh)) {

            parserDataFailure(tag)

        } else {

            // The JSON is built by hand, so companyId 123 gives {"qysbh":"123"}.
            var body = "{\"qysbh\":\"" + qysbh + "\"}"
            NetMethods.confirmTaxpayer(tag, body, this)
        }
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        if (result != null) {
            var list = result as List<ConfirmTaxpayerBean>

            if (list.isNotEmpty()) {
                var data = list[0]
                onResponseListener?.onSuccess(tag, data)
                return
            }
        }
        // A null or empty result becomes onFailure with an empty NetException.
        onNetFailure(tag, NetException("",""))
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        onResponseListener?.onFailure(tag, ex)
    }
}
