/*
 * Collects and checks a person's identity details for card-based certification and passes them to
 * a presenter. In onCreate, initView fills the form; in update mode (the isUpdate extra) it locks
 * the identity fields and prefills them from the current role, the stored cert role and the expiry
 * passed in the intent. The pickers, the date dialogs and the long-term checkbox call back into
 * setSelectedData, iDateSet and onCheckedChanged. These write into the shared views and into the
 * selectedCertificate and mLastSelect fields. The next button validates the form in a fixed order,
 * fills confirmCertInfo and calls mPresenter.checkCertInfo. successCheck then opens the SMS
 * confirm screen, whose result comes back through onActivityResult to the presenter.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertOrderBean
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.ICtrlCardCert
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.IViewCardCert
import cn.com.talvonia.servyouzhuhai.activity.login.LoginCommon
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IViewSmsConfirm
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.manager.TimeManager
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.DateConvertUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.CountryFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.IDCardFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CertNumberMeditor
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.DateSelectDialog
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.ISelectedCallBack
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerBean
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerWindow

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.DateUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.view.toast.ToastTools
import com.app.baseframework.web.WebNewActivity
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import kotlinx.android.synthetic.main.activity_card_cert.*

import java.util.ArrayList
import java.util.Date

/**
 * View side of the card certification screen: it receives presenter callbacks through
 * IViewCardCert, date picks through IDateSetListener, picker choices through ISelectedCallBack and
 * the long-term expiry toggle through OnCheckButtonChangedListener.
 */
