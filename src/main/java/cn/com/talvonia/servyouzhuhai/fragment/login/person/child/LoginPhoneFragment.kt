/*
 * Phone login screen that signs in either with a password or with an SMS code, chosen by the
 * checkType field. initView wires the SMS button to its mediators, the focus styling and the click
 * listeners, and onViewCreated registers the three fields with a MeditorView whose checks come
 * from onCheckView. onClick switches modes, asks for an SMS code and keeps the returned UUID in
 * smsUuid, then builds a LoginRequestBean and hands it to the host activity through IViewLogin.
 * The host activity must implement IViewLogin, or the casts in onClick throw.
 */
package cn.com.talvonia.servyouzhuhai.fragment.login.person.child

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestLoginSmsCode
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.PhoneFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownNewMediator
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.SmsConfirmMeditor
import cn.com.talvonia.servyouzhuhai.comon.view.mediator.MeditorView

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.example.servyouappzhuhai.R

// 通过手机号
class LoginPhoneFragment : TaxBaseFragment(), MeditorView.OnCheckViewListener {
    /**
     * Stays null if building the mediators in initView throws, which is why every use goes through
     * ?.
     */
    var mCountMeditor: CountDownNewMediator? = null

    /**
     * Passes this screen's layout to the base class overload, which creates the root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_phone)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        initView(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the finished view because initEditText looks its fields up through requireView.
        initEditText()
        //是否显示密码
        requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).setOnClickListener(this)
    }

    /**
     * onClick sets only "check_password" or "check_sjyzm", but onCheckView compares against
     * "check_password" alone, so any other value counts as code mode.
     */
    var checkType = "check_password" //判断是密码登录还是验证码登录
    private var smsUuid: String? = null // the UUID of the code last sent, handed back with the typed code
    private fun initView(rootView: View) {
        // An exception while building the SMS mediators is printed and swallowed, so the listeners
        // below are still set and the screen still works without a countdown.
        try {
            val mSmsConfirmMeditor = SmsConfirmMeditor(rootView.findViewById<Button>(R.id.btn_login_sms))
            mSmsConfirmMeditor.bind(rootView.findViewById(R.id.et_login_phone), PhoneFilter())
            mSmsConfirmMeditor.bind(rootView.findViewById(R.id.et_login_identity_last), MaxSizeFilter(6))
            // The SMS button is handed over as a TextView, together with the phone and identity
            // fields that the SMS mediator also watches.
            mCountMeditor = CountDownNewMediator(rootView.findViewById<Button>(R.id.btn_login_sms) as TextView, rootView.findViewById(R.id.et_login_phone), rootView.findViewById(R.id.et_login_identity_last))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Styles the divider under the code field. On focus it gets the main color and a height of
        // 1dp converted to pixels; on blur it goes back to the divider color and a raw height of 1
        // pixel.
        rootView.findViewById<EditText>(R.id.et_login_verification_code).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                rootView.findViewById<View>(R.id.split_horizontal).setBackgroundResource(R.color.progress_main_color)
                val params = rootView.findViewById<View>(R.id.split_horizontal).layoutParams as LinearLayout.LayoutParams
                params.height = DensityUtil.dp2px(1f)
                rootView.findViewById<View>(R.id.split_horizontal).layoutParams = params
            } else {
                rootView.findViewById<View>(R.id.split_horizontal).setBackgroundResource(R.color.division_line)
                val params = rootView.findViewById<View>(R.id.split_horizontal).layoutParams as LinearLayout.LayoutParams
                params.height = 1
                rootView.findViewById<View>(R.id.split_horizontal).layoutParams = params
            }
        }
        // Each listener below routes to onClick, which dispatches on the view id.
        rootView.findViewById<TextView>(R.id.tv_login_password).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_login_verification_code).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_login_sms).setOnClickListener(this) //获取短信验证码
        rootView.findViewById<Button>(R.id.btn_login_enter).setOnClickListener(this) //手机登录
        rootView.findViewById<TextView>(R.id.tv_login_forget_password).setOnClickListener(this) //忘记密码
        rootView.findViewById<TextView>(R.id.tv_login_register).setOnClickListener(this) //注册
    }

    /**
     * The base class handles the click first, then the id decides the action; unknown ids do
     * nothing.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_login_password -> {
                checkType = "check_password"
                requireView().findViewById<LinearLayout>(R.id.layout_login_password).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_login_verification_code).visibility = View.GONE
                // onCheckView depends on checkType, so the login button is recomputed right away
                // after a mode switch instead of waiting for a field to change.
                updateEnterEnabled()
            }
            R.id.tv_login_verification_code -> {
                checkType = "check_sjyzm"
                requireView().findViewById<LinearLayout>(R.id.layout_login_password).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_login_verification_code).visibility = View.VISIBLE
                updateEnterEnabled()
            }
            R.id.iv_login_password_secret -> {
                // Unchecked means masked input and checked means visible input. The setSelection
                // call then puts the cursor after the last character.
                if (!requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).isChecked) {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                requireView().findViewById<EditText>(R.id.et_login_password).setSelection(requireView().findViewById<EditText>(R.id.et_login_password).text.toString().length)
            }
            R.id.btn_login_enter -> { //点击登录按钮
                // In password mode the bean carries the phone and password. In code mode it
                // carries the phone, the identity digits, the typed code and smsUuid instead.
                val bean = LoginRequestBean()
                bean.loginType = "4"
                bean.checkType = checkType //判断显示的密码输入框还是验证码输入框
                if (StringUtil.equals(checkType, "check_password")) {
                    bean.setSjhm(requireView().findViewById<EditText>(R.id.et_login_phone).text.toString())
                    bean.setPassword(requireView().findViewById<EditText>(R.id.et_login_password).text.toString())
                } else {
                    bean.setSjhm(requireView().findViewById<EditText>(R.id.et_login_phone).text.toString())
                    bean.zjhm = requireView().findViewById<EditText>(R.id.et_login_identity_last).text.toString()
                    bean.sjyzm = requireView().findViewById<EditText>(R.id.et_login_verification_code).text.toString()
                    // Null if no code was requested, or if the request has not yet succeeded.
                    bean.uuid = smsUuid
                }
                (activity as IViewLogin).onLogin(bean)
            }
            R.id.btn_login_sms -> {
                // The countdown starts before the request is sent, so the button is throttled even
                // while the request is in flight. onFailure ends it early.
                mCountMeditor?.startCountDown()
                val requestLoginSmsCode = RequestLoginSmsCode("LOGIN_PHONE_SMS_CODE", LoginRequestBean().apply {
                    setSjhm(requireView().findViewById<EditText>(R.id.et_login_phone).text.toString())
                    zjhm = requireView().findViewById<EditText>(R.id.et_login_identity_last).text.toString()
                    loginType = "4"
                })
                requestLoginSmsCode.setOnResponseListener(object : RequestBase.OnResponseListener {
                    // On success the countdown keeps running and the code's UUID is kept for the login.
                    override fun onSuccess(tag: String, data: Any) {
                        // A non-String payload here would throw ClassCastException; null is
                        // accepted and clears any earlier UUID.
                        smsUuid = data as String?
                    }
                    override fun onFailure(tag: String, msg: Any) {
                        // Ends the countdown early so the user can ask again, then shows the
                        // server's message.
                        mCountMeditor?.finishCountDown()
                        iShowDialog(msg)
                    }
                })
                requestLoginSmsCode.startRequest()
            }
            R.id.tv_login_forget_password -> (activity as IViewLogin).onToForgetPassword() //忘记密码
            R.id.tv_login_register -> (activity as IViewLogin).onToRegister() //到注册页面
            else -> {
            }
        }
    }

    /**
     * Mirrors MeditorView's rule on demand. For example, in password mode with phone "1", password
     * "a" and an empty code, all three checks pass, because the hidden code field passes by
     * default.
     */
    private fun updateEnterEnabled() {
        val root = requireView()
        // all stops at the first view that fails, so later checks are skipped.
        root.findViewById<Button>(R.id.btn_login_enter).isEnabled = listOf(R.id.et_login_phone, R.id.et_login_password, R.id.et_login_verification_code).all { onCheckView(root.findViewById<View>(it)) }
    }

    private fun initEditText() {
        // The login button waits for the phone and the shown secret: the password or the code.
        val meditorView = MeditorView.obtain()
        // All three fields are registered, and onCheckView decides per mode which of them matter,
        // so one MeditorView serves both modes.
        meditorView.addView(requireView().findViewById(R.id.et_login_phone))
        meditorView.addView(requireView().findViewById(R.id.et_login_password))
        meditorView.addView(requireView().findViewById(R.id.et_login_verification_code))
        meditorView.setOnCheckViewListener(this)
        meditorView.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enable: Boolean) {
                requireView().findViewById<Button>(R.id.btn_login_enter).isEnabled = enable
            }
        })
    }

    /**
     * The phone and the secret of the current mode pass only when not empty; the hidden secret
     * always passes. Whitespace counts as text. Any other view returns false.
     */
    override fun onCheckView(v: View): Boolean {
        when (v.id) {
            // Any text, even one space, passes. The phone format itself is only filtered by
            // PhoneFilter on the SMS mediator.
            R.id.et_login_phone -> if ((v as EditText).text.toString() != "") {
                return true
            }
            R.id.et_login_password -> if (checkType != "check_password" || (v as EditText).text.toString() != "") {
                return true
            }
            // For example, in code mode with an empty code this condition is false, the when falls
            // through, and the method returns false.
            R.id.et_login_verification_code -> if (checkType == "check_password" || (v as EditText).text.toString() != "") {
                return true
            }
            else -> {
            }
        }
        return false
    }
}
