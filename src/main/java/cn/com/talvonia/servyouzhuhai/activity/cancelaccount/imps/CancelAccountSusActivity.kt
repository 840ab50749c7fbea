/*
 * Confirmation screen that sets the cancel-account title and a left close button on the title bar,
 * and finishes when the finish button is tapped; it holds no state.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps

import android.os.Bundle
import android.widget.Button

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType

import com.app.baseframework.base.plugin.ActivityFinder
import com.example.servyouappzhuhai.R

/**
 * 账号注销成功界面：CancelAccountActivity 注销成功（用户已登出）后打开，告知注销完成，点“完成”关闭。
 */
@ActivityFinder(R.layout.activity_cancel_account_sus)
class CancelAccountSusActivity : TaxBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle(R.string.title_cancel_account)
        // The return icon lives in the dynamiclayout module's resources, hence the fully qualified
        // R.
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        findViewById<Button>(R.id.btn_cancel_account_finish).setOnClickListener { finish() }
    }
}
