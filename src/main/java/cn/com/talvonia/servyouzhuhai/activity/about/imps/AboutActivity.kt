/*
 * Shows an about screen with a centered title, a close button on the left, a share button on the
 * right, the app version name, and one hidden text view. Tapping the share button sends a fixed
 * download link through a system share chooser.
 */
package cn.com.talvonia.servyouzhuhai.activity.about.imps

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.ApkUtil
import com.example.servyouappzhuhai.R

@ActivityFinder(R.layout.activity_about)
class AboutActivity : TaxBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        onShowCenterTitle(R.string.text_about)
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        // The right button is registered with the SHARE id, which onMenuClick compares against to
        // start sharing.
        onShowTitleButton(R.drawable.tab_shared, TitleDirect.RIGHT, TitleType.IMG, SHARE)
        findViewById<TextView>(R.id.tv_version).setText("版本号："+ApkUtil.getVersionName())
        findViewById<TextView>(R.id.textView5).visibility = View.INVISIBLE
    }

    /**
     * Every id goes to the base class first, and only the SHARE id gets extra handling here.
     */
    override fun onMenuClick(id: String) {
        super.onMenuClick(id)
        if (id == SHARE) {
            var intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_TEXT, "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/app_download.html#appandroid")
            intent.setType("text/plain")
            // Wrapping the send intent in createChooser shows a picker of share targets each time,
            // rather than going straight to a default app.
            intent = Intent.createChooser(intent, "分享到")
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Both the title button and the click check read this one value, so changing it keeps them
         * matched.
         */
        private var SHARE="SHARE"
    }
}
