/*
 * Screen where the user enters an identity id, phone and SMS code to update real-name details;
 * both network actions go to CtrlCertUpdateImp. onClick reads the three EditTexts and calls the
 * controller. The controller calls back startCounting and finishCounting, which drive the
 * countdown helper built in initView. initView also binds the input fields, with filter objects,
 * to the SMS and confirm buttons.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.imps

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.com.talvonia.servyouzhuhai.activity.certification.update.define.ICtrlCertUpdate
import cn.com.talvonia.servyouzhuhai.activity.certification.update.define.IViewCertUpdate
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.NotEmptyFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.PhoneFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.SmsConfirmMeditor

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.base.plugin.ViewFinder
import com.example.servyouappzhuhai.R

@ActivityFinder(R.layout.activity_cert_update)
class CertUpdateActivity : TaxBaseActivity(), IViewCertUpdate {

    @ViewFinder(R.id.et_identity_id)
    private var et_identity_id: EditText? = null
    @ViewFinder(R.id.et_smsconfirm_phone)
    private var et_smsconfirm_phone: EditText? = null
    @ViewFinder(R.id.et_smsconfirm_sms)
    private var et_smsconfirm_sms: EditText? = null
    /**
     * Only the two fields with value2 = true are buttons, and their ids are the ones onClick
     * handles.
     */
    @ViewFinder(value = R.id.btn_smsconfirm_sms, value2 = true)
    private var btn_smsconfirm_sms: Button? = null
    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private var btn_confirm:Button? = null

    private var mCountMeditor: CountDownMeditor? = null
    /**
     * Built during construction with this activity, before onCreate runs; the controller keeps
     * only a weak reference back to the screen.
     */
    private val mPresent: ICtrlCertUpdate = CtrlCertUpdateImp(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        onShowCenterTitle(R.string.title_cert_update)
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        try {
            val smsMeditor = SmsConfirmMeditor(this.btn_smsconfirm_sms)
            smsMeditor.bind(et_smsconfirm_phone, MaxSizeFilter(11), PhoneFilter())
            // mCountMeditor is assigned only here; startCounting and finishCounting dereference it
            // with !!, so it must be set before the controller calls back.
            mCountMeditor = CountDownMeditor(btn_smsconfirm_sms, et_smsconfirm_phone, 99)

            // The confirm button gets its own helper, with three inputs bound to it, each with its
            // own filter.
            val meditor = EnnableMeditor(btn_confirm)
            meditor.bind(et_identity_id, NotEmptyFilter())
            meditor.bind(et_smsconfirm_phone, MaxSizeFilter(11))
            meditor.bind(et_smsconfirm_sms, MaxSizeFilter(6))
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_smsconfirm_sms -> {
                // The raw, untrimmed text is passed; the controller checks identityId and decides
                // whether the countdown starts.
                mPresent.requestSms(
                        et_identity_id!!.text.toString(),
                        et_smsconfirm_phone!!.text.toString())
            }
            R.id.btn_confirm -> {
                // Arguments follow the interface order identityId, phone, code; the controller
                // reorders them when building the request.
                mPresent.requestUpdateRealName(et_identity_id!!.text.toString(),
                        et_smsconfirm_phone!!.text.toString(),
                        et_smsconfirm_sms!!.text.toString())
            }
        }
    }

    /**
     * Called by the controller just before the SMS request is sent.
     */
    override fun startCounting() {
        mCountMeditor!!.startCountDown()
    }

    /**
     * Called by the controller when the SMS request fails.
     */
    override fun finishCounting() {
        mCountMeditor!!.finishCountDown()
    }
}
