/*
 * Shows one dropdown list popup under an anchor view and fades the activity window while it is
 * open. show resets the shared state, creates a new PopupWindow and PopupAnimUtil, and stores the
 * data and the caller's listener. It then calls initPopup to build and show the window, and
 * toggleBright to start the fade. A row tap forwards to the stored listener and then dismisses.
 * Dismissal runs toggleBright again and clears the shared fields only if the dismissed window is
 * still the current one.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.popupwindow

import android.animation.Animator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.servyouappzhuhai.R

object PopupWindowUtil {

    private var mPopupWindow: PopupWindow? = null
    private var animUtil: PopupAnimUtil? = null
    private var datas: List<PopupDataBean>? = null
    private var itemClickListener: ItemClickListener? = null

    /**
     * False means the next toggleBright dims the window; it flips when each animation ends.
     */
    private var bright = false
    private var bgAlpha = 1f
    private var DURATION: Long = 300
    private var START_ALPHA = 0.4f
    private var END_ALPHA = 1f

    interface ItemClickListener {
        fun onItemClicked(view: View, position: Int, data: PopupDataBean)
    }

    fun show(activity: Activity, anchor: View, datas: List<PopupDataBean>, itemClickListener: ItemClickListener) {
        mPopupWindow = null
        animUtil = null
        mPopupWindow = PopupWindow(activity)
        animUtil = PopupAnimUtil()
        // Must be set before initPopup runs, because the adapter is built from datas.
        PopupWindowUtil.datas = datas
        setItemClickListener(itemClickListener)
        initPopup(activity, anchor)
        toggleBright(activity)
    }

    private fun initPopup(activity: Activity, anchor: View) {
        if (mPopupWindow != null) {
            // Inflated with no parent, so the WRAP_CONTENT sizes below decide the window size.
            mPopupWindow!!.contentView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_add_standard, null)
            mPopupWindow!!.width = WindowManager.LayoutParams.WRAP_CONTENT
            mPopupWindow!!.height = WindowManager.LayoutParams.WRAP_CONTENT
            val popupView: View = mPopupWindow!!.contentView
            //初始化view
            initPopupData(activity, popupView)
            //背景、响应
            mPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //动画
            mPopupWindow!!.animationStyle = R.style.pop_add_standard
            //设置咪焦点可以响应返回
            mPopupWindow!!.isFocusable = true
            mPopupWindow!!.isTouchable = true
            //点击外部消失
            mPopupWindow!!.isOutsideTouchable = true
            //显示位置
            mPopupWindow!!.showAsDropDown(anchor, -100, 0)
            // Captured so that a late dismiss of an older popup, after show has replaced it, does
            // not wipe the newer popup's state; brightness is still toggled first.
            val popup = mPopupWindow
            mPopupWindow!!.setOnDismissListener {
                toggleBright(activity)
                if (mPopupWindow === popup) {
                    mPopupWindow = null
                    animUtil = null
                    datas = null
                    itemClickListener = null
                }
            }
        }
    }

    private fun initPopupData(activity: Activity, popupView: View) {
        val recyclerview = popupView.findViewById<RecyclerView>(R.id.rv_popup)
        val adapter = PopupDataAdapter(datas)
        adapter.setItemClickListener(object : PopupDataAdapter.ItemClickListener {
            override fun onItemClicked(view: View, position: Int, data: PopupDataBean) {
                itemClickListener?.onItemClicked(view, position, data)
                // Dismissing here fires the dismiss listener, which restores brightness and clears
                // the state.
                mPopupWindow?.dismiss()
            }
        })
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(activity)
    }

    internal fun toggleBright(activity: Activity) {
        // Does nothing while animUtil is null, as it is after the current popup has been
        // dismissed.
        animUtil?.let { animUtil ->
            animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION)
            animUtil.addUpdateListener(object : PopupAnimUtil.UpdateListener {
                override fun progress(progress: Float) {
                    // Dims the window while not bright, brightens it back otherwise
                    bgAlpha = if (bright) progress else START_ALPHA + END_ALPHA - progress
                    backgroundAlpha(activity, bgAlpha)
                }
            })
            animUtil.addEndListner(object : PopupAnimUtil.EndListener {
                override fun endUpdate(animator: Animator) {
                    // Flipping only at the end makes the next call run the opposite fade.
                    bright = !bright
                }
            })
            animUtil.startAnimator()
        }
    }

    internal fun backgroundAlpha(activity: Activity, bgAlpha: Float) {
        // Sets alpha on the whole activity window, so all of its content fades, not only the area
        // behind the popup.
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun setItemClickListener(itemClickListener: ItemClickListener) {
        PopupWindowUtil.itemClickListener = itemClickListener
    }
}
