/*
 * Runs the account-cancellation screen. The agreement checkbox must be ticked before an SMS code
 * can be requested or the cancellation submitted. Submitting gathers the user ID, the registered
 * phone, the typed code, smxxid and a sfbcxxdsm flag into a CancelAccountBean and hands it to the
 * presenter. The presenter calls back startCounting and finishCounting to drive the countdown on
 * the SMS button, and successCancel or showFailureDialog to report the outcome. isSfSaveSm is
 * written by the real-name switch and its confirm dialog, and read only when the user submits.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.ICtrlCancelAccount
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.IViewCancelAccount
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.web.WebNewActivity
import com.umeng.analytics.MobclickAgent

import java.net.URLEncoder

import com.example.servyouappzhuhai.R

/**
 * 账号注销界面
 */
@ActivityFinder(R.layout.activity_cancel_account)
class CancelAccountActivity : TaxBaseActivity(),IViewCancelAccount {
    /**
     * Stays null if the helper constructors in initView throw IllegalStateException, which is why
     * the countdown callbacks use safe calls.
     */
    private var mCountMeditor: CountDownMeditor? = null
    /**
     * Created on first use, which is the first button click.
     */
    private val mPresenter :ICtrlCancelAccount  by lazy {
        CtrlCancelAccount(this)
    }
    /**
     * Defaults to true to match the switch, which initView turns on.
     */
    var isSfSaveSm: Boolean = true
    /**
     * One listener is shared by the SMS button, the agreement link and the submit button, and it
     * branches on the view id.
     */
    private val onClickListener = View.OnClickListener {
        when(it.id){
            R.id.btn_smsconfirm_sms->{
                var cb = findViewById<CheckBox>(R.id.cb_smsconfirm_confirm)
                if(!cb.isChecked){
                    iShowToast("请先阅读并同意《广东省电子税务局用户注销协议》")
                }else{
                    // Sends the number shown in tv_phone, which initView fills from registerPhone.
                    mPresenter.requestSms(findViewById<TextView>(R.id.tv_phone).text.toString())
                }
            }
            R.id.tv_smsconfirm_principle->{
                // The user name is URL-encoded as UTF-8 so that non-ASCII characters survive in
                // the query parameter.
                var strURL =  "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/yhzxxy.html?zxsqr=" + URLEncoder.encode(UserInfoManager.getInstance().name, "UTF-8")
                val bundle = Bundle()
                bundle.putString("url", strURL)
                bundle.putString("title", "用户注销协议")
                openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity::class.java).addBundle(bundle))
            }
            R.id.btn_submit->{
                var cb = findViewById<CheckBox>(R.id.cb_smsconfirm_confirm)
                if(!cb.isChecked){
                    iShowToast("请先阅读并同意《广东省电子税务局用户注销协议》")
                }else{
                    // A blank code is not checked here; the presenter rejects it.
                    var sms = findViewById<EditText>(R.id.et_smsconfirm_sms).text.toString()
                    // Null user fields become empty strings, so the bean never receives null.
                    val userID = UserInfoManager.getInstance().userID?:""
                    var smxxid = UserInfoManager.getInstance().smxxid?:""
                    val registerPhone = UserInfoManager.getInstance().registerPhone?:""
                    // sfbcxxdsm is "N" for an isSdyh user. Otherwise it is "Y" or "N" from
                    // isSfSaveSm, but only when smxxid is non-blank. For example, a blank smxxid
                    // leaves it "" whatever the switch shows.
                    var sfbcxxdsm = ""
                    if(LocalStorageUtil.getGrayLevelUserConfig().isSdyh()){
                        sfbcxxdsm = "N"
                    }else{
                        if(StringUtil.isNotBlank(smxxid)){
                            when{
                                isSfSaveSm -> sfbcxxdsm = "Y"
                                // The else branch below can never run, because the two Boolean
                                // cases cover every value.
                                !isSfSaveSm -> sfbcxxdsm = "N"
                                else -> sfbcxxdsm = ""
                            }
                        }
                    }

                    var cancelAccountBean: CancelAccountBean = CancelAccountBean(userID,registerPhone, sms, smxxid,sfbcxxdsm)
                    mPresenter.requestCancelAccount(cancelAccountBean)
                }

            }
        }
    }
    private fun initView() {
        try {
            // If either helper constructor throws IllegalStateException, the trace is printed and
            // setup continues without the countdown helper.
            EnnableMeditor(findViewById<Button>(R.id.btn_submit)).apply {
                bind(findViewById<EditText>(R.id.et_smsconfirm_sms), MaxSizeFilter(6))
            }

            mCountMeditor = CountDownMeditor(findViewById<Button>(R.id.btn_smsconfirm_sms), findViewById<TextView>(R.id.tv_phone) , 99)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // This text is read back later as the number the SMS code is sent to.
        findViewById<TextView>(R.id.tv_phone).text = UserInfoManager.getInstance().registerPhone
        // 是否实名
        val certStatus = UserInfoManager.getInstance().onGetCertStatus()
        // Real-name status chooses the phone label and decides whether the keep-info switch is
        // offered.
        if (certStatus){
            findViewById<TextView>(R.id.tv_peopledetail_name).text = "实名手机："
            // The switch is hidden for an isSdyh user, and submit sends "N" for such a user
            // anyway.
            if(LocalStorageUtil.getGrayLevelUserConfig().isSdyh()){
                findViewById<MenuItemView>(R.id.div_account_info).visibility = View.GONE
            }else{
                findViewById<MenuItemView>(R.id.div_account_info).setCheckChanged(true)
                findViewById<MenuItemView>(R.id.div_account_info).visibility = View.VISIBLE
                findViewById<MenuItemView>(R.id.div_account_info).setCheckedChangedListener(object : MenuItemView.OnCheckButtonChangedListener{
                    override fun onCheckedChanged(index: Int, isChecked: Boolean) {
                        when{
                            // Turning the switch off clears the flag at once, then asks for
                            // confirmation in a dialog that cannot be dismissed, so the user must
                            // pick keep or discard.
                            isChecked -> {
                                isSfSaveSm = true
                            }
                            !isChecked -> {
                                isSfSaveSm = false
                                val dialog= TalvoniaAlertDialog(this@CancelAccountActivity, TalvoniaAlertDialog.CONFIRM).apply {
                                    setConfrimText("保留")
                                    setCancelText("不保留")
                                    setOnTalvoniaDialogCancelClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogCancelClick{
                                        override fun onClickNegtive() {
                                            // Choosing not to keep leaves the switch off and the
                                            // flag false.
                                            this@CancelAccountActivity.findViewById<MenuItemView>(R.id.div_account_info).setCheckChanged(false)
                                            isSfSaveSm = false
                                        }
                                    })
                                    setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick{
                                        override fun onClickPositive() {
                                            // Choosing to keep turns the switch back on and
                                            // restores the flag.
                                            this@CancelAccountActivity.findViewById<MenuItemView>(R.id.div_account_info).setCheckChanged(true)
                                            isSfSaveSm = true
                                        }

                                    })
                                    setContent("实名信息不保留将影响您在办税服务厅办理相关业务，是否确定不保留？")
                                    setCancelable(false)
                                    show()
                                }
                            }
                        }
                    }

                })
            }

        }else{
            // For a user without real-name status, the switch is turned off and hidden. isSfSaveSm
            // keeps its value, but sfbcxxdsm still depends on smxxid.
            findViewById<TextView>(R.id.tv_peopledetail_name).text = "注册手机："
            findViewById<MenuItemView>(R.id.div_account_info).setCheckChanged(false)
            findViewById<MenuItemView>(R.id.div_account_info).visibility = View.GONE
        }

        // Click handlers are attached only after all the views above are configured.
        findViewById<Button>(R.id.btn_smsconfirm_sms).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_smsconfirm_principle).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(onClickListener)
    }
    override fun startCounting() {
        // Called by the presenter just before it requests the SMS code.
        mCountMeditor?.startCountDown()
    }
    override fun finishCounting() {
        // Called by the presenter when the SMS request fails, to end the countdown early.
        mCountMeditor?.finishCountDown()
    }
    /**
     * Records an analytics event, logs the user out, opens the success screen and returns
     * ACTIVITY_RESULT_CODE_CANCEL_ACCOUNT before closing.
     */
    override fun successCancel() {
        MobclickAgent.onEvent(BaseApplication.app,"GDCancelAccountLogout")
        UserInfoManager.getInstance().onLogout()
        openActivity(AcSwitchBean.obtain().addActivity(CancelAccountSusActivity::class.java))
        // The result is set before finish so that it reaches the activity that launched this one.
        setResult(ConstantValue.ACTIVITY_RESULT_CODE_CANCEL_ACCOUNT)
        finish()
    }
    override fun showFailureDialog(error: String) {
        // Skips the dialog while the activity is finishing, because it could not be shown on a
        // closing window.
        if (!this.isFinishing){
            val dialog = TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR).apply {
                setContent(error)
            }.show()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_cancel_account)
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        // Runs after the title setup, so every view lookup in initView uses the inflated layout.
        initView()
    }

}