@ActivityFinder(R.layout.activity_card_cert)
class CardCertActivity : TaxBaseActivity(), IViewCardCert, DateSelectDialog.IDateSetListener, ISelectedCallBack, MenuItemView.OnCheckButtonChangedListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Built on first use and given this activity as its view; validation results come back through
     * showFailureDialog and successCheck.
     */
    private val mPresenter: ICtrlCardCert by lazy { CtrlCardCert(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        initView()
        // Records the moment this screen was opened in TimeManager.
        TimeManager.getInstance().setOpenPeopleDetail(System.currentTimeMillis())
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Assigned in initView before setCertRelationOfView reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countryFilter: CountryFilter

    private fun initView() {
        if (isUpdate) {
            onShowCenterTitle(R.string.title_date_validity)//有效期更新
        } else {
            onShowCenterTitle(R.string.title_people_detail)//人员信息
        }
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        div_people_longexpire.setCheckedChangedListener(this)
        val meditor = CertNumberMeditor()
        countryFilter = CountryFilter(tv_people_detail_country)
        // The ID number field is bound together with an IDCardFilter that is handed the sex and
        // birth-date views and the country filter that is handed the country view.
        meditor.bind(et_peopledetail_id, IDCardFilter(tv_peopledetail_sex_value, tv_peopledetail_born_value), countryFilter)
        et_peopledetail_name.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Trims surrounding whitespace and control characters from the name when the field
                // loses focus, so closeKeyBord in onClick also trims it before validation.
                et_peopledetail_name.setText(et_peopledetail_name.text.toString().trim { it <= ' ' })
            }
        }
        et_peopledetail_id.addTextChangedListener(noSpaceTextWatcher)

        // selectedCertificate was set in init to the identity card entry when the list contains
        // it, so the type label normally starts filled.
        if (selectedCertificate != null) {
            tv_peopledetail_id_type_value.text = selectedCertificate?.mappingInfo
        }

        // Default phone shown; in update mode a role with roleType 2 overwrites it below, but the
        // submitted sjhm always uses registerPhone.
        et_peopledetail_mobile.text = UserInfoManager.getInstance().registerPhone

        // Birth date and sex start locked because the default type is the identity card;
        // setSelectedData unlocks them for other types.
        tv_peopledetail_born_value.isEnabled = false
        tv_peopledetail_sex_value.isEnabled = false
        div_people_born.isEnabled = false
        div_people_sex.isEnabled = false

        if (isUpdate) {
            // Update mode only allows the expiry and the remaining fields to change; the type,
            // name, ID number and phone stay fixed.
            div_people_id_type.isEnabled = false
            et_peopledetail_name.isEnabled = false
            et_peopledetail_id.isEnabled = false
            et_peopledetail_mobile.isEnabled = false

            // Callers put the expiry either as a String or inside a DateValidityBean.
            val first = intent?.extras?.get("ACTIVITY_INTENT_TRANS_FIRST")
            // Example: a DateValidityBean with zjyxqz "2030-05-17" gives "2030-05-17", a String
            // extra is used as is, and a missing or other-typed extra gives "".
            var expireDate = (if (first is DateValidityBean) first.zjyxqz else first as? String) ?: ""

            //初始化证件信息
            val role = UserInfoManager.getInstance().onGetRole()
            // Only a role whose roleType is 2 supplies the mobile, name and ID number.
            if (null != role && 2 == role.roleType) {
                //填充当前角色的身份信息
                et_peopledetail_mobile.text = role.mobile
                et_peopledetail_name.setText(role.name)//人员信息
                et_peopledetail_id.setText(role.cardIdNumber)//证件号码
            }
            val certRole = LocalStorageUtil.getCertRole()
            if (certRole != null) {
                // Switches the selection to the stored type when the list has it; otherwise the
                // earlier selection stays and the label is just rewritten.
                findCertType(certRole.zjlx)
                tv_peopledetail_id_type_value.text = selectedCertificate?.mappingInfo
                var csrq: String?
                try {
                    // csrq is tried as epoch milliseconds first; a value such as "1990-01-01"
                    // fails parseLong, and the catch shows the raw text instead.
                    csrq = DateUtil.getDateFromMillis(java.lang.Long.parseLong(certRole.csrq))
                } catch (e: Exception) {
                    csrq = certRole.csrq
                }
                tv_peopledetail_born_value.text = csrq
                tv_peopledetail_sex_value.text = getSexName(certRole.xb)
            }

            // With no expiry passed in, today's date is shown so the field is never blank in
            // update mode.
            if (StringUtil.isEmpty(expireDate)) {
                tv_peopledetail_expire_value.text = DateUtil.getDateFormat(Date())
            } else {
                tv_peopledetail_expire_value.text = expireDate
            }
        }
        div_people_expire.setOnClickListener(this)//证件有效期
        div_people_sex.setOnClickListener(this)
        btn_peopledetail_next.setOnClickListener(this)
        tv_cert_peopledetail_principle.setOnClickListener(this)
        div_people_id_type.setOnClickListener(this)
        div_people_born.setOnClickListener(this)
        // Runs last so that it sees countryFilter already created and any type chosen from
        // certRole.
        setCertRelationOfView()
    }

    /**
     * 处理证件类型相关的UI联动
     */
    private fun setCertRelationOfView() {
        // For identity cards, sex is not user-selectable: the row is disabled, its click listener
        // removed and its arrow hidden; other types restore all three.
        if (CertificateUtil.isIdentityCard(selectedCertificate)) {
            div_people_sex.isEnabled = false
            div_people_sex.setOnClickListener(null)
            iv_peopledetail_sex_arraw.visibility = View.INVISIBLE
        } else {
            div_people_sex.isEnabled = true
            div_people_sex.setOnClickListener(this)
            iv_peopledetail_sex_arraw.visibility = View.VISIBLE
        }
        // The country filter is told the current type code, or null when nothing is selected.
        countryFilter.setCertTypeCode(selectedCertificate?.mappingCode)
    }

    /**
     * Maps stored sex codes to display text: "0" to the first label, "1" to the second, anything
     * else to "", which onClick later rejects as an empty sex.
     */
    private fun getSexName(sexCode: String): String {
        if (TextUtils.equals(sexCode, "0")) {
            return "男"
        } else if (TextUtils.equals(sexCode, "1")) {
            return "女"
        }
        return ""
    }

    private fun closeKeyBord(mEditText: EditText) {
        // Acts only on a focused field, so calling it for all three inputs only touches the one
        // being edited.
        if (mEditText.hasFocus()) {
            mEditText.clearFocus()
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm?.hideSoftInputFromWindow(mEditText.windowToken, 0)
        }
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        closeKeyBord(et_peopledetail_name)
        closeKeyBord(et_peopledetail_id)
        closeKeyBord(et_peopledetail_card)
        when (v.id) {
            //下一步
            R.id.btn_peopledetail_next -> {
                // Checks run top to bottom and only the first failure is reported: name, type, ID
                // number, number format for the type, expiry, expiry in the future, sex, birth
                // date, bank card and agreement.
                if (StringUtil.isEmpty(getViewData(1))) {
                    ToastTools.showToast("请输入用户名")
                } else if (selectedCertificate == null) {
                    iShowDialog("请选择证件类型")
                } else if (StringUtil.isEmpty(getViewData(2))) {
                    ToastTools.showToast("请输入证件号码")
                } else if (!CertificateUtil.checkCertTypeValidity(selectedCertificate!!.mappingCode, getViewData(2))) {
                    iShowDialog(CertificateUtil.getCheckFailHint(this, selectedCertificate!!.mappingCode))
                } else if (StringUtil.isEmpty(getViewData(3))) {
                    ToastTools.showToast("请选择有效期")
                } else if (DateUtil.getDateByDateFormat(getViewData(3)).time < System.currentTimeMillis()) {
                    ToastTools.showToast("请选择正确的证件有效期止")
                } else if (StringUtil.isEmpty(getViewData(4))) {
                    ToastTools.showToast("请选择性别")
                } else if (StringUtil.isEmpty(tv_peopledetail_born_value?.text.toString())) {
                    ToastTools.showToast("请选择出生日期")
                } else if (StringUtil.isEmpty(et_peopledetail_card?.text.toString().trim { it <= ' ' })) {
                    ToastTools.showToast("请输入银行卡号")
                } else if (!cb_cert_peopledetail_confirm.isChecked) {
                    showFailureDialog("请勾选用户协议")
                } else {
                    confirmCertInfo.yhid = UserInfoManager.getInstance().userID
                    confirmCertInfo.xm = et_peopledetail_name?.text.toString().trim { it <= ' ' }
                    confirmCertInfo.zjlx = selectedCertificate?.mappingCode
                    confirmCertInfo.zjhm = getViewData(2)
                    confirmCertInfo.zjyxqz = getViewData(3)
                    // Inverse of getSexName: the first label becomes "0", and any other text,
                    // which validation has ensured is non-empty, becomes "1".
                    confirmCertInfo.xb = if (tv_peopledetail_sex_value?.text.toString() == "男") "0" else "1"
                    confirmCertInfo.csrq = tv_peopledetail_born_value?.text.toString()
                    confirmCertInfo.gjdq = countryFilter.countryCode
                    confirmCertInfo.yhkh = et_peopledetail_card?.text.toString().trim { it <= ' ' }
                    confirmCertInfo.sjhm = UserInfoManager.getInstance().registerPhone//手机号码
                    // Reads the same extra as isUpdate; smxxid is only set in update mode and is
                    // otherwise left as it was on the reused confirmCertInfo.
                    if (intent?.extras?.getBoolean("isUpdate", false) ?: false) {//更新时smxxid  客户端userid 新增为空
                        confirmCertInfo.smxxid = UserInfoManager.getInstance().smxxid
                    }
                    mPresenter.checkCertInfo(confirmCertInfo)
                }
            }

            R.id.div_people_born//出生日期
            -> {
                val dialog = DateSelectDialog(this, this, true, "born")
                val s = tv_peopledetail_born_value.text.toString()
                if (TextUtils.isEmpty(s)) {
                    dialog.show()
                } else {
                    try {
                        val split = s.trim { it <= ' ' }.split("-".toRegex()).toTypedArray()
                        // The picker takes zero-based months, so "2030-05-17" opens at (2030, 4,
                        // 17); text that does not split into three numbers falls to the catch and
                        // opens a plain dialog.
                        dialog.showInited(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]))
                    } catch (e: Exception) {
                        dialog.show()
                        e.printStackTrace()
                    }
                }
            }
            R.id.div_people_expire//证件有效期
            -> {
                val dialog = DateSelectDialog(this, this, true, "expire")
                val s = tv_peopledetail_expire_value.text.toString()
                if (TextUtils.isEmpty(s)) {
                    // Used whenever no usable expiry is shown; the argument 1 is passed to the
                    // dialog's showLimitNow unchanged.
                    dialog.showLimitNow(1)
                } else {
                    try {
                        val split = s.trim { it <= ' ' }.split("-".toRegex()).toTypedArray()
                        dialog.showInited(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]))
                    } catch (e: Exception) {
                        dialog.showLimitNow(1)
                        e.printStackTrace()
                    }
                }
            }
            R.id.div_people_id_type//证件类型

            -> {
                // The tag string routes the chosen item back to the matching branch of
                // setSelectedData.
                val window = PickerWindow("CERTIFICATE_TYPE", certificateTypeList, this, this)
                window.onShow()
            }
            R.id.div_people_sex//性别
            -> {
                val sex = tv_peopledetail_sex_value.text.toString()
                if (TextUtils.isEmpty(sex)) {
                    val window = PickerWindow("SEX", sexList, this, this)
                    window.onShow()
                } else {
                    // Opens with the current sex preselected by wrapping the shown text in a
                    // PickerBean.
                    val window = PickerWindow("SEX", sexList, PickerBean(sex), this, this)
                    window.onShow()
                }
            }
            R.id.tv_cert_peopledetail_principle
            -> {
                // Opens the agreement page in WebNewActivity, which receives the page address and
                // title through the bundle.
                val bundle = Bundle()
                bundle.putString("url", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/xy_app_smrz.html")//广东省实名认证协议
                bundle.putString("title", "广东省电子税务局实名认证协议")
                openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity::class.java).addBundle(bundle))
            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun showFailureDialog(error: String?) {
        // Skips the dialog once the activity is finishing, so no window is shown for a closing
        // screen.
        if (!isFinishing) {
            TalvoniaAlertDialog(this@CardCertActivity, TalvoniaAlertDialog.ERROR).setContent(error).show()
        }
    }

    override fun successCheck(certOrderBean: CertOrderBean) {
        // Stores the order id on the same info object that was validated, then sends it with the
        // SMS type to SmsConfirmActivity under request code 1.
        if (null == confirmCertInfo) return
        confirmCertInfo.orderId = certOrderBean.orderId

        val bundle = Bundle()
        bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", IViewSmsConfirm.SMSTYPE_CERT_CARD)
        bundle.putSerializable("ACTIVITY_INTENT_TRANS_SECOND", confirmCertInfo)
        openActivity(AcSwitchBean.obtain().addActivity(SmsConfirmActivity::class.java).addBundle(bundle).addRequestCode(1))
    }

    /**
     * Tag 1 is the trimmed name, 2 the ID number with "x" upper-cased, 3 the expiry text and 4 the
     * sex text; any other tag gives null.
     */
    private fun getViewData(tag: Int): String? {
        when (tag) {
           1-> return if (et_peopledetail_name != null) {
                        et_peopledetail_name.text.toString().trim { it <= ' ' }
                    } else {
                        ""
                    }
            2-> return if (et_peopledetail_id != null) {
                        et_peopledetail_id.text.toString().replace("x", "X")
                    } else {
                        ""
                    }
                3 -> return if (tv_peopledetail_expire_value != null) {
                        tv_peopledetail_expire_value.text.toString()
                    } else {
                        ""
                    }
            4-> return if (tv_peopledetail_sex_value != null) {
                        tv_peopledetail_sex_value.text.toString()
                    } else {
                        ""
                    }
        }

        return null
    }

    private var aliAskDialog: TalvoniaAlertDialog? = null
    private var goSDKDialog: TalvoniaAlertDialog? = null
    private val sexList = ArrayList<IDataMapping>()
    private var certificateTypeList: List<IDataMapping> = ArrayList()
    /**
     * Last expiry picked in the dialog; onCheckedChanged restores it when long-term validity is
     * turned off.
     */
    private var mLastSelectExpire = ""
    private var mLastSelectBorn = ""
    /**
     * One instance is reused across submit attempts; each submit overwrites its fields before the
     * presenter sees it.
     */
    private var confirmCertInfo = ConfirmCertInfo()//保存所有界面上要验证（校验）的信息
    /**
     * Lazy because the intent is only readable once the activity is running; it is first read in
     * initView.
     */
    private val isUpdate by lazy { intent?.extras?.getBoolean("isUpdate", false) ?: false }
    private var selectedCertificate: IDataMapping? = null

    /**
     * Date dialogs report zero-based months, so +1 is added: (2030, 4, 17) is stored as month 5.
     * The tag chooses which field and which remembered value are updated.
     */
    override fun iDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int, tag: String?) {
        if (StringUtil.equals(tag, "expire")) {
            mLastSelectExpire = DateConvertUtil.getValuedDate(year, monthOfYear + 1, dayOfMonth)
            tv_peopledetail_expire_value.text = mLastSelectExpire
        } else if (StringUtil.equals(tag, "born")) {
            mLastSelectBorn = DateConvertUtil.getValuedDate(year, monthOfYear + 1, dayOfMonth)
            tv_peopledetail_born_value.text = mLastSelectBorn
        }
    }

    override fun setSelectedData(tag: String, selectedData: IDataMapping) {
        if (StringUtil.equals(tag, "SEX")) {
            tv_peopledetail_sex_value.text = selectedData.mappingInfo
        } else if (StringUtil.equals(tag, "CERTIFICATE_TYPE")) {
            // Changing the type clears the ID number because the old number was entered for the
            // previous type's format.
            et_peopledetail_id.setText("")
            selectedCertificate = selectedData
            tv_peopledetail_id_type_value.text = selectedData.mappingInfo
            tv_peopledetail_born_value.isEnabled = true
            tv_peopledetail_sex_value.isEnabled = true
            div_people_born.isEnabled = true
            div_people_sex.isEnabled = true
            // For the IDENTITY_CARD type, birth date and sex stay disabled again. This matches the
            // defaults in initView and the type selected in init.
            if (selectedData.mappingCode == CertificateUtil.IDENTITY_CARD) {

                tv_peopledetail_born_value.isEnabled = false
                tv_peopledetail_sex_value.isEnabled = false
                div_people_born.isEnabled = false
                div_people_sex.isEnabled = false
            }
            // Reapplies the sex row state and passes the new type code to the country filter.
            setCertRelationOfView()
        }
    }

    /**
     * Scans the whole list, so with duplicate codes the last match wins; with no match, or an
     * empty list, selectedCertificate is left unchanged.
     */
    private fun findCertType(certType: String) {
        if (ListUtil.isNotEmpty(certificateTypeList)) {
            for (mapping in certificateTypeList) {
                if (StringUtil.equals(mapping.mappingCode, certType)) {
                    selectedCertificate = mapping
                }
            }
        }
    }


    //去掉证件号码中的空格
    private val noSpaceTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // setText fires this watcher again, but the new text has no spaces, so the second pass
        // does nothing; the cursor is moved to the end of the cleaned number.
        override fun afterTextChanged(s: Editable?) {
            if (s != null && s.contains(" ")) {
                val text = s.toString().replace(" ", "")
                et_peopledetail_id.setText(text)
                et_peopledetail_id.setSelection(text.length)
            }
        }
    }

    /**
     * Checking long-term validity fixes the expiry at "9999-12-31" and disables the picker row.
     * Unchecking shows the last dialog-picked date, or "" if none was picked, rather than a date
     * prefilled in initView.
     */
    override fun onCheckedChanged(viewId: Int, isChecked: Boolean) {
        if (isChecked) {
            div_people_expire.isEnabled = false
            tv_peopledetail_expire_value.text = "9999-12-31"
        } else {
            div_people_expire.isEnabled = true
            tv_peopledetail_expire_value.text = mLastSelectExpire
        }
    }

    override fun onDestroy() {
        // Dismisses either alert dialog if it is still showing before the activity is torn down.
        if (null != aliAskDialog && aliAskDialog?.isShowing == true) {
            aliAskDialog?.dismiss()
        }
        if (null != goSDKDialog && goSDKDialog?.isShowing == true) {
            goSDKDialog?.dismiss()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, including the SMS confirm screen opened with request code 1, is handed to
        // the presenter to interpret.
        mPresenter.iStartParserResult(requestCode, resultCode, data)

    }

    override fun loginSilence() {
        val bean = UserInfoManager.getInstance().loginRequestData
        // A silent login is only attempted when stored login request data exists.
        if (bean != null) {
            LoginCommon().loginSilence(bean)
        }
    }

    /**
     * Runs at construction before onCreate, after sexList, certificateTypeList and
     * selectedCertificate have been initialized above, so the type list and the default identity
     * card selection are ready for initView.
     */
    init {
        certificateTypeList = CertificateUtil.getCertificateTypeListOfUnioncard()
        findCertType(CertificateUtil.IDENTITY_CARD)
        sexList.add(PickerBean("男"))
        sexList.add(PickerBean("女"))
    }

    /*
     *打点计算
     **/
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key press to the tracing instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each lifecycle override brackets the superclass call with the tracing instrumentation's
        // begin and end calls, or reports the start or stop state.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
