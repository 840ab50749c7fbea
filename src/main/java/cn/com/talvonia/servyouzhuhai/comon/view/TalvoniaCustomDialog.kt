/*
 * Builds a dialog from a DialogConfig when it is created. onCreate sets a fixed layout, shows or
 * hides the title and adds the caller's content view. It then fills the bottom container with one
 * button per ButtonStyle, placed in an equal-width row or a vertical stack as buttonOrientation
 * picks. createButton gives every button the same padding and text size, plus the style's text,
 * color, background and click action.
 */
package cn.com.talvonia.servyouzhuhai.comon.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.app.baseframework.util.DensityUtil
import com.example.servyouappzhuhai.R

class TalvoniaCustomDialog @JvmOverloads constructor(context: Context, private val dialogConfig: DialogConfig, style: Int = R.style.dialog_basicstyle) : Dialog(context, style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_talvonia_row_button_method)
        //设置标题
        if (dialogConfig.title.isEmpty()) {
            // An empty title makes the title view GONE, so it takes no space.
            findViewById<TextView>(R.id.tv_dialog_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_dialog_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dialog_title).text = dialogConfig.title
        }
        // The content view is added as it is, and a view that already has a parent cannot be
        // added, so each config's view can serve only one shown dialog.
        findViewById<LinearLayout>(R.id.ll_dialog_content_container).addView(dialogConfig.contentView)
        when (dialogConfig.buttonOrientation) {
            ButtonOrientation.HORIZONTAL -> {
                val llButtonsContainer = LinearLayout(context)
                llButtonsContainer.orientation = LinearLayout.HORIZONTAL
                for ((index, buttonStyle) in dialogConfig.buttonStyles.withIndex()) {
                    // Width MATCH_PARENT with weight 1 splits the row equally among the buttons.
                    val buttonLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    val margin = DensityUtil.dp2px(15f / 2)
                    // Buttons at even indices get a right margin and those at odd indices a left
                    // margin, each half of 15dp. With two buttons, index 0 gets 7.5dp on the right
                    // and index 1 gets 7.5dp on the left, so they sit 15dp apart.
                    if ((index + 1) % 2 == 0) {
                        buttonLp.leftMargin = margin
                    } else {
                        buttonLp.rightMargin = margin
                    }
                    llButtonsContainer.addView(createButton(context, buttonStyle), buttonLp)
                }
                findViewById<FrameLayout>(R.id.fl_bottom_btn_container).addView(llButtonsContainer)
            }
            ButtonOrientation.VERTICAL -> {
                val llButtonsContainer = LinearLayout(context)
                llButtonsContainer.orientation = LinearLayout.VERTICAL
                for (index in dialogConfig.buttonStyles.indices) {
                    val buttonLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Only the last button gets a 6dp top margin, and only when there are at least
                    // two buttons. With three buttons, indices 0 and 1 touch and index 2 sits 6dp
                    // lower.
                    if (index != 0 && index == dialogConfig.buttonStyles.size - 1) {
                        buttonLp.topMargin = DensityUtil.dp2px(6f)
                    }
                    llButtonsContainer.addView(createButton(context, dialogConfig.buttonStyles[index]), buttonLp)
                }
                findViewById<FrameLayout>(R.id.fl_bottom_btn_container).addView(llButtonsContainer)
            }
        }
    }

    private fun createButton(context: Context, buttonStyle: ButtonStyle): Button {
        val button = Button(context)
        val paddingVertical = DensityUtil.dp2px(10f)
        button.setPadding(0, paddingVertical, 0, paddingVertical)
        button.textSize = 15f
        button.setTextColor(buttonStyle.textColor)
        button.gravity = Gravity.CENTER
        button.text = buttonStyle.text
        button.setBackgroundResource(buttonStyle.bgRes)
        // The listener only passes the clicked view to the style's action and does not dismiss the
        // dialog itself.
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                buttonStyle.clickAction.invoke(v)
            }
        })
        return button
    }
}
