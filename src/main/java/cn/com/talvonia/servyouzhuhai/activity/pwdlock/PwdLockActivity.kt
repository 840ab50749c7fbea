/*
 * Acts as a lock screen that the signed-in user can leave only by entering their password again or
 * by logging out. The login button sends the current username and the typed password through a
 * silent login and shows a loading indicator. The listener callbacks then either close the screen
 * or show the failure. The close icon asks for confirmation before clearing the session and
 * closing. Back is swallowed, so those two paths are the only ways out.
 */
package cn.com.talvonia.servyouzhuhai.activity.pwdlock

import android.os.Bundle
import android.widget.Toast

import cn.com.talvonia.servyouzhuhai.activity.login.LoginCommon
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.StringUtil
import com.example.servyouappzhuhai.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_pwd_lock.*

class PwdLockActivity : TaxBaseActivity(), LoginCommon.ILoginListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwd_lock)
        // The dialog cannot be dismissed by touching outside it or by pressing back, so the user
        // has to choose explicitly.
        iv_close.setOnClickListener {
            val dialog = TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
            dialog.setContent("是否退出当前用户登录？")
                    .setNoCanceledOnTouchOutside()
                    .setNoCancelable()
                    .setConfrimText("确定")
                    .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                        // Clears the session before finishing, so the screen beneath does not
                        // resume under the old login.
                        override fun onClickPositive() {
                            loginOut()
                            finish()
                        }
                    })
                    .setCancelText("取消")
            dialog.show()
        }
        tv_current_user_name.text = "当前用户名：" + UserInfoManager.getInstance().username
        tv_login.setOnClickListener {
            val pwd = et_pwd.text.toString()
            // A blank password stops here with a toast, and no login request is sent.
            if (StringUtil.isBlank(pwd)) {
                Toast.makeText(this, getString(R.string.warning_empty_password), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val bean = LoginRequestBean()
            bean.apply {
                // The username always comes from the current session, so only the account already
                // signed in can unlock this screen.
                username = UserInfoManager.getInstance().username
                password = pwd
                loginType = IViewLogin.LOGIN_TYPE_USER
            }
            // The loading indicator stays up until iLoginSuccess or iLoginFailure hides it.
            iShowLoading(true)
            LoginCommon().loginSilence(bean, this@PwdLockActivity)
        }
    }

    override fun getStatusBarColor(): Int {
        return com.talvonia.bundle.scan.R.color.white
    }

    override fun iLoginSuccess() {
        iShowLoading(false)
        finish()
    }

    override fun iLoginFailure(data: Any?) {
        iShowLoading(false)
        // Whatever the login call reports as the failure is shown as given.
        iShowDialog(data)
    }

    // Left empty so that back does nothing on this screen.
    override fun onBackPressed() {
    }

    // Ends the user session and records a logout event for analytics.
    fun loginOut() {
        UserInfoManager.getInstance().onLogout()
        MobclickAgent.onEvent(BaseApplication.app, "GDReturnAppLogout")//登出统计
    }
}
