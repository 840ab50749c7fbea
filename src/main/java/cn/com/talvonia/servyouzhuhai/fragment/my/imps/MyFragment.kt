/*
 * Runs the account screen of the app: it inflates its layout, shows one of three row layouts
 * (logged out, logged in without real-name certification, logged in and certified) according to
 * UserInfoManager, and sends each row click to an activity, a web page, a dialog or the presenter.
 * The layout is chosen when the view is created, again on every resume for certified users, and
 * again when the LOGIN, LOGIN_OUT or SELECT_IDENTITY event-bus events arrive. Each show method
 * sets the visibility of the rows itself, so a new row has to be set in all three. The lazily
 * built CtrlMyImp presenter gets this fragment as its IViewMy and answers through onCertConfirmed,
 * postRedSize and turnToCertUpdate. Several rows take their web target from PreferencesVATDeclare
 * and fall back to a bundled JSON asset.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.imps

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.talvonia.servyouzhuhai.activity.about.imps.AboutActivity
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps.CancelAccountActivity
import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity
import cn.com.talvonia.servyouzhuhai.activity.personinfo.imps.PersonInfoActivity
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps.NewSelectIdentityActivity
import cn.com.talvonia.servyouzhuhai.activity.setting.update.UpdateProcess
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.net.bean.GrayLevelUserConfig
import cn.com.talvonia.servyouzhuhai.comon.net.bean.mapping.CodeMapping
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCountMessage
import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareContentBean
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareRequestBean
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationDialog
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationedDialog
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog
import cn.com.talvonia.servyouzhuhai.fragment.my.define.IViewMy

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.callback.GrantedCallBack
import com.umeng.analytics.MobclickAgent

import java.io.Serializable

import org.simple.eventbus.Subscriber

class MyFragment : TaxBaseFragment(), IViewMy {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Built on first use, which is the first resume of a certified user or the first click that
     * needs it. It is handed this fragment so it can call back into the IViewMy methods below.
     */
    private val mPresenter: CtrlMyImp by lazy {
        CtrlMyImp(this)
    }
    /**
     * Filled in by betweenCreateView with the root view the base class passes in.
     */
    private var rootView: View? = null

    /**
     * The base class overload inflates R.layout.fragment_my. The begin and end instrumentation
     * calls bracket that inflation so it is timed as one unit.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment", container)
        var view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_my)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment")
        return view
    }

    override fun betweenCreateView(rootView: View?) {
        super.betweenCreateView(rootView)
        this.rootView = rootView
    }

    /**
     * refreshView runs before initListener. Both look views up through requireView, which works
     * here because onCreateView has already returned the root.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshView()
        initListener()
    }

    /**
     * Every row registers the fragment itself as its listener, so all clicks arrive in onClick.
     * head_icon has no branch in onClick's when, so its click reaches only super.onClick.
     */
    private fun initListener() {
        requireView()!!.findViewById<ImageView>(R.id.head_icon).setOnClickListener(this)
        requireView()!!.findViewById<ConstraintLayout>(R.id.user_info_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.choosecompany_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.auth_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.bind_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.agreement_query).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.cancel_account_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.help_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.about_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.policy_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.update_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.loginout_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.my_cert_layout).setOnClickListener(this)
        requireView()!!.findViewById<RelativeLayout>(R.id.cert_manager_layout).setOnClickListener(this)
    }

    /**
     * Cert status is read only for a logged-in user. A logged-out user always gets the logged-out
     * layout, whatever the cert flag holds.
     */
    private fun refreshView() {
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            if(UserInfoManager.getInstance().onGetCertStatus()){
                showPersonalInfoView()
            }else{
                showUncertView()
            }
        } else {
            showUnloginView()
        }
    }

    /**
     * onClickEventEnter must be matched by onClickEventExit. For that reason each early return
     * below calls the exit before returning, and any new early return needs to do the same.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        when (v?.id) {
            // Three outcomes. A logged-out user goes to LoginActivity. A logged-in but uncertified
            // user triggers requestCertConfirm, whose answer comes back in onCertConfirmed. A
            // certified user passes isOverdueInterceptor and then opens PersonInfoActivity.
            R.id.user_info_layout -> {
                if (UserInfoManager.getInstance().onGetLoginStatus()) {
                    if (UserInfoManager.getInstance().onGetCertStatus()) {
                        if (isOverdueInterceptor()) {
                            NBSActionInstrumentation.onClickEventExit()
                            return
                        }
                        openActivity(AcSwitchBean.obtain().addActivity(PersonInfoActivity::class.java))
                    } else {
                        mPresenter!!.requestCertConfirm()
                    }

                } else {
                    openActivity(AcSwitchBean.obtain().addActivity(LoginActivity::class.java))
                }
            }
            // Login status is not checked here, only cert status; the row is hidden while logged
            // out. The statistics event fires before that check, so it is counted on every click.
            R.id.choosecompany_layout -> {
                StatisticsUtil.onEvent(context,"gd_my_xzsf")
                if (UserInfoManager.getInstance().onGetCertStatus()) {
                    if (isOverdueInterceptor()) {
                        NBSActionInstrumentation.onClickEventExit()
                        return
                    }
                    openActivity(AcSwitchBean.obtain().addActivity(NewSelectIdentityActivity::class.java))
                } else {
                    CertificationDialog(activity).show()
                }
            }
            // Opens the bind page resolved by goToBindView. If neither a stored nor a bundled
            // entry is found, the click does nothing.
            R.id. bind_layout ->{
                goToBindView()
            }
            R.id.auth_layout ->{
                StatisticsUtil.onEvent("gd_my_authorizationManager")
                goToAuthView()
            }

            R.id.agreement_query ->{
                goToAgreement()
            }

            // CancelAccountActivity opens only from inside the callback passed to
            // KXUtil.getGrayLevelUserConfig. The body it receives is not inspected, so the
            // callback firing is the only condition.
            R.id.cancel_account_layout -> {
                KXUtil.getGrayLevelUserConfig(activity, object : KXUtil.GrayLevelUserConfigCallBack {
                    override fun callBack(body: GrayLevelUserConfig.Body) {
                        openActivity(AcSwitchBean.obtain().addActivity(CancelAccountActivity::class.java))
                    }
                })
            }
            R.id.help_layout ->{
                StatisticsUtil.onEvent("gd_my_help")
                goToHelpView()
            }
            R.id.about_layout -> {
                MobclickAgent.onEvent(BaseApplication.app, "guangdong_open_about")
                openActivity(AcSwitchBean.obtain().addActivity(AboutActivity::class.java))
            }
            // Passes a fixed page under the same "url" and "title" keys that openWebView and
            // openVATDeclareView put in the bundle for TaxWebActivity.
            R.id.policy_layout -> {
                var bundle = Bundle()
                bundle.putString("url", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/privacy_policy.html")
                bundle.putString("title", "隐私政策")
                openActivity(AcSwitchBean.obtain().addActivity(TaxWebActivity::class.java).addBundle(bundle))
            }
            R.id.update_layout -> {
                UpdateProcess.getInstance().checkUpdate(activity)
            }
            // Logout happens only when the positive button is clicked. This branch does not change
            // the screen; the layout switches when a LOGIN_OUT event reaches postLoginOut.
            R.id.loginout_layout -> {
                TalvoniaAlertDialog(activity, TalvoniaAlertDialog.CONFIRM)
                        .setContent(resources.getString(R.string.confirm_to_exit))
                        .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                            override fun onClickPositive() {
                                UserInfoManager.getInstance().onLogout()
                                MobclickAgent.onEvent(context, "guangdong_click_logout")
                            }
                        }).show()
            }
            //我的证书
            R.id.my_cert_layout ->{
                // Runtime permission requests exist only from API 23 (M). Below that level the row
                // shows the not-supported dialog instead. The web page opens only in the granted
                // callback, and this code takes no action if permission is denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val manager = SmgPermission.with(activity!!)
                    manager.runTime()!!.needRequestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.READ_PHONE_STATE)
                            .onGranted(object : GrantedCallBack{
                                override fun granted() {
                                    // The URL is the bureau address plus a fixed path.
                                    // UrlUtil.urlMosaic then adds "&DZSWJ_TGC=" followed by the
                                    // value from onGetTCG, and the value is read at the moment of
                                    // the click.
                                    val url = UrlUtil.urlMosaic(ConstantValue.BUREAU_NET_ADDRESS+"/bsfwtweb/GdBsfwtWeb/gzwxgzh/www/js/zsgl/wdzs/index.html?jrqd=DZSWJ.APP#/app/wdzsCx"
                                        ,"&DZSWJ_TGC="+UserInfoManager.getInstance().onGetTCG())
                                    openWebView("我的证书",url)
                                }
                            })
                            .request();
                } else {
                    iShowDialog(R.string.xtqm_func_not_support_device)
                }
            }

            //证书管理
            R.id.cert_manager_layout -> {
                // Has the same API 23 gate as the row above but asks for no permissions before
                // opening the page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val url = UrlUtil.urlMosaic(ConstantValue.BUREAU_NET_ADDRESS+"/bsfwtweb/GdBsfwtWeb/gzwxgzh/www/js/zsgl/qyzsgl/index.html?jrqd=DZSWJ.APP#/app/qyzsglCx"
                        ,"&DZSWJ_TGC="+UserInfoManager.getInstance().onGetTCG())
                    openWebView("证书管理",url)
                } else {
                    iShowDialog(R.string.xtqm_func_not_support_device)
                }

            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Starts TaxWebActivity straight through the host activity instead of through openActivity.
     * activity!! throws if the fragment is no longer attached.
     */
    private fun openWebView(title:String,url:String){
        var bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("title",title)
        var intent = Intent()
        intent.putExtras(bundle)
        intent.setClass(activity!!, TaxWebActivity::class.java)
        activity!!.startActivity(intent)
    }

    /**
     * 是否是过期证书拦截
     *
     * 在点击身份页面、个人信息页面时，在进入页面时拦截，其他页面暂不拦截
     */
    private fun isOverdueInterceptor() : Boolean{
        // Checks only when certified. A validity code of 1 shows the cert-error warning and a code
        // of 2 shows the overdue warning, and both return true so the caller stops navigation. Any
        // other code, or an uncertified user, returns false.
        if (UserInfoManager.getInstance().onGetCertStatus()) {
            if (UserInfoManager.getInstance().onGetDateValitity() == 1) {
                //非本用户的证书
                iShowDialog(R.string.warning_confirm_cert_error)
                return true
            } else if (UserInfoManager.getInstance().onGetDateValitity() == 2) {
                //过期的证书
                iShowDialog(R.string.warning_confirm_cert_overdue)
                return true
            }
        }
        return false
    }

    /*****
     * 展示未登录页面
     */
    private fun showUnloginView() {
        // Hides every row that needs an account. The help, about, policy and update rows are not
        // touched, so they keep whatever visibility the layout or an earlier state gave them.
        val tvName = requireView()!!.findViewById<AppCompatTextView>(R.id.name_text)
        if (tvName != null) {
            tvName.text = "点击登录/注册"
        }
        val tvLoginState = requireView()!!.findViewById<TextView>(R.id.tv_login_state)
        tvLoginState.text = "未登录"

        val chooseLayout = requireView()!!.findViewById<RelativeLayout>(R.id.choosecompany_layout)
        if (chooseLayout != null) {
            chooseLayout.visibility = View.GONE
        }

        val authLayout = requireView()!!.findViewById<RelativeLayout>(R.id.auth_layout)
        if (authLayout != null) {
            authLayout.visibility = View.GONE
        }
        val bindLayout = requireView()!!.findViewById<RelativeLayout>(R.id.bind_layout)
        if(bindLayout!=null){
            bindLayout.visibility = View.GONE
        }

        val agreementQueryLayout = requireView()!!.findViewById<RelativeLayout>(R.id.agreement_query)
        if(agreementQueryLayout!=null){
            agreementQueryLayout.visibility = View.GONE
        }
        val loginOutLayout = requireView()!!.findViewById<RelativeLayout>(R.id.loginout_layout)
        if(loginOutLayout!=null){
            loginOutLayout.visibility = View.GONE
        }
        val myCertLayout = requireView()!!.findViewById<RelativeLayout>(R.id.my_cert_layout)
        myCertLayout.visibility = View.GONE

        val certManagerLayout = requireView()!!.findViewById<RelativeLayout>(R.id.cert_manager_layout)
        certManagerLayout.visibility = View.GONE

        val cancelAccountLayout = requireView()!!.findViewById<RelativeLayout>(R.id.cancel_account_layout)
        if(cancelAccountLayout!=null){
            cancelAccountLayout.visibility = View.GONE
        }
    }

    /*****
     * 展示未实名认证页面
     */
    private fun showUncertView(){
        // A logged-in but uncertified user can see agreement query, logout and account
        // cancellation. The company, authorization, bind and both certificate rows stay hidden.
        val tvLoginState = requireView()!!.findViewById<TextView>(R.id.tv_login_state)
        tvLoginState.text = "已登录"
        val tvName = requireView()!!.findViewById<AppCompatTextView>(R.id.name_text)
        if (tvName != null) {
            tvName.text = "未实名认证"
        }

        val chooseLayout = requireView()!!.findViewById<RelativeLayout>(R.id.choosecompany_layout)
        if (chooseLayout != null) {
            chooseLayout.visibility = View.GONE
        }
        val authLayout = requireView()!!.findViewById<RelativeLayout>(R.id.auth_layout)
        if (authLayout != null) {
            authLayout.visibility = View.GONE
        }
        val bindLayout = requireView()!!.findViewById<RelativeLayout>(R.id.bind_layout)
        if (bindLayout != null) {
            bindLayout.visibility = View.GONE
        }

        val myCerLayout = requireView()!!.findViewById<RelativeLayout>(R.id.my_cert_layout)
        myCerLayout.visibility = View.GONE

        val certManagerLayout = requireView()!!.findViewById<RelativeLayout>(R.id.cert_manager_layout)
        certManagerLayout.visibility = View.GONE

        val agreementQueryLayout = requireView()!!.findViewById<RelativeLayout>(R.id.agreement_query)
        if (agreementQueryLayout != null) {
            agreementQueryLayout.visibility = View.VISIBLE
        }
        val loginOutLayout = requireView()!!.findViewById<RelativeLayout>(R.id.loginout_layout)
        if(loginOutLayout!=null){
            loginOutLayout.visibility = View.VISIBLE
        }
        val cancelAccountLayout = requireView()!!.findViewById<RelativeLayout>(R.id.cancel_account_layout)
        if(cancelAccountLayout!=null){
            cancelAccountLayout.visibility = View.VISIBLE
        }

    }

    /*******
     * 展示已得到个人信息页面
     */
    private fun showPersonalInfoView() {
        // Sets a baseline first: authorization and both certificate rows hidden; bind, agreement,
        // logout and cancellation shown. The identity code below may then show certificate rows.
        // The authorization row is shown again only by onResume, for identity codes 01, 02 and 05.
        val tvLoginState = requireView()!!.findViewById<TextView>(R.id.tv_login_state)
        tvLoginState.text = "已登录"
        val tvName = requireView()!!.findViewById<AppCompatTextView>(R.id.name_text)
        val authLayout = requireView()!!.findViewById<RelativeLayout>(R.id.auth_layout)
        if (authLayout != null) {
            authLayout.visibility = View.GONE
        }
        val bindLayout = requireView()!!.findViewById<RelativeLayout>(R.id.bind_layout)
        if (bindLayout != null) {
            bindLayout.visibility = View.VISIBLE
        }
        val agreementQueryLayout = requireView()!!.findViewById<RelativeLayout>(R.id.agreement_query)
        if (agreementQueryLayout != null) {
            agreementQueryLayout.visibility = View.VISIBLE
        }

        val loginOutLayout = requireView()!!.findViewById<RelativeLayout>(R.id.loginout_layout)
        if(loginOutLayout!=null){
            loginOutLayout.visibility = View.VISIBLE
        }
        val cancelAccountLayout = requireView()!!.findViewById<RelativeLayout>(R.id.cancel_account_layout)
        if(cancelAccountLayout!=null){
            cancelAccountLayout.visibility = View.VISIBLE
        }
        val certManagerLayout = requireView()!!.findViewById<RelativeLayout>(R.id.cert_manager_layout)
        certManagerLayout.visibility = View.GONE
        val myCerLayout = requireView()!!.findViewById<RelativeLayout>(R.id.my_cert_layout)
        myCerLayout.visibility = View.GONE

        // Can be null. The name row then falls back to the user's own name, and the identity label
        // is cleared.
        val company = UserInfoManager.getInstance().onGetSelectedCompany()
        if (company != null) {
            tvName.text = company.nsrmc
            val identityType = requireView()!!.findViewById<TextView>(R.id.tv_choose_company_name)
            if (identityType != null) {
                identityType.text = CodeMapping.getIdentityValue(company.yhsfdm)
            }
            // CodeMapping decides per yhsfdm whether each certificate row appears. With no
            // selected company, both rows stay hidden.
            if (CodeMapping.isDisplayMyCert(company.yhsfdm)){
                val myCertLayout = requireView()!!.findViewById<RelativeLayout>(R.id.my_cert_layout)
                myCertLayout.visibility = View.VISIBLE
            }

            if (CodeMapping.isDisplayCertManager(company.yhsfdm)){
                val certManagerLayout = requireView()!!.findViewById<RelativeLayout>(R.id.cert_manager_layout)
                certManagerLayout.visibility = View.VISIBLE
            }
        } else {
            val userinfo = UserInfoManager.getInstance()
            tvName.text = userinfo.getName()
            val identityType = requireView()!!.findViewById<TextView>(R.id.tv_choose_company_name)
            if (identityType != null) {
                identityType.text = ""
            }
        }
        // When the flag is true, the company row is always shown. When it is false, the row
        // follows the selected company: for example, a null company hides the row and a selected
        // one shows it.
        val isCompanyPersonCanSwitch = ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH
        if (isCompanyPersonCanSwitch){
            val chooseLayout = requireView()!!.findViewById<RelativeLayout>(R.id.choosecompany_layout)
            if (chooseLayout != null) {
                chooseLayout.visibility = View.VISIBLE
            }

        }else{
            if (company != null) {
                val chooseLayout = requireView()!!.findViewById<RelativeLayout>(R.id.choosecompany_layout)
                if (chooseLayout != null) {
                    chooseLayout.visibility = View.VISIBLE
                }
            } else {
                val chooseLayout = requireView()!!.findViewById<RelativeLayout>(R.id.choosecompany_layout)
                if (chooseLayout != null) {
                    chooseLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Needs a non-null bean. Title and titleButton go into the bundle only if present, and
     * titleButton is put under "ACTIVITY_INTENT_TRANS_FIRST". The bean's value becomes the "url"
     * after the TGC value and an "lt" parameter are appended.
     */
    private fun openVATDeclareView(data: VATDeclareContentBean?) {
        val intent = Intent()
        val bundle = Bundle()
        val extraInfo = data!!.getExtraInfo()
        if (extraInfo != null) {
            if (extraInfo.getTitle() != null) {
                bundle.putString("title", extraInfo.getTitle())
            }
            if (extraInfo.getTitleButton() != null) {
                val titleButton = extraInfo.getTitleButton()
                bundle.putSerializable("ACTIVITY_INTENT_TRANS_FIRST", titleButton as Serializable)
            }
        }
        var urlValue = data.getValue()
        // If building the rule value or appending parameters throws, the stack trace is printed
        // and the bean's unmodified value is still sent as the URL.
        try {
            val ruleLt = UrlUtil.getRuleLt()
            urlValue = UrlUtil.appendTgcWithParameter(urlValue, UserInfoManager.getInstance().onGetTCG(),
                    mutableMapOf(Pair("lt", ruleLt)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bundle.putString("url", urlValue)
        intent.putExtras(bundle)
        intent.setClass(activity!!, TaxWebActivity::class.java)
        activity!!.startActivity(intent)
    }

    /**
     * Uses the stored entry first. If none is stored, it uses the bundled asset entry keyed
     * "TaxSqglButton". If both are missing, the click opens nothing.
     */
    private fun goToAuthView() {
        //直接展示网络数据，若无则先展示本地存储数据
        val taxAuthManage = PreferencesVATDeclare.getTaxAuthManage()
        if (taxAuthManage != null) {
            openVATDeclareView(taxAuthManage)
        } else {
            val taxAuthManageLocal = getLocalVATBean("TaxSqglButton")
            if (taxAuthManageLocal != null) {
                openVATDeclareView(taxAuthManageLocal)
            }
        }
    }

    /**
     * Works the same way as goToAuthView, with the fallback key "TaxQybdButton".
     */
    private fun goToBindView() {
        //直接展示网络数据，若无则先展示本地存储数据
        val taxBingCompany = PreferencesVATDeclare.getTaxBindCompany()
        if (taxBingCompany != null) {
            openVATDeclareView(taxBingCompany)
        } else {
            val taxBindCompanyLocal = getLocalVATBean("TaxQybdButton")
            if (taxBindCompanyLocal != null) {
                openVATDeclareView(taxBindCompanyLocal)
            }
        }
    }

    /**
     * Works the same way as goToAuthView, with the fallback key "TaxXycxbdButton".
     */
    private fun goToAgreement() {

        //直接取数据库，若空，默认取策略
        val agreementData = PreferencesVATDeclare.getAgreement()
        if (agreementData != null) {
            openVATDeclareView(agreementData)
        } else {
            val agreementDataLocal = getLocalVATBean("TaxXycxbdButton")
            if (null != agreementDataLocal) {
                openVATDeclareView(agreementDataLocal)
            }
        }
    }

    /**
     * Unlike the other goTo methods, the fallback is not the asset file but a fixed help page
     * opened through openActivity.
     */
    private fun goToHelpView() {

        //直接取数据库，若空，默认取策略
        val helpDto = PreferencesVATDeclare.getTaxConsultant()
        if (helpDto != null) {
            openVATDeclareView(helpDto)
        } else {
            val bundle = Bundle()
            bundle.putString("url", "https:\\/\\/support.example\\/kfpt-gwt\\/xn?isWebOpen=N&robot=ROBOT_ID_PLACEHOLDER")
            bundle.putString("title", "帮助")
            openActivity(AcSwitchBean.obtain().addActivity(TaxWebActivity::class.java).addBundle(bundle))
        }
    }

    /**
     * 获取默认策略
     * @param key
     * @return
     */
    private fun getLocalVATBean(key: String): VATDeclareContentBean? {
        // Reads and parses the bundled asset on every call. The list is searched in order and the
        // first entry whose key equals the argument is returned; with no match, the result is
        // null.
        val json = JsonUtil.getJsonFile(activity, "vatdeclareoperations.json")
        val data = JsonUtil.getClazzByGson(json, VATDeclareRequestBean::class.java) as VATDeclareRequestBean
        for (contentBean in data.getDataList()) {
            if (contentBean.getKey() == key) {
                return contentBean
            }
        }
        return null
    }

    /*******
     * 需要单独刷新的逻辑
     */
    override fun onResume() {
        // Refreshes the layout only for a certified user, so uncertified and logged-out users keep
        // the layout set earlier. The badge-count request and RequestCountMessage run for
        // certified users. RequestCountMessage also runs for uncertified logged-in users.
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment")
        super.onResume()
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            if(UserInfoManager.getInstance().onGetCertStatus()){
                //登录，已经实名认证的状态，进行实名信息刷新
                showPersonalInfoView()

                val ruleLt = UrlUtil.getRuleLt()
                // The presenter's authorization-count result arrives in postRedSize, which sets
                // the authorization and bind badges. This may also be the point where the lazy
                // presenter is first built.
                mPresenter!!.requestAuthorizeNum(ruleLt)
                val company = UserInfoManager.getInstance().onGetSelectedCompany()
                if (company != null) {
                    // Example: yhsfdm equal to IDENTITY_CODE_02 turns the authorization and bind
                    // rows visible, overriding the hidden authorization row from
                    // showPersonalInfoView. An empty code or any other code leaves the
                    // authorization row hidden.
                    if (StringUtil.isNotEmpty(company.yhsfdm)
                            && (CodeMapping.IDENTITY_CODE_01 == company.yhsfdm || CodeMapping.IDENTITY_CODE_02 == company.yhsfdm
                            || CodeMapping.IDENTITY_CODE_05 == company.yhsfdm)) {
                        val authLayout = requireView()!!.findViewById<RelativeLayout>(R.id.auth_layout)
                        authLayout!!.visibility = View.VISIBLE
                        val bindLayout = requireView()!!.findViewById<RelativeLayout>(R.id.bind_layout)
                        if (bindLayout != null) {
                            bindLayout!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
            //添加红点事件
            RequestCountMessage().startRequest()
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment")
    }

    /**
     * Called back after requestCertConfirm. The dialog appears only while the fragment is visible,
     * and the id is passed through StringTools.encryptCertificates before display. Clicking the
     * date-validity action starts requestDateValidity, whose result can lead to turnToCertUpdate.
     */
    override fun onCertConfirmed(name: String, id: String) {
        if (isVisible) {
            //set content
            CertificationedDialog(context).setContent(
                    "您已完成实名认证。\n姓名:" + name + "\n证件号码:" + StringTools.encryptCertificates(id)
            ).setOnDateValidityClickListener(object : CertificationedDialog.OnDateValidityClickListener {
                override fun onOnDateValidity() {
                    mPresenter!!.requestDateValidity()
                }
            }).show()
        }
    }

    /**
     * A null bean hides both badges. Otherwise getSize drives the authorization badge and
     * getQybdSize drives the bind badge, each through redPointShow.
     */
    override fun postRedSize(numBean: AuthorizeNumBean?) {
        if (null == numBean) {
            val iconText = requireView()!!.findViewById<TextView>(R.id.iv_authorize_prompt)
            if (iconText != null) {
                iconText!!.visibility = View.INVISIBLE
            }
            val bind = requireView()!!.findViewById<TextView>(R.id.iv_bind_prompt)
            if (bind != null) {
                bind!!.visibility = View.INVISIBLE
            }
        } else {
            val qyTextIcon = requireView()!!.findViewById<TextView>(R.id.iv_authorize_prompt)
            redPointShow(qyTextIcon, numBean!!.getSize())
            val bindText = requireView()!!.findViewById<TextView>(R.id.iv_bind_prompt)
            redPointShow(bindText, numBean!!.getQybdSize())
        }
    }

    /**
     * 展示更新证书界面
     */
    override fun turnToCertUpdate(bean: DateValidityBean) {
        // Opens the certificate selection only inside the gray-config callback. zjyxqz is passed
        // as the first extra and csrq as the second, and isUpdate=true is set.
        KXUtil.getGrayLevelUserConfig(activity, object : KXUtil.GrayLevelUserConfigCallBack {
            override fun callBack(body: GrayLevelUserConfig.Body) {
                val bundle = Bundle()
                bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", bean.zjyxqz)
                bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", bean.csrq)
                bundle.putBoolean("isUpdate",true)

                openActivity(AcSwitchBean.obtain().addActivity(CertSelectActivity::class.java).addBundle(bundle))
            }
        })

    }

    /**
     * 展示红点
     *
     * @param v
     * @param size
     */
    private fun redPointShow(v: TextView?, size: String) {
        // Example: "3" shows the badge with text "3", while "0" or an empty string hides it.
        // INVISIBLE keeps the badge's space in the row, so the layout does not shift when the
        // badge toggles.
        if (StringUtil.isNotEmpty(size) && size != "0") {
            if (v != null) {
                v!!.visibility = View.VISIBLE
            }
            if (v != null) {
                v!!.text = size
            }
        } else {
            if (v != null) {
                v!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Assumes the user is now logged in, so it chooses only between the certified and uncertified
     * layouts. The string payload is ignored.
     */
    @Subscriber(tag = "LOGIN")
    private fun postLogin(str: String) {
        if (UserInfoManager.getInstance().onGetCertStatus()) {
            showPersonalInfoView()
        } else {
            showUncertView()
        }
    }

    /**
     * The payload is ignored, and the logged-out layout is applied without checking
     * UserInfoManager.
     */
    @Subscriber(tag = "LOGIN_OUT")
    private fun postLoginOut(str: String) {
        showUnloginView()
    }

    /**
     * Unlike postLogin, this re-runs the full check, including login status.
     */
    @Subscriber(tag = "SELECT_IDENTITY")
    private fun postSelectIdentity(str: String) {
        refreshView()
    }

    /**
     * Tracing starts before super.onCreate so that the create phase is included in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }


    /**
     * Reports the pause together with the current visibility before the base class handles it.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name,isVisible)
        super.onPause()
    }

    /**
     * The start is bracketed by the session-started and start-end calls around super.onStart.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment")
    }

    /**
     * The visibility hint is reported before the base class applies it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
