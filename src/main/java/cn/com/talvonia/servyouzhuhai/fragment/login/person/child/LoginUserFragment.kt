/*
 * Builds the personal username-and-password login form, filling the username field from a saved
 * username list and from any values passed in through initUserEdit. A mediator watches both fields
 * and sets the login button's enabled state through its enable callback, while onCheckView tells
 * it that a field counts as filled when its text is non-empty. Clicks go through onClick, and
 * login puts the typed text into a LoginRequestBean for the host activity, which must implement
 * IViewLogin. An event-bus subscriber warns about the username format and clears the field.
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
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment
import cn.com.talvonia.servyouzhuhai.comon.preferences.PreferencesDataManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog
import cn.com.talvonia.servyouzhuhai.comon.view.mediator.MeditorView
import cn.com.talvonia.servyouzhuhai.comon.view.spinner.EditSpinner

import com.example.servyouappzhuhai.R

import org.simple.eventbus.Subscriber

/**
 * 登录——个人登录-用户名登录
 */
class LoginUserFragment : TaxBaseFragment(), MeditorView.OnCheckViewListener {

    /**
     * Saved usernames read from preferences and offered as the spinner's history.
     */
    var usernameList: List<String>? = null
    /**
     * Pending values that initView writes into the fields once the view exists; initUserEdit may
     * set them to null, so initView falls back to an empty string.
     */
    var username: String? = ""
    var password: String? = ""

    /**
     * Passes the layout id to the base class overload, which does the inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_user)

    /**
     * Every helper finds its widgets through requireView(), so they run here; the history is
     * loaded into the spinner before initView writes the stored username into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditHistory()
        initView()
        initEditText()
        requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).setOnClickListener(this)
    }

    private fun initEditHistory() {
        val preferencesDataManager = PreferencesDataManager.getInstance()
        usernameList = preferencesDataManager.loginUsernameList
        val editSpinnerHistory = requireView().findViewById<EditSpinner>(R.id.et_login_user)
        editSpinnerHistory.initData(username ?: "", usernameList)
    }

    private fun initView() {
        requireView().findViewById<Button>(R.id.btn_login_enter).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_login_forget_password).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_login_register).setOnClickListener(this)
        requireView().findViewById<EditSpinner>(R.id.et_login_user).setText(username ?: "")
        requireView().findViewById<EditText>(R.id.et_login_password).setText(password ?: "")
    }

    /**
     * Stores the values for initView, and also writes them into the fields at once when the
     * fragment is visible; here null reaches setText unchanged.
     */
    fun initUserEdit(username: String?, password: String?) {
        this.username = username
        this.password = password
        if (isVisible) {
            requireView().findViewById<EditSpinner>(R.id.et_login_user).setText(username)
            requireView().findViewById<EditText>(R.id.et_login_password).setText(password)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Sends whatever the fields hold at click time, with loginType fixed to "0" for this
            // form; the cast throws if the host activity does not implement IViewLogin.
            R.id.btn_login_enter -> {
                val loginRequestBean = LoginRequestBean()
                loginRequestBean.username = requireView().findViewById<EditSpinner>(R.id.et_login_user).text.toString()
                loginRequestBean.password =  requireView().findViewById<EditText>(R.id.et_login_password).text.toString()
                loginRequestBean.loginType = "0"
                (activity as IViewLogin).onLogin(loginRequestBean)
            }
            R.id.tv_login_forget_password -> (activity as IViewLogin).onToForgetPassword()
            R.id.tv_login_register -> (activity as IViewLogin).onToRegister()
            // The checkbox is read after the click has toggled it: unchecked masks the password
            // and checked shows it as plain text.
            R.id.iv_login_password_secret -> {
                if (!requireView().findViewById<CheckBox>(R.id.iv_login_password_secret).isChecked) {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    requireView().findViewById<EditText>(R.id.et_login_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                // After the input type changes, the cursor is put back at the end of the existing
                // text.
                requireView().findViewById<EditText>(R.id.et_login_password).setSelection(requireView().findViewById<EditText>(R.id.et_login_password).text.toString().length)
            }
        }
    }

    private fun initEditText() {
        // Both fields are registered with one mediator, and this fragment is its check listener;
        // onEnable passes the mediator's verdict straight to the login button.
        val meditorView = MeditorView.obtain()
        meditorView.addView(requireView().findViewById<EditSpinner>(R.id.et_login_user))
        meditorView.addView(requireView().findViewById<EditText>(R.id.et_login_password))
        meditorView.setOnCheckViewListener(this)
        meditorView.setOnEnableListener(object : MeditorView.onEnableListener {
            override fun onEnable(enable: Boolean) {
                requireView().findViewById<Button>(R.id.btn_login_enter).isEnabled = enable
            }
        })
    }

    /**
     * Runs when an event with this tag is posted, and the message text is ignored. The dialog
     * cannot be closed with back or an outside touch, and dismissing it clears the username field.
     */
    @Subscriber(tag = "reset_user_name_edit")
    private fun resetUserNameEdit(message: String) {
        val alertDialog = TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
        alertDialog.setContent("用户名前四个字符必须为字母或中文，请重新录入。")
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setOnDismissListener {
            requireView().findViewById<EditSpinner>(R.id.et_login_user).setText("")
        }
        alertDialog.show()
    }

    /**
     * Only the two login fields can pass, and only with non-empty text; the && short-circuits, so
     * any other view returns false without being cast.
     */
    override fun onCheckView(v: View): Boolean {
        return (v.id == R.id.et_login_user ||
                v.id == R.id.et_login_password) &&
                (v as EditText).text.toString() != ""
    }

}
