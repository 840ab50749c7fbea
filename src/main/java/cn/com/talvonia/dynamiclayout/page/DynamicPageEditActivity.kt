/*
 * Shows the app-editing screen: a title bar with back, cancel and done controls above a container
 * that holds one DynamicEditPageFragment built from the data id extra. onStartEdit, from
 * DynamicPageEditEvent.StartEdit, switches the bar into editing mode. Cancel and done switch it
 * back and then forward to the fragment's onCancel or onCompeted. Each lifecycle override wraps
 * its super call in NBS tracing hooks.
 */
package cn.com.talvonia.dynamiclayout.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.com.talvonia.dynamiclayout.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * The route path equals the path part of DynamicConstantValue.moreItemPath.
 */
@Route(path = "/dynamicmodule/more")
class DynamicPageEditActivity : AppCompatActivity(), DynamicPageEditEvent.StartEdit {
    /**
     * Assigned only in init when a data id exists. Each handler checks it for null, and
     * onBackPressed reads its isEditing to choose between cancel and back.
     */
    var mFragment: DynamicEditPageFragment? = null

    companion object {
        //启动编辑页面
        fun lanch(context: Context, dataID: String) {
            val intent = Intent(context, DynamicPageEditActivity::class.java)
            intent.putExtra(DYNAMIC_KEY_DATAID, dataID)
            context.startActivity(intent)
        }

        const val DYNAMIC_KEY_DATAID = "DYNAMIC_KEY_DATAID"
        /**
         * Used as a result code: the done handler passes it to setResult, so a caller that started
         * this screen for a result gets 102.
         */
        const val DYNAMIC_KEY_EDIT_FINISH = 102
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super and ends after init, so the traced span covers inflation and
        // listener setup.
        NBSTraceEngine.startTracing("cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_page_edit)
        init()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun init() {
        // Null when the extra is missing. Then no fragment is added, mFragment stays null, the
        // back icon finishes the activity, and the other buttons only change the title bar.
        val dataID = intent?.extras?.getString(DYNAMIC_KEY_DATAID)
        //初始化各个组件
        this.findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // With a fragment, back is handed to its onBack, and this handler does not finish
                // the activity itself.
                if (mFragment != null) mFragment!!.onBack() else finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        this.findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Undoes the four changes made by onStartEdit before the fragment hears about the
                // cancel.
                findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCompeted).visibility = View.GONE
                findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_title).text =
                    resources.getString(R.string.dynamic_my_app)
                mFragment?.onCancel()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        this.findViewById<TextView>(R.id.tvCompeted).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The result is set before the bar is reset. Done itself does not finish the
                // activity.
                setResult(DYNAMIC_KEY_EDIT_FINISH)
                findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCompeted).visibility = View.GONE
                findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                findViewById<TextView>(R.id.tv_center_title).text =
                    resources.getString(R.string.dynamic_my_app)
                mFragment?.onCompeted()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        if (dataID != null) {
            val mFragmentTransaction = supportFragmentManager.beginTransaction()
            mFragment = DynamicEditPageFragment.newInstance(dataID)
            // replace drops any fragment already in flContainter, such as one restored after
            // recreation. commitAllowingStateLoss commits even after state was saved, though the
            // change can then be lost.
            mFragmentTransaction.replace(R.id.flContainter, mFragment!!)
            mFragmentTransaction.commitAllowingStateLoss()
        }

    }

    override fun onStartEdit() {
        // Cancel and done both reset these same four views. This title is a fixed string, while
        // theirs comes from a resource.
        this.findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        this.findViewById<TextView>(R.id.tvCompeted).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tv_center_title).text =
            "我的应用编辑"
    }

    override fun onBackPressed() {
        // While editing, back behaves like Cancel. Otherwise it goes through the back icon, which
        // calls mFragment.onBack, or finishes the activity when there is no fragment.
        // super.onBackPressed is never called here.
        if (mFragment != null && mFragment!!.isEditing) {
            this.findViewById<TextView>(R.id.tvCancel).performClick()
        } else {
            this.findViewById<ImageView>(R.id.ivBack).performClick()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press with NBS and returns super's result unchanged, so key handling is
        // not altered here.
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            "cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity"
        )
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity")
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // onStart and onStop report this class to NBSApplicationStateMonitor before super. Only
        // onStart has an end hook after super.
        NBSApplicationStateMonitor.getInstance()
            .activityStarted("cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()

    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
            .activityStopped("cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity")
        super.onStop()

    }
}
