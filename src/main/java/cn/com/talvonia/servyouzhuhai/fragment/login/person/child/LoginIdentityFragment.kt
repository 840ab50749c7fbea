/*
 * Runs a login screen where the user picks a certificate type, enters an ID number and signs in
 * with either a password or an SMS code. The init block preselects a default certificate. initView
 * binds the view listeners, and initEditText ties the login button's enabled state to onCheckView.
 * onClick then builds a LoginRequestBean and hands it to the hosting activity through IViewLogin.
 * checkType, selectedCertificate and smsUuid are shared state read when the request is built, and
 * a code login carries a UUID only if an SMS request succeeded before it.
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
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestLoginSmsCode
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownNewMediator
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.SmsConfirmMeditor
import cn.com.talvonia.servyouzhuhai.comon.view.mediator.MeditorView
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.ISelectedCallBack
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerTag
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerWindow

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.example.servyouappzhuhai.R

/**
 * @Description: 身份证登录窗体
 **/
class LoginIdentityFragment : TaxBaseFragment(), ISelectedCallBack, MeditorView.OnCheckViewListener {

    // 验证码登录、密码登录
    private val PASSWORD_LOGIN = "check_password"  //密码登录
    /**
     * Each constant is sent as the request's checkType, so the strings themselves reach the
     * server.
     */
    private val SMS_CODE_LOGIN = "check_sjyzm"     //验证码登录

    // 验证码或密码登录选择
    private var checkType = PASSWORD_LOGIN

    // 证件类型列表
    private val certificateTypeList: List<IDataMapping> = CertificateUtil.getAllCertificateList()

    // 选中的证件类型
    private var selectedCertificate: IDataMapping? = null

    // 填充验证码等待提示Text
    var mCountMeditor: CountDownNewMediator? = null

    // the UUID of the code last sent, handed back with the typed code
    private var smsUuid: String? = null

    /**
     * 构造函数
     */
    init
    {
        // 默认证件类型选择身份证
        val certificates: MutableCollection<IDataMapping> =
            ArrayList()
        // Only entries whose mappingCode matches IDENTITY_CARD are collected as candidates for the
        // default.
        for (iDataMapping in certificateTypeList) {
            if (StringUtil.equals(iDataMapping.mappingCode, CertificateUtil.IDENTITY_CARD)) {
                certificates.add(iDataMapping)
            }
        }

        // 赋默认值
        certificates.forEach{
            // forEach keeps the last entry whose mappingCode is IDENTITY_CARD. If the list has none,
            // selectedCertificate stays null and later requests send a null zjlxDm.
            selectedCertificate = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_identity)
    }

