/*
 * Shows one tab of a tax-service page in one of two modes, chosen by the integer "type" argument
 * that newInstance stores and onCreate reads, with Company as the default. After the base class
 * inflates fragment_tax_item and passes its root to betweenCreateView, onViewCreated adds a header
 * card for the mode to tag_container. It also fills content_container through DynamicUtil, using a
 * mode-specific key and the page's TabLayout. The card's texts come from UserInfoManager's login,
 * certification and selected-company state. They are redrawn on each resume in Personal mode and
 * whenever a LOGIN, LOGIN_OUT or SELECT_IDENTITY event arrives. Taps on the card lead to login,
 * identity selection or a certification request through CtrlTaxItem, and the IViewTaxItem
 * callbacks then show a dialog or open certificate selection.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tax.imps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean
import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps.NewSelectIdentityActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.net.bean.GrayLevelUserConfig
import cn.com.talvonia.servyouzhuhai.comon.net.bean.mapping.CodeMapping
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools
import cn.com.talvonia.servyouzhuhai.comon.tools.TabLayoutUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationDialog
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationedDialog
import cn.com.talvonia.servyouzhuhai.fragment.tax.define.IViewTaxItem

import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import org.simple.eventbus.Subscriber

class TaxItemFragment : TaxBaseFragment(), IViewTaxItem {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Built on first use with this fragment as its view, so no presenter exists until a card tap
     * or dialog action needs one.
     */
    private val mPresenter: CtrlTaxItem by lazy {
        CtrlTaxItem(this)
    }

    /**
     * Only Company (1) and Personal (2) lead to any work in initView and the event handlers; any
     * other value leaves the card area and the dynamic content empty.
     */
    private var type = Company
    /**
     * Set in betweenCreateView and read by initView; if it were still null there, the lateinit
     * containers would stay unassigned and the next access to them would throw
     * UninitializedPropertyAccessException.
     */
    private var rootView: View? = null
    private lateinit var content_container: ViewGroup
    private lateinit var tag_container: ViewGroup
    /**
     * These card views are reassigned whenever a card is inflated. switch_btn is looked up only
     * for the company card, so in Personal mode it stays null and the safe calls in the show
     * methods skip it.
     */
    private var name_text: TextView? = null
    private var arrow_icon: View? = null
    private var second_text: TextView? = null
    private var third_text: TextView? = null
    private var switch_btn: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // With no arguments, type keeps its Company default.
        if (arguments != null) {
            type = arguments!!.getInt("type", Company)
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "cn.com.talvonia.servyouzhuhai.fragment.tax.imps.TaxItemFragment",
            container
        )
        // The base class's four-argument overload inflates fragment_tax_item. The NBS begin and
        // end calls bracket it so the trace covers the inflation.
        var view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_tax_item)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "cn.com.talvonia.servyouzhuhai.fragment.tax.imps.TaxItemFragment"
        )
        return view
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        // Kept for initView, which runs later from onViewCreated.
        this.rootView = rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The containers must be assigned here before either card is built, because both card
        // builders write to tag_container.
        rootView?.let {
            content_container = it.findViewById(R.id.content_container)
            tag_container = it.findViewById(R.id.tag_container)
        }

        when (type) {
            Company -> {
                initCompanyCard()
                // Both modes pass the same R.id.tab_layout from requireView(); only the
                // DynamicUtil key differs ("GDTaxRelatedService" here, "GDTaxRelatedServiceForGR"
                // for Personal).
                DynamicUtil.setDynamicView(activity, "GDTaxRelatedService", content_container, DynamicTabLayoutInfoBean(requireView().findViewById<TabLayout>(R.id.tab_layout), null, null))
                TabLayoutUtil.setIndicator(requireView().findViewById<TabLayout>(R.id.tab_layout), 10, 10)
            }
            Personal -> {
                initPersonalCard()
                DynamicUtil.setDynamicView(activity, "GDTaxRelatedServiceForGR", content_container, DynamicTabLayoutInfoBean(requireView().findViewById<TabLayout>(R.id.tab_layout), null, null))
                TabLayoutUtil.setIndicator(requireView().findViewById<TabLayout>(R.id.tab_layout), 10, 10)
            }
        }

    }

    private fun initCompanyCard() {
        val layoutInflater = LayoutInflater.from(context)
        // Inflating with a null parent ignores the card root's layout params, so addView below
        // gives the card default params for tag_container.
        val card = layoutInflater.inflate(R.layout.company_card, null)
        // Clearing first means a repeated build replaces the card instead of stacking a second
        // one.
        tag_container.removeAllViews()
        tag_container.addView(card)

        name_text = card?.findViewById<TextView>(R.id.name_text)
        arrow_icon = card?.findViewById<View>(R.id.arrow_icon)
        second_text = card?.findViewById<TextView>(R.id.second_text)
        third_text = card?.findViewById<TextView>(R.id.third_text)
        switch_btn = card?.findViewById<View>(R.id.switch_btn)

        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            companyLoginedEvent()
        } else {
            showUnloginView()
        }

        // A logged-in tap goes to identity selection, which may still be blocked by certification
        // or date validity; a logged-out tap opens LoginActivity.
        card?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                if (UserInfoManager.getInstance().onGetLoginStatus()) {
                    toSelectIdentity()
                } else {
                    openActivity(AcSwitchBean.obtain().addActivity(LoginActivity::class.java))
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }


    /**
     * Decision table: certified with a selected company leads to the company info view; certified
     * with none, or not certified at all, leads to the bind/select prompt.
     */
    private fun companyLoginedEvent() {
        if (UserInfoManager.getInstance().onGetCertStatus()) {
            if (UserInfoManager.getInstance().onGetSelectedCompany() == null) {
                showCompanyDefaultView()
            } else {
                showCompanyInfoView()
            }
        } else {
            showCompanyDefaultView()
        }
    }

    private fun initPersonalCard() {
        val layoutInflater = LayoutInflater.from(context)
        val card = layoutInflater.inflate(R.layout.personal_card, null)
        tag_container.removeAllViews()
        tag_container.addView(card)


        name_text = card?.findViewById<TextView>(R.id.name_text)
        arrow_icon = card?.findViewById<View>(R.id.arrow_icon)
        second_text = card?.findViewById<TextView>(R.id.second_text)
        third_text = card?.findViewById<TextView>(R.id.third_text)

        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            personalLoginedEvent()
        } else {
            showUnloginView()
        }

        card?.setOnClickListener(object : View.OnClickListener {
            // Logged in and uncertified asks the presenter to confirm certification; logged in and
            // certified does nothing; logged out opens LoginActivity.
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                if (UserInfoManager.getInstance().onGetLoginStatus()) {
                    if (!UserInfoManager.getInstance().onGetCertStatus()) {
                        mPresenter.requestCertConfirm()
                    }
                } else {
                    openActivity(AcSwitchBean.obtain().addActivity(LoginActivity::class.java))
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })

    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "cn.com.talvonia.servyouzhuhai.fragment.tax.imps.TaxItemFragment"
        )
        super.onResume()
        // Personal mode rebuilds its card on every resume, so name or certification changes made
        // in other screens appear on return. Company mode is not rebuilt here and is updated only
        // by the event handlers.
        if (type == Personal && content_container != null && tag_container != null) {
            initPersonalCard()
        }
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "cn.com.talvonia.servyouzhuhai.fragment.tax.imps.TaxItemFragment"
        )
    }

    private fun personalLoginedEvent() {
        if (UserInfoManager.getInstance().onGetCertStatus()) {
            showPersonalInfoView()
        } else {
            showPersonalDefaultView()
        }
    }

    /**
     * A certified user reaches NewSelectIdentityActivity only if isOverdueInterceptor lets it
     * pass; an uncertified user gets a CertificationDialog instead.
     */
    private fun toSelectIdentity() {
        if (UserInfoManager.getInstance().onGetCertStatus()) {
            if (isOverdueInterceptor()) {
                return
            }
            openActivity(AcSwitchBean.obtain().addActivity(NewSelectIdentityActivity::class.java))
        } else {
            CertificationDialog(activity).show()
        }
    }

    /**
     * Returns true and shows a warning toast when the date validity is 1 or 2, each with its own
     * string. Any other value, or an uncertified user, returns false. onGetDateValitity may be
     * called twice, once for each comparison.
     */
    private fun isOverdueInterceptor(): Boolean {
        if (UserInfoManager.getInstance().onGetCertStatus()) {
            if (UserInfoManager.getInstance().onGetDateValitity() == 1) {
                iShowToast(R.string.warning_confirm_cert_error)
                return true
            } else if (UserInfoManager.getInstance().onGetDateValitity() == 2) {
                iShowToast(R.string.warning_confirm_cert_overdue)
                return true
            }
        }
        return false
    }


    /**
     * Used for both modes: the arrow stays visible as a tap hint, and the third line and switch
     * button are hidden.
     */
    private fun showUnloginView() {
        name_text?.text = "未登录"
        arrow_icon?.visibility = View.VISIBLE
        second_text?.text = "您尚未登录，请前往登录"
        third_text?.visibility = View.GONE
        switch_btn?.visibility = View.GONE
    }

    private fun showPersonalDefaultView() {
        name_text?.text = "未实名认证"
        arrow_icon?.visibility = View.VISIBLE
        second_text?.text = "您尚未实名认证，请前往实名认证"
        third_text?.visibility = View.GONE
    }

    /**
     * second_text and third_text together form one prompt split across two views, so third_text
     * must be made visible again here.
     */
    private fun showCompanyDefaultView() {
        name_text?.text = "企业绑定/选择"
        arrow_icon?.visibility = View.VISIBLE
        second_text?.text = "您尚未绑定/选择企业信息，请"
        third_text?.visibility = View.VISIBLE
        third_text?.text = "往绑定或者选择"
        switch_btn?.visibility = View.GONE
    }

    private fun showPersonalInfoView() {
        name_text?.text = "姓名：" + UserInfoManager.getInstance().name
        arrow_icon?.visibility = View.GONE
        // The ID number goes through StringTools.encryptCertificates before display. The phone
        // number is passed through nullToBlank so getFormatedMobile always receives a non-null
        // string.
        second_text?.text = "身份证号码：" + StringTools.encryptCertificates(UserInfoManager.getInstance().cardIdNumber)
        third_text?.visibility = View.VISIBLE
        val registerPhone = StringUtil.nullToBlank(UserInfoManager.getInstance().registerPhone)
        val formatedMobile = getFormatedMobile(registerPhone)
        third_text?.text = "联系号码：$formatedMobile"
    }

    // Masks the middle four digits of an 11-digit mobile number
    private fun getFormatedMobile(mobile: String): String {
        // Any length other than exactly 11 is returned unchanged; for example, a 12-character
        // value or a value containing spaces is shown as stored.
        if (mobile.length == 11) {
            val mobile_left: String = StringUtil.subLeft(mobile, 3)
            val mobile_right: String = StringUtil.subRight(mobile, 4)
            return "$mobile_left****$mobile_right"
        }
        return mobile
    }

    private fun showCompanyInfoView() {
        // If no company is selected, nothing is written, and the previous texts stay on the card.
        val company = UserInfoManager.getInstance().onGetSelectedCompany()
        if (company != null) {
            name_text?.text = company.nsrmc
            arrow_icon?.visibility = View.GONE
            // shxydm is preferred; when it is blank, gsnsrsbh is shown instead. Either value
            // passes through encryptNsrsbh before display.
            val nsrsbh: String = if (StringUtil.isNotBlank(company.shxydm)) {
                company.shxydm
            } else {
                company.gsnsrsbh
            }
            second_text?.text = "纳税人识别号：" + StringTools.encryptNsrsbh(nsrsbh)
            third_text?.visibility = View.VISIBLE
            third_text?.text = "身份：" + CodeMapping.getIdentityValue(company.yhsfdm)
            switch_btn?.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog is shown only while the fragment is visible. Its date-validity action asks the
     * presenter for requestDateValidity, which can lead to turnToCertUpdate.
     */
    override fun onCertConfirmed(name: String, id: String) {
        if (isVisible) {
            CertificationedDialog(context)
                .setContent("您已完成实名认证。\n姓名:${name}\n证件号码:${StringTools.encryptCertificates(id)}")
                .setOnDateValidityClickListener(object :
                    CertificationedDialog.OnDateValidityClickListener {
                    override fun onOnDateValidity() {
                        mPresenter.requestDateValidity()
                    }
                }).show()
        }
    }

    override fun turnToCertUpdate(dateValidityBean: DateValidityBean) {
        // CertSelectActivity opens only after KXUtil delivers the gray-level config callback. It
        // receives zjyxqz under the FIRST key, csrq under the SECOND key and isUpdate set to true.
        KXUtil.getGrayLevelUserConfig(activity,
            object : KXUtil.GrayLevelUserConfigCallBack {
                override fun callBack(body: GrayLevelUserConfig.Body) {
                    val bundle = Bundle()
                    bundle.putString(
                        "ACTIVITY_INTENT_TRANS_FIRST",
                        dateValidityBean.zjyxqz
                    )
                    bundle.putString(
                        "ACTIVITY_INTENT_TRANS_SECOND",
                        dateValidityBean.csrq
                    )
                    bundle.putBoolean("isUpdate", true)

                    openActivity(
                        AcSwitchBean.obtain()
                            .addActivity(CertSelectActivity::class.java)
                            .addBundle(bundle)
                    )
                }
            })
    }

    companion object {
        /**
         * Values stored under the "type" argument by newInstance and compared in initView,
         * onResume and the event handlers.
         */
        const val Company = 1
        const val Personal = 2

        fun newInstance(type: Int): TaxItemFragment {
            val fragment = TaxItemFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Redraws the labels on the card already inflated without re-inflating it, choosing the
     * company or personal logic by type.
     */
    @Subscriber(tag = "LOGIN")
    private fun postLogin(data: String) {
        when (type) {
            Company -> companyLoginedEvent()
            Personal -> personalLoginedEvent()
        }
    }

    /**
     * Shows the logged-out texts in either mode, because showUnloginView only touches views that
     * both cards may hold.
     */
    @Subscriber(tag = "LOGIN_OUT")
    private fun postLoginOut(data: String) {
        showUnloginView()
    }

    /**
     * Handled the same way as LOGIN, so a newly selected company or identity is shown at once.
     */
    @Subscriber(tag = "SELECT_IDENTITY")
    private fun postSelectIdentity(data: String) {
        when (type) {
            Company -> companyLoginedEvent()
            Personal -> personalLoginedEvent()
        }
    }

    override fun onPause() {
        // The NBS pause call records whether the fragment was visible at the moment it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(
            javaClass.name,
            isVisible
        )
        super.onPause()
    }

    override fun onStart() {
        // The NBS start and end calls bracket super.onStart so the traced span covers the base
        // class's start work.
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "cn.com.talvonia.servyouzhuhai.fragment.tax.imps.TaxItemFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "cn.com.talvonia.servyouzhuhai.fragment.tax.imps.TaxItemFragment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility hint is reported to NBS before the base class stores it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
