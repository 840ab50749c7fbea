/*
 * Shows the company login form: a credit-code field and a user field, both drop-down edit fields
 * seeded from saved history, plus a password field with a visibility toggle. Text given to
 * initUserEdit is held in shxydm and username and goes into the fields when the view is built, or
 * at once if the view already exists. The three fields are grouped in a MeditorView, whose enable
 * callback sets the enter button's enabled state, and onCheckView treats a field as filled when
 * its text is non-empty. onClick either builds a LoginRequestBean or passes navigation to the host
 * activity, which must implement IViewLogin. Each lifecycle method is wrapped with NBS tracing
 * calls.
 */
package cn.com.talvonia.servyouzhuhai.fragment.login.company

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.preferences.PreferencesDataManager
import cn.com.talvonia.servyouzhuhai.comon.view.mediator.MeditorView
import cn.com.talvonia.servyouzhuhai.comon.view.spinner.EditSpinner

import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import java.util.regex.Pattern

/**
 * 企业登录
 */
class LoginCompanyFragment : TaxBaseFragment(), MeditorView.OnCheckViewListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Set in betweenCreateView and null before then, so an earlier initUserEdit call only stores
     * its arguments.
     */
    var rootView: View? = null
    //社会信用代码
    var shxydmList: List<String>? = null
    //登录用户名（手机号码）
    var usernameList: List<String>? = null
    /**
     * Pending text for the two fields; initView and initEditHistory use an empty string when these
     * are null.
     */
    var shxydm: String? = ""
    var username: String? = ""

    /**
     * Inflates fragment_login_company through the base class's four-argument onCreateView, between
     * NBS begin and end calls.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this@LoginCompanyFragment::class.java.name, "cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment", container)
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_company)
        NBSFragmentSession.fragmentOnCreateViewEnd(this@LoginCompanyFragment::class.java.name, "cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment")
        return onCreateView
    }

    /**
     * Base-class hook that receives the inflated root; keeps it for initUserEdit, then wires the
     * click listeners and initial field text.
     */
    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        this.rootView = rootView
        initView(rootView)
    }


    /**
     * History is loaded before the MeditorView is set up, and the password toggle gets this
     * fragment as its click listener so onClick handles it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditHistory()
        initEditText()
        requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).setOnClickListener(this)
    }

    /**
     * Reads the saved credit-code and username history lists and passes each to its EditSpinner
     * with the current text, or an empty string when none is set.
     */
    private fun initEditHistory() {
        shxydmList = PreferencesDataManager.getInstance().loginCompanyShxydmList
        usernameList = PreferencesDataManager.getInstance().loginUsernameList
        requireView().findViewById<EditSpinner>(R.id.et_login_company_shxydm).initData(shxydm ?: "", shxydmList)
        requireView().findViewById<EditSpinner>(R.id.et_login_user).initData(username ?: "", usernameList)
    }

    private fun initView(rootView: View) {
        rootView.findViewById<Button>(R.id.btn_login_enter).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_login_forget_password).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_login_register).setOnClickListener(this)
        rootView.findViewById<EditSpinner>(R.id.et_login_company_shxydm).setText(shxydm ?: "")
        rootView.findViewById<EditSpinner>(R.id.et_login_user).setText(username ?: "")
    }

    /**
     * Works before or after the view exists: the values are stored for initView, and if rootView
     * is already set the fields are updated at once. Unlike initView, null values go to setText as
     * they are.
     */
    fun initUserEdit(shxydm: String?, username: String?) {
        this.shxydm = shxydm
        this.username = username
        rootView?.let {
            it.findViewById<EditSpinner>(R.id.et_login_company_shxydm).setText(shxydm)
            it.findViewById<EditSpinner>(R.id.et_login_user).setText(username)
        }
    }

    /**
     * Dispatches by view id after the base class handles the click; other ids do nothing here
     * beyond super.onClick.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        when (v.id) {
            R.id.iv_login_password_secret -> {//password_visibility
                // After switching between visible and masked input, the cursor is placed at the
                // end of the current password text in either branch.
                if (requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).isChecked) {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                requireView().findViewById<EditText>(R.id.et_login_password).setSelection(requireView().findViewById<EditText>(R.id.et_login_password).text.toString().length)
            }
            // Builds the request from the field text. The user field goes to sjhm when isMobile
            // accepts it, e.g. "10000000000", and to username otherwise, e.g. "admin", so only one
            // of the two is set here.
            R.id.btn_login_enter -> {
                val loginRequestBean = LoginRequestBean().apply {
                    shxydm = requireView().findViewById<EditSpinner>(R.id.et_login_company_shxydm).text.toString()
                    password = (requireView().findViewById<EditText>(R.id.et_login_password)).text.toString()
                    if (isMobile(requireView().findViewById<EditSpinner>(R.id.et_login_user).text.toString())) {
                        sjhm = requireView().findViewById<EditSpinner>(R.id.et_login_user).text.toString()
                    } else {
                        username = requireView().findViewById<EditSpinner>(R.id.et_login_user).text.toString()
                    }
                    loginType = "6"
                }
                (activity as IViewLogin).onLogin(loginRequestBean)
            }
            // Navigation clicks go to the host activity, which must implement IViewLogin;
            // otherwise the cast throws ClassCastException.
            R.id.tv_login_forget_password -> {
                (activity as IViewLogin).onToForgetPassword()
            }
            R.id.tv_login_register -> {
                (activity as IViewLogin).onToRegister()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Returns false for null or empty input. Otherwise the whole string must be exactly 11 digits
     * starting with 1, so "10000000000" passes, while "1000000000" (10 digits) and "20000000000"
     * fail.
     */
    fun isMobile(mobileStr: String?): Boolean {
        if (TextUtils.isEmpty(mobileStr)) return false
        val regex = "^1[0-9]\\d{9}$"
        return Pattern.compile(regex).matcher(mobileStr).matches()
    }

    /**
     * Adds the three input fields to a MeditorView and makes this fragment the per-field checker;
     * the enable callback sets the enter button's enabled state to the value it receives.
     */
    private fun initEditText() {
        val editorView = MeditorView.obtain()
        editorView.addView(requireView().findViewById<EditSpinner>(R.id.et_login_company_shxydm))
        editorView.addView(requireView().findViewById<EditSpinner>(R.id.et_login_user))
        editorView.addView(requireView().findViewById<EditText>(R.id.et_login_password))
        editorView.setOnCheckViewListener(this)
        editorView.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enabled: Boolean) {
                requireView().findViewById<Button>(R.id.btn_login_enter).isEnabled = enabled
            }
        })
    }

    /**
     * Treats any of the three login fields as filled when its text is not empty, so whitespace
     * alone counts as filled; any other view returns false.
     */
    override fun onCheckView(v: View): Boolean {
        when (v.id) {
            R.id.et_login_company_shxydm, R.id.et_login_user, R.id.et_login_password -> {
                return (v as EditText).text.toString() != ""
            }
        }
        return false
    }

    /**
     * The lifecycle overrides from here on wrap their super calls with NBS tracing; onPause
     * reports before calling super and passes the current visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "cn.com.talvonia.servyouzhuhai.fragment.login.company.LoginCompanyFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
