/*
 * Shows a transparent dialog anchored to the bottom of the screen with one button per
 * ChooseItemBean, parsed from the JSON that newInstance puts into the arguments. Tapping an item
 * calls itemClickListener with that bean, then dismisses. Tapping the cancel button or the root
 * view also dismisses. onStart sizes the window to full width and content height and sets its
 * enter and exit animation.
 */
package com.app.baseframework.view.dialog.choosedialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.app.baseframework.R
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.view.dialog.choosedialog.define.ChooseItemClickListener

class ChooseItemDialog : DialogFragment() {
    var itemClickListener: ChooseItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.background_transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_choose_item, container)
        initView(rootView)

        // Window features have to be requested before the dialog content is set, and the dialog
        // sets its content only after this view is returned.
        dialog!!.window?.requestFeature(android.view.Window.FEATURE_NO_TITLE)

        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // A dialog that has no window fails here with NullPointerException instead of skipping
            // the layout step.
            val dialogWindow = dialog.window ?: throw NullPointerException()
            val lp = dialogWindow.attributes
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.BOTTOM
            dialogWindow.attributes = lp
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialogWindow.setWindowAnimations(R.style.dialogAnim)
        }
    }

    private fun initView(rootView: View) {
        // Taps on the root area outside the buttons dismiss the dialog. Buttons handle their own
        // clicks, so they do not reach this listener.
        rootView.setOnClickListener {
            dismiss()
        }
        isCancelable = true
        val closeBtn = rootView.findViewById<Button>(R.id.cancel_btn)!!
        closeBtn.setOnClickListener {
            dismiss()
        }

        val container = rootView.findViewById<LinearLayout>(R.id.choose_container)!!
        // Clears any existing children first so that items are not duplicated if initView runs
        // again.
        container.removeAllViews()
        val arguments = this.arguments
        if (arguments != null) {
            // Reads the "json" argument written by newInstance and adds one button per parsed
            // item, in list order.
            val dataArray = JsonUtil.getClazzByGson<ChooseItemBean>(arguments.getString("json"), ChooseItemBean::class.java) as List<ChooseItemBean>
            dataArray.forEach {
                container.addView(createItem(it))
            }
        }
    }

    private fun createItem(itemBean: ChooseItemBean): View {
        // Because the item is inflated with a null parent, layout attributes on the root of
        // choose_item are ignored, and addView uses default LinearLayout params.
        val view = LayoutInflater.from(activity).inflate(R.layout.choose_item, null, false)
        val btn = view.findViewById<Button>(R.id.item_btn)!!
        btn.text = itemBean.title
        // The bean is stored in the button's tag so the click handler can read it back without
        // capturing the loop variable.
        btn.tag = itemBean
        btn.setOnClickListener {
            val bean = it.tag as ChooseItemBean
            // Without a listener, a tap just dismisses the dialog.
            itemClickListener?.onClick(bean)
            dismiss()
        }
        return view
    }

    companion object {
        fun newInstance(json: String?): ChooseItemDialog {
            val dialog = ChooseItemDialog()
            val bundle = Bundle()
            bundle.putString("json", json)
            dialog.arguments = bundle
            return dialog
        }
    }
}
