/*
 * Runs a one-second countdown shown on a TextView. startCountDown disables that view and the
 * control views, then countingdown writes the count into a message template, decrements it and
 * posts a delayed message to the handler. The handler repeats that step until the counter reaches
 * 0, and then calls finish. finish, also reached through finishCountDown, drops pending messages,
 * re-enables the views and restores the label. The counter is shared by all these steps, and -1
 * means idle.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.meditor

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import com.example.servyouappzhuhai.R

/**
 * 倒计时的中介者
 */
class CountDownNewMediator {
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // With maxCountDown 3 the label shows 3, 2 and 1, and finish runs one second
                    // after 1. A message arriving after finish sees -1 and does nothing.
                    if (coutingdown > 0) {
                        countingdown()
                    } else if (coutingdown == 0) {
                        finish()
                    }
                }
            }
        }
    }
    private var maxCountDown = 99
    private lateinit var ctrlViews: List<View>
    private lateinit var destinyView: TextView
    private var mDisplayMessage: String? = null
    internal var coutingdown = -1

    private constructor()

    /**
     * Constructor
     * @param maxCountDown 倒计时时间
     * @param destinyView  倒计时状态的展示控件
     * @param ctrlViews    受控制件
     */
    constructor(maxCountDown: Int, destinyView: TextView?, vararg ctrlViews: View) {
        if (destinyView == null) {
            throw IllegalStateException("destinyView can not be null")
        }
        this.destinyView = destinyView
        this.ctrlViews = ctrlViews.toList()
        this.maxCountDown = maxCountDown
        mDisplayMessage = destinyView.context.resources.getString(R.string.view_enter_sms_count)
    }

    constructor(destinyView: TextView, vararg ctrlViews: View) : this(99, destinyView, *ctrlViews)

    fun startCountDown() {
        destinyView.isEnabled = false
        setCtrlViewEnabled(false)
        coutingdown = maxCountDown
        countingdown()
    }

    fun finishCountDown() {
        finish()
    }

    internal fun countingdown() {
        // Each {0} in the template is replaced by the current count before the counter drops.
        destinyView.text = mDisplayMessage!!.replace("{0}", (coutingdown).toString() + "", false)
        coutingdown--
        mHandler.sendEmptyMessageDelayed(1, 1000)
    }

    internal fun finish() {
        // Removing the pending messages stops the loop, even when this is called partway through a
        // count.
        coutingdown = -1
        mHandler.removeMessages(1)
        destinyView.isEnabled = true
        setCtrlViewEnabled(true)
        destinyView.setText(R.string.view_enter_sms)
    }

    private fun setCtrlViewEnabled(enabled: Boolean) {
        for (view in ctrlViews) {
            view.isEnabled = enabled
        }
    }
}
