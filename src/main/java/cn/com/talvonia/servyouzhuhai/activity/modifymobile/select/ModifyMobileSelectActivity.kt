/*
 * Lets the user choose how to verify before changing the bound mobile number: by the current phone
 * or by a face check against their ID. It reads the current number and a type string from the
 * intent extras, shows the number masked inside a coloured tip, and closes at once when no number
 * arrived. Each button opens a child screen with request code 2305 and forwards the type. The
 * phone route passes the old number, and the face route passes the token from a successful
 * certification. When a child returns the modify-mobile result code with data, this screen closes
 * and passes that result to its own caller.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.select

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.imps.ModifyMobileActivity
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.imps.ModifyMobileOnlyNewActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R
import kotlinx.android.synthetic.main.activity_modify_mobile_select.*

/**
 * 支持切换验证方式修改手机号码
 */

@ActivityFinder(R.layout.activity_modify_mobile_select)
class ModifyMobileSelectActivity : TaxBaseActivity() {

    // Current bound number, read from the first extra. It stays empty when no extras arrive, and
    // initOldPhone then closes the screen.
    var mobile = ""
    // Value from the second extra, passed unchanged to whichever child screen is opened.
    var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        onShowCenterTitle(R.string.title_modify_mobile)
        onShowTitleButton(
                cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return,
                TitleDirect.LEFT,
                TitleType.IMG,
                "MENU_CLOSE")
        initOldPhone(intent.extras)
        // Both buttons go through onClick, which calls super first and then dispatches by view id.
        btn_modify_mobile_phone.setOnClickListener(this)
        btn_modify_mobile_face.setOnClickListener(this)
    }

    private fun initOldPhone(bundle: Bundle?) {
        bundle?.let {
            mobile = it.getString("ACTIVITY_INTENT_TRANS_FIRST")
            type = it.getString("ACTIVITY_INTENT_TRANS_SECOND")
        }
        // Covers both a missing bundle and an empty first extra, because mobile starts as an empty
        // string.
        if (StringUtil.isEmpty(mobile)) {
            iShowToast("手机号码不能为空")
            finishActivity(AcFinishBean.obtain())
            return
        }
        // Masks the number for display. A null from the masking call becomes blank, so the span
        // offsets below stay within the text.
        val encryptPhone = StringUtil.nullToBlank(StringTools.encryptPhone(mobile))
        // The span offsets below depend on the text before the number being exactly 10 characters
        // long.
        val spannableString = SpannableString("你当前绑定手机号码为$encryptPhone，如需修改\n请选择以下方式")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 10
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // For example, a masked number of 11 characters is coloured from index 10 to 21, and the
        // text from 21 to the end takes the first colour again.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#3d9adb"))
                , 10, 10 + encryptPhone.length
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 10 + encryptPhone.length
                , spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_modify_mobile_tip.text = spannableString
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
        //验证手机
            R.id.btn_modify_mobile_phone -> {
                val bundle = Bundle()
                bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", mobile)
                bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", type)
                openActivity(AcSwitchBean
                        .obtain()
                        .addActivity(ModifyMobileActivity::class.java)
                        .addBundle(bundle)
                        .addRequestCode(2305))
            }
        //验证面容
            R.id.btn_modify_mobile_face -> {
                // The face route needs completed real-name certification. Without it an error
                // dialog is shown and no screen opens.
                if (!UserInfoManager.getInstance().onGetCertStatus()) {
                    TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                            .setContent("您还未进行实名认证，不能选择该验证方式。")
                            .show()
                    return
                }
                //是否为二代证
                if (UserInfoManager.getInstance().onGetRole() != null) {
                    // Only identity cards, or card types accepted by the CTID check, may continue.
                    // The card type is taken from the current role.
                    if (!CertificateUtil.isIdentityCard(UserInfoManager.getInstance().onGetRole().cardType)
                            && !CertificateUtil.isCertTypeWithCTID(UserInfoManager.getInstance().onGetRole().cardType)) {
                        TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                                .setContent("当前系统不支持该证件类型，请选择其他验证方式或到前台办理。")
                                .show()
                        return
                    }

                    // The stored role is used only for the sex field. Without it, an empty string
                    // is sent.
                    var certRole: CertRole? = null
                    if (LocalStorageUtil.getCertRole() != null)
                        certRole = LocalStorageUtil.getCertRole()

                    // Starts the face certification with the user's name, ID number, document
                    // type, validity, birth date and sex. Only the success callback is handled, so
                    // a failed check opens nothing here.
                    CTIDCertUtil(this, UserInfoManager.getInstance().onGetTCG())
                            .startCert(PeopleDetailBean(UserInfoManager.getInstance().name,
                                    UserInfoManager.getInstance().cardIdNumber,
                                    UserUtil.getZJLXdm(),
                                    UserUtil.getZjyxqz(),
                                    UserUtil.getCsrq(),
                                    certRole?.xb ?:"",
                                    ""),
                                    object : CTIDCertUtil.CTIDCertListener {
                                        override fun certSuccess(certToken: String, certCTIDResultBean: CertCTIDResultBean?) {
                                            //认证通过，跳转至绑定新手机号码页面
                                            val bundle = Bundle()
                                            // The certification token takes the place of the old
                                            // number as the first extra. The new-number screen
                                            // therefore receives the token instead of a phone
                                            // number.
                                            bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", certToken)
                                            bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", type)
                                            openActivity(AcSwitchBean
                                                    .obtain()
                                                    .addActivity(ModifyMobileOnlyNewActivity::class.java)
                                                    .addBundle(bundle)
                                                    .addRequestCode(2305))
                                        }
                                    })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only ACTIVITY_RESULT_CODE_MODIFY_MOBILE with data is passed back up and closes this screen. The request code
        // is not checked, so either child route can end it. Any other result leaves the user here
        // to choose again.
        if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_MODIFY_MOBILE && data != null) {
            finishActivity(AcFinishBean.obtain()
                    .addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_MODIFY_MOBILE)
                    .addResultIntent(data))
            return
        }
    }
}
