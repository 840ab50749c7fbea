/*
 * Shows a popup anchored at the bottom, built from layout_take_image, with three buttons that all
 * share the one click listener passed in, so that listener must tell the buttons apart by the
 * clicked view. onShow sets the window attributes and full width, sets the content, wires the
 * buttons, clears the background, blocks outside touches and installs the back-key listener before
 * showing the window.
 */
package cn.com.talvonia.servyouzhuhai.comon.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.app.baseframework.view.popupwindow.BasePopupWindow
import com.example.servyouappzhuhai.R

class TakeImageWindow : BasePopupWindow {

    var onClickListener: View.OnClickListener
    private var btn_save_image: Button? = null
    private var btn_parser_qr_code: Button? = null
    private var btn_cancel: Button? = null
    var activity : Activity

    constructor(activity: Activity, onClickListener: View.OnClickListener) : super(activity) {
        this.activity = activity
        this.onClickListener = onClickListener

    }

    override fun onShow() {
        setAttr()
        setWindowLength(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        this.setContentView(R.layout.layout_take_image)
        initView()
        mWindow.setBackgroundDrawable(null)
        mWindow.isOutsideTouchable = false// 设置菜单以外其他地方不可以点击
        setbackKeyListener()
        showAtLocation(mRoot, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * Called from onShow after setContentView. A button id missing from the layout leaves that
     * button null and without a listener.
     */
    fun initView() {
        btn_save_image = mRoot.findViewById(R.id.btn_save_image)
        btn_parser_qr_code = mRoot.findViewById(R.id.btn_parser_qr_code)
        btn_cancel = mRoot.findViewById(R.id.btn_cancel)
        btn_save_image?.setOnClickListener(onClickListener)
        btn_parser_qr_code?.setOnClickListener(onClickListener)
        btn_cancel?.setOnClickListener(onClickListener)
    }

}