    /**
     * 初始化页面信息
     */
    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)

        // initView reads views from the rootView argument, not requireView().
        initView(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initEditText calls requireView(), so it runs here, after the view is attached to the
        // fragment.
        initEditText()
        // The checkbox is wired here rather than in initView, and its clicks reach the
        // iv_login_password_secret branch of onClick.
        requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).setOnClickListener(this)
    }

    // 初始化界面信息
    private fun initView(rootView: View) {

        // 选择证件类型
        selectedCertificate?.let {
            // Shows the label of the default certificate; if none was found, the layout's own text
            // remains.
            rootView.findViewById<TextView>(R.id.tv_login_id_type_value).text = it.mappingInfo
        }

        // 过滤验证码获取框
        try {

            // Binds the SMS button to the ID field through SmsConfirmMeditor, passing two
            // MaxSizeFilter instances sized 15 and 18.
            SmsConfirmMeditor(rootView.findViewById<Button>(R.id.btn_login_sms)).bind(
                rootView.findViewById<EditText>(R.id.et_login_identity),
                true,
                MaxSizeFilter(15), MaxSizeFilter(18)
            )
            // If either mediator throws, mCountMeditor stays null and every later mCountMeditor?.
            // call does nothing.
            mCountMeditor = CountDownNewMediator(rootView.findViewById<Button>(R.id.btn_login_sms),rootView.findViewById<EditText>(R.id.et_login_identity) )
        } catch (e: Exception) {
            // The exception is only logged, so the click listeners below are still registered.
            e.printStackTrace()
        }
        //editText变色变线
        rootView.findViewById<EditText>(R.id.et_login_verification_code).onFocusChangeListener =
            object :View.OnFocusChangeListener{
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    // Highlights the divider under the code field while that field has focus, and
                    // restores the plain line when focus leaves.
                    if(hasFocus){
                        //阴影
                        rootView.findViewById<View>(R.id.split_horizontal).setBackgroundResource(R.color.progress_main_color)
                        // The cast requires the divider's parent to be a LinearLayout; any other
                        // parent throws ClassCastException here.
                        val linearParams = rootView.findViewById<View>(R.id.split_horizontal).layoutParams as LinearLayout.LayoutParams
                        linearParams.height = DensityUtil.dp2px(1f)
                        rootView.findViewById<View>(R.id.split_horizontal).layoutParams  = linearParams
                    }else{
                        rootView.findViewById<View>(R.id.split_horizontal).setBackgroundResource(R.color.division_line)
                        val linearParams = rootView.findViewById<View>(R.id.split_horizontal).layoutParams as LinearLayout.LayoutParams
                        // This 1 is raw pixels, while the focused height goes through dp2px. On a
                        // 3x-density screen the focused line is 3 px and the unfocused line is 1
                        // px.
                        linearParams.height = 1
                        rootView.findViewById<View>(R.id.split_horizontal).layoutParams  = linearParams
                    }

                }

            }
        // 设置点击监听事件
        rootView.findViewById<RelativeLayout>(R.id.layout_login_identity_type).setOnClickListener(this)
        // All of these clicks go to this fragment's onClick, which dispatches on the view id.
        rootView.findViewById<TextView>(R.id.tv_login_password).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_login_verification_code).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_login_sms).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_login_enter).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_login_forget_password).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_login_register).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.layout_login_identity_type -> { // 证件类型选择，弹出选择框
                // The picker lists every certificate type, and the choice comes back through
                // setSelectedData because this fragment is the callback.
                val pickerWindow = PickerWindow(
                    PickerTag.CERTIFICATE_TYPE, certificateTypeList,activity, this)
                pickerWindow.onShow()
            }
            R.id.tv_login_password -> { // 切换到用户名密码登录
                // No text changes here, so the button state is recomputed directly for the new
                // mode.
                checkType = PASSWORD_LOGIN
                requireView().findViewById<LinearLayout>(R.id.layout_login_password).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_login_verification_code).visibility = View.GONE
                refreshEnterButton()
            }
            R.id.tv_login_verification_code -> { // 切换到验证码登录
                // Same as the password branch: the visible layout changes and the button is
                // recomputed, because the code field now counts.
                checkType = SMS_CODE_LOGIN
                requireView().findViewById<LinearLayout>(R.id.layout_login_password).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_login_verification_code).visibility = View.VISIBLE
                refreshEnterButton()
            }
            R.id.iv_login_password_secret ->{  //密码显示隐藏
                // isChecked is read after the click has toggled it, so an unchecked box masks the
                // password and a checked box shows it.
                if (!requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).isChecked) {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                // After the input type changes, the cursor goes back to the end of the text, e.g.
                // position 8 for an 8-character password.
                requireView().findViewById<EditText>(R.id.et_login_password).setSelection(requireView().findViewById<EditText>(R.id.et_login_password).text.toString().length)
            }
            R.id.btn_login_sms -> { // 获取短信验证码
                // 执行为定时器的时间计数装饰
                mCountMeditor?.startCountDown()

                // 发送获取验证码请求包体
                val loginRequestBean = LoginRequestBean()
                // If no certificate is selected, the type code is sent as null.
                loginRequestBean.zjlxDm = selectedCertificate?.mappingCode
                loginRequestBean.zjhm = requireView().findViewById<EditText>(R.id.et_login_identity).text.toString()
                // The same loginType value is used for the login request, so both calls share it.
                loginRequestBean.loginType = "5"
                val requestLoginSmsCode = RequestLoginSmsCode("LOGIN_IDENTITY_SMS_CODE", loginRequestBean)
                requestLoginSmsCode.setOnResponseListener(object : RequestBase.OnResponseListener{
                    override fun onSuccess(tag: String?, data: Any?) {
                        // Each success replaces the stored UUID, so only the most recently sent
                        // code's UUID goes out with the login.
                        smsUuid = data as String?
                    }

                    override fun onFailure(tag: String?, msg: Any?) {
                        // A failed request stops the countdown so the user can ask again. On
                        // success the countdown keeps running and the code's UUID is kept.
                        mCountMeditor?.finishCountDown()
                        // The failure message is shown in a dialog after the countdown is
                        // released.
                        iShowDialog(msg)
                    }

                })
                requestLoginSmsCode.startRequest()
            }
            R.id.btn_login_enter -> { // 登录
                val requestBean = LoginRequestBean()
                requestBean.loginType = "5"
                requestBean.checkType = checkType
                // Both branches send the ID number and certificate type. Password mode adds the
                // password, and SMS mode adds the typed code plus smsUuid, which is null if no
                // code request has succeeded.
                if (StringUtil.equals(checkType,PASSWORD_LOGIN)) {
                    // 密码登录请求信息填充
                    requestBean.zjhm = requireView().findViewById<EditText>(R.id.et_login_identity).text.toString()
                    requestBean.zjlxDm = selectedCertificate?.mappingCode
                    requestBean.password =  requireView().findViewById<EditText>(R.id.et_login_password).text.toString()
                } else {
                    // 验证码登录请求信息填充
                    requestBean.zjhm = requireView().findViewById<EditText>(R.id.et_login_identity).text.toString()
                    requestBean.zjlxDm = selectedCertificate?.mappingCode
                    requestBean.setSjyzm( requireView().findViewById<EditText>(R.id.et_login_verification_code).text.toString())
                    requestBean.uuid = smsUuid
                }

                (activity as IViewLogin).onLogin(requestBean)
            }
            // Navigation is left to the activity, which must implement IViewLogin or the cast
            // throws.
            R.id.tv_login_forget_password -> { // 忘记密码
                (activity as IViewLogin).onToForgetPassword()
            }
            R.id.tv_login_register -> { // 注册
                (activity as IViewLogin).onToRegister()
            }
        }
    }

    /**
     * The tag is not checked, since this fragment opens only the certificate picker. A null
     * selection clears selectedCertificate but leaves the label text as it was.
     */
    override fun setSelectedData(tag: String?, selectedData: IDataMapping?) {
        selectedCertificate = selectedData
        selectedCertificate?.let {
            requireView().findViewById<TextView>(R.id.tv_login_id_type_value).setText(it.mappingInfo)
        }
    }

    // 校验结果提交按钮只有身份证号和密码（验证码登录时为验证码）同时不为空时激活使用
    private fun initEditText() {
        // Registers all three fields so that each one's state is judged by onCheckView, and the
        // enable callback below drives the login button.
        val meditorView = MeditorView.obtain()
        meditorView.addView(requireView().findViewById<EditText>(R.id.et_login_identity))
        meditorView.addView(requireView().findViewById<EditText>(R.id.et_login_password))
        meditorView.addView(requireView().findViewById<EditText>(R.id.et_login_verification_code))
        meditorView.setOnCheckViewListener(this)
        meditorView.setOnEnableListener(object :MeditorView.onEnableListener{
            override fun onEnable(isEnable: Boolean) {
                // Uses requireView(), so the callback assumes the fragment still has its view when
                // it fires.
                requireView().findViewById<Button>(R.id.btn_login_enter).isEnabled = isEnable
            }
        })
    }

    // 切换登录方式后重新计算登录按钮是否可用
    private fun refreshEnterButton() {
        // Repeats the all-fields rule from onCheckView. For example, in password mode with an ID
        // number typed and an empty password, the second check fails and the button is disabled;
        // the code field passes in that mode.
        val root = requireView()
        root.findViewById<Button>(R.id.btn_login_enter).isEnabled =
            onCheckView(root.findViewById<EditText>(R.id.et_login_identity)) &&
            onCheckView(root.findViewById<EditText>(R.id.et_login_password)) &&
            onCheckView(root.findViewById<EditText>(R.id.et_login_verification_code))
    }

    /**
     * Each field passes only when it matters in the current mode. For example, in SMS mode an
     * empty password field still returns true, because checkType differs from PASSWORD_LOGIN.
     */
    override fun onCheckView(v: View): Boolean {
        return when(v.id){
            // Only an exactly empty string counts as empty, so whitespace-only input enables the
            // login button. The secret of the hidden mode always passes; other views report false.
            R.id.et_login_identity -> (v as EditText).text.toString() != ""
            R.id.et_login_password -> checkType != PASSWORD_LOGIN || (v as EditText).text.toString() != ""
            R.id.et_login_verification_code -> checkType == PASSWORD_LOGIN || (v as EditText).text.toString() != ""
            else -> false
        }
    }
}
