/*
 * Confirmation screen for QR-code login that hands all request logic to CtrlScanNewLoginImps.
 * onCreate passes the intent extras to the presenter. The IViewScanLogin callback iInitViews then
 * receives a web-login flag that selects the tip text. For a non-web login, it immediately starts
 * requestScanWithoutTgc. The confirm button calls requestScanlogin, and failures come back through
 * showFailureDialog.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps

import android.os.Bundle
import android.view.View

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.IViewScanLogin
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.ICtrlNewScanLogin
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.example.servyouappzhuhai.R
import kotlinx.android.synthetic.main.activity_scan_new_login.*

@ActivityFinder(R.layout.activity_scan_new_login)
class ScanNewLoginActivity : TaxBaseActivity(), IViewScanLogin {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_new_scan_login)
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        // Click listeners are set in iInitViews, not here, so the buttons respond only after that
        // callback has run.
        mPresenter.iStartParserBundle(intent.extras)
    }

    override fun iInitViews(isWebLogin: Boolean) {
        btn_scanlogin_sure.setOnClickListener(this)
        tv_scanlogin_cancel.setOnClickListener(this)
        if (isWebLogin) {
            if (UserInfoManager.getInstance().onGetSelectedCompany()==null){
                tv_scanlog_tip2.text ="您正在以个人身份登陆广东省电子税务局网页端。"
            }else{
                tv_scanlog_tip2.text ="您正在以企业身份登陆广东省电子税务局网页端。若需切换企业，请确认登录后，在网页端右上角选中企业进行切换身份。"
            }
        } else {
            // The non-web path sends a request at once, without waiting for the user to press
            // confirm.
            tv_scanlog_tip2.text ="您正在登录广东省电子税务局客户端"
            mPresenter.requestScanWithoutTgc()
        }

    }

    // The presenter is lazy, so it is built on first use in onCreate, with this activity as its
    // view.
    private val mPresenter: ICtrlNewScanLogin by lazy { CtrlScanNewLoginImps(this) }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_scanlogin_sure -> mPresenter.requestScanlogin()//登陆
            R.id.tv_scanlogin_cancel -> finishActivity(AcFinishBean.obtain())//取消
        }
    }

    override fun showFailureDialog(error: String?) {
        // This skips showing a dialog on an activity that is already closing.
        if (!isFinishing) {
            val dialog = TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
            dialog.setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                override fun onClickPositive() {
                    // Confirming the error closes the whole screen.
                    finish()
                }
            })
            // With a null error the dialog is built but never shown, so nothing appears.
            if (error != null) {
                dialog.setContent(error).show()
            }
        }
    }
}
