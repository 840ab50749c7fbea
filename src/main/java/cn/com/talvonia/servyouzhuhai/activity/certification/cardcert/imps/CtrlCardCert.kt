/*
 * Presenter linking an IViewCardCert to a ModelCardCert. A check request turns on the view's
 * loading state and goes to the model. The model answers through successCheck or requestFailure,
 * and each of these turns loading off before passing the order or error text to the view. Results
 * from child screens decide whether this screen closes.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertOrderBean
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.ICtrlCardCert
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.IViewCardCert
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

import com.app.baseframework.util.activityswitch.AcFinishBean

class CtrlCardCert(val mView: IViewCardCert) : ICtrlCardCert {

    /**
     * Created on first use, so no model exists until checkCertInfo runs; it keeps this presenter
     * so it can report results.
     */
    private val mModel by lazy { ModelCardCert(this) }

    override fun iStartParserBundle(bundle: Bundle?) {}

    override fun iStartParserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 255 from the child started with request code 1 ends the flow: log in silently, then
        // close with 255. ACTIVITY_RESULT_CODE_SMS_CONFIRM closes with 255 whatever the request code.
        if (requestCode == 1 && resultCode == 255) {
            mView.loginSilence()
            mView.finishActivity(AcFinishBean.obtain().addResultCode(255))
        } else if(resultCode == ConstantValue.ACTIVITY_RESULT_CODE_SMS_CONFIRM){
            mView.finishActivity(AcFinishBean.obtain().addResultCode(255))
        }
    }

    /**
     * Loading is turned on before the request, so it is already showing when either callback turns
     * it off.
     */
    override fun checkCertInfo(confirmCertInfo: ConfirmCertInfo) {
        mView.iShowLoading(true)
        mModel.checkCertInfo(confirmCertInfo)
    }

    override fun successCheck(certOrderBean: CertOrderBean) {
        mView.iShowLoading(false)
        mView.successCheck(certOrderBean)
    }

    override fun requestFailure(errorStr: String) {
        mView.iShowLoading(false)
        mView.showFailureDialog(errorStr)
    }
}
