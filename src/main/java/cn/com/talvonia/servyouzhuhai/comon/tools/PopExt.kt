/*
 * Adds extensions that show or dismiss dialogs only while their Activity is not destroyed, and
 * that size a dialog's window. They also show a PopupWindow over a dimmed host window and place a
 * popup below an anchor. showCustomDialog, showSafeDialog and dismissSafeDialog all check
 * checkSafe first. showCustomPop and the dismiss listener it installs dim and restore the host
 * window through updateBackgroundAlpha.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow

import cn.com.talvonia.servyouzhuhai.comon.statusbar.StatusBarUtil

import com.app.baseframework.util.DevicesResolutionUtil

/**
 * 显示自定义dialog
 */
fun Dialog.showCustomDialog(gravity:Int = Gravity.BOTTOM,width:Int=DevicesResolutionUtil.getWidthPixels(context),maxHeight:(()->Int)? = null){
    // show() runs before the window attributes are changed, so the content view exists to be
    // measured below.
    if(this.checkSafe() && !this.isShowing){
        this.show()
        this.window?.apply {
            this.attributes.also { attr->
                attr.gravity=gravity
                attr.width=width
                // Without maxHeight the height wraps its content. Otherwise the content is
                // measured at the given width against the screen height minus the status bar, and
                // the smaller of the measured height and maxHeight() is used. For example, a
                // measured 900 with a maximum of 600 gives 600.
                attr.height=if(maxHeight==null)ViewGroup.LayoutParams.WRAP_CONTENT  else {
                    val widthSpec=View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY)
                    val heightSpec=View.MeasureSpec.makeMeasureSpec(DevicesResolutionUtil.getRealHeight(this@showCustomDialog.context)-StatusBarUtil.getInstance().getStatusBarHeight(this@showCustomDialog.context),View.MeasureSpec.UNSPECIFIED)
                    this@showCustomDialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).run {
                        this.measure(widthSpec,heightSpec)
                        val m=maxHeight.invoke()
                        if(this.measuredHeight<m) this.measuredHeight else m
                    }
                }
                // The attributes are assigned back so the window applies the new gravity and size.
                this@apply.attributes=attr
            }
        }
    }
}

/**
 * 此处会判定activity是否正常存活，才进行dialog弹框
 */
fun Dialog.showSafeDialog(){
    if(this.checkSafe()){
        if (!this.isShowing) {
            this.show()
        }
    }
}
/**
 * Unlike showSafeDialog, this does not check isShowing before dismissing.
 */
fun Dialog.dismissSafeDialog(){
    if(this.checkSafe()){
        this.dismiss()
    }
}

/**
 * 显示popupwindow
 * @param gravity 为Gravity.BOTTOM等位置
 * @param alpha 为填写透明度0~1，不需要时可以不填,1为不透明
 * @param x 横向偏移
 * @param y 纵向偏移
 */
fun PopupWindow.showCustomPop(
    v:View,
    window: Window,
    alpha:Float = 0.5F,
    gravity:Int = Gravity.BOTTOM,
    x:Int = 0,
    y:Int = 0
) {
    // Returning early when already showing keeps the existing dismiss listener from being
    // replaced.
    if(this.isShowing) return
    // The listener is set before showing, so the host window's alpha goes back to 1 on dismiss
    // whenever dimming was applied.
    this.setOnDismissListener {
        if(alpha!=1f){
            window.updateBackgroundAlpha(1f)
        }
    }
    this.showAtLocation(v,gravity,x,y)
    if(alpha!=1f){
        window.updateBackgroundAlpha(alpha)
    }
}

/**
 * 7.0及以上使用showAtLocation显示在anchor下方
 */
fun PopupWindow.showCustomDropDown(anchor: View){
    // On N and above the popup is placed at the anchor's screen x and at its screen y plus its
    // height; older versions use showAsDropDown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        showAtLocation(anchor, Gravity.NO_GRAVITY,loc[0], loc[1] + anchor.height)
    } else {
        showAsDropDown(anchor)
    }
}

/**
 * Sets the host window's alpha together with FLAG_DIM_BEHIND; the same path is used to restore the
 * alpha to 1.
 */
private fun Window.updateBackgroundAlpha(alpha:Float = 0.5F){
    this.also { w->
        w.attributes.also { attrs->
            attrs.alpha=alpha
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            w.attributes=attrs
        }
    }
}

/**
 * Exactly one ContextWrapper layer is unwrapped. A base that is an Activity gives true only while
 * it is not destroyed, and any other base gives true.
 */
private fun Dialog.checkSafe():Boolean{
    val baseContext: Context = this.context.run {
        if (this is ContextWrapper) this.baseContext else this
    }
    return (baseContext as? Activity)?.run {
        !isDestroyed
    }?:true
}
