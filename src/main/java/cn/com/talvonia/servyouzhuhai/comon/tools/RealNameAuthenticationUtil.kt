/*
 * Builds the dialogs for the real-name face-recognition flow: a dialog for choosing how to verify,
 * a success dialog asking whether to add ID photo information, and a follow-up notice when the
 * user declines. Each dialog is a TalvoniaCustomDialog assembled from a DialogConfig of a title, a
 * message view of inflated TextViews with styled text, and a list of ButtonStyle entries whose
 * click lambdas run the caller's actions. The success path is chained: choosing "暂不补充" closes the
 * first dialog and opens the notice, and cancelAction runs only once that notice is confirmed.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talvonia.servyouzhuhai.comon.view.ButtonOrientation
import cn.com.talvonia.servyouzhuhai.comon.view.ButtonStyle
import cn.com.talvonia.servyouzhuhai.comon.view.DialogConfig
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaCustomDialog

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.DevicesResolutionUtil
import com.example.servyouappzhuhai.R

import kotlin.jvm.JvmStatic

object RealNameAuthenticationUtil {

    /**
     * 失败
     */
    const val FAIL = 3

    /**
     * 等待
     */
    const val WAIT = 2

    /**
     * 成功
     */
    const val SUCCESS = 1

    const val ALIPAY_AUTHENTICATION_FAIL = "认证失败"

    interface ResultCallBack {
        fun callBack(result: Int)
    }

    /**
     * 创建选择刷脸认证方式的弹窗
     */
    @JvmStatic
    fun createAuthenticationDialog(activity: Activity, turnToAliPayAction: () -> Unit, turnToSdkAction: () -> Unit): Dialog {
        // The dialog is returned without being shown, so the caller must show it. Its button
        // lambdas only run the given actions and never dismiss it, so closing it is left to those
        // actions or to the caller.
        val authenticationMethodDialogConfig = DialogConfig(
                "请选择刷脸认证方式",
                getAuthenticationMethodHintView(activity),
                getAuthenticationMethodButtonStyle(activity, turnToAliPayAction, turnToSdkAction)
        )
        return TalvoniaCustomDialog(activity, authenticationMethodDialogConfig)
    }

    @JvmStatic
    fun showAuthenticationSuccessDialog(activity: Activity, cancelAction: () -> Unit, confirmAction: () -> Unit) {
        // Declared nullable before the buttons because their click lambdas must dismiss a dialog
        // that can only be built after the button list exists. It is assigned below before the
        // dialog is shown, so by the time a button is clicked the !! finds a value.
        var dialog: Dialog? = null
        val messageView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
        }
        // Each line of the message is its own inflated TextView. The cast assumes the layout's
        // root view is a TextView and throws ClassCastException if it is not.
        messageView.addView(View.inflate(messageView.context, R.layout.layout_multiline_textview, null).let {
            (it as TextView).apply {
                text = "前往补充证件照信息？"
            }
            it
        })
        messageView.addView(View.inflate(messageView.context, R.layout.layout_multiline_textview, null).let {
            (it as TextView).apply {
                // The note is styled text: a bold "注:" label followed by the explanation, both in
                // the title_gray_content color.
                text = SpanUtils()
                        .append("注:")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .setFontSize(15, true)
                        .setBold()
                        .append("部分业务办理需要审核证件照信息")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .create()
            }
            it
        })
        val buttons =  arrayListOf<ButtonStyle>().apply {
            // The dialog is dismissed before the follow-up notice opens, so the two never stack.
            // The caller's cancelAction is deferred until the user confirms that notice.
            add(ButtonStyle("暂不补充", ContextCompat.getColor(activity, R.color.progress_main_color), R.drawable.shape_custom_dialog_cancel) {
                dialog!!.dismiss()
                showTemporaryNoSupplementDialog(activity) {
                    cancelAction()
                }
            })
            add(ButtonStyle("前往补充", ContextCompat.getColor(activity, com.talvonia.bundle.scan.R.color.white), R.drawable.selector_dialog_button_blue) {
                // This path has no follow-up: confirmAction runs immediately after the dismiss.
                dialog!!.dismiss()
                confirmAction()
            })
        }
        dialog = TalvoniaCustomDialog(activity, DialogConfig("实名认证成功", messageView, buttons, ButtonOrientation.HORIZONTAL)).apply {
            // Non-cancelable, so back or an outside tap cannot close it. The user must pick one of
            // the two buttons.
            setCancelable(false)
        }
        // The dialog is sized to 80% of the screen width, for example 0.8 × 1080 px = 864 px.
        val dialogWidth = (0.8f * DevicesResolutionUtil.getWidthPixels(activity)).toInt()
        dialog.showCustomDialog(Gravity.CENTER, dialogWidth, null)
    }

    /**
     * 选择【暂不补充】后的提示
     */
    private fun showTemporaryNoSupplementDialog(activity: Activity, cancelAction: () -> Unit) {
        // Uses the same late-assigned dialog pattern as the success dialog, so the button can
        // dismiss the dialog that contains it.
        var dialog: Dialog? = null
        // Orientation is not set, so this LinearLayout is horizontal. It holds a single TextView.
        val messageView = LinearLayout(activity)
        messageView.addView(View.inflate(messageView.context, R.layout.layout_multiline_textview, null).let {
            (it as TextView).apply {
                text = SpanUtils().append("后续需要补充证件照信息可在")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .append("【我的】-【个人信息】-【补充证件照信息】")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .setFontSize(15, true)
                        .setBold()
                        .append("处办理")
                        .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                        .create()
            }
            it
        })
        val buttons =  arrayListOf<ButtonStyle>()
        buttons.apply {
            add(ButtonStyle("确定", ContextCompat.getColor(activity, com.talvonia.bundle.scan.R.color.white), R.drawable.selector_dialog_button_blue) {
                dialog!!.dismiss()
                cancelAction()
            })
        }
        // The title is empty and the single "确定" button is laid out vertically. Because the dialog
        // is non-cancelable, that button is the only way out and the only route to cancelAction.
        dialog = TalvoniaCustomDialog(activity, DialogConfig("", messageView, buttons, ButtonOrientation.VERTICAL)).apply {
            setCancelable(false)
        }
        val dialogWidth = (0.8f * DevicesResolutionUtil.getWidthPixels(activity)).toInt()
        dialog.showCustomDialog(Gravity.CENTER, dialogWidth, null)
    }

    /**
     * The Alipay option comes first and direct SDK verification second. Each lambda only forwards
     * to its action.
     */
    private fun getAuthenticationMethodButtonStyle(activity: Activity, turnToAliPayAction: () -> Unit, turnToSdkAction: () -> Unit): List<ButtonStyle> =
            arrayListOf<ButtonStyle>().apply {
                add(ButtonStyle("前往支付宝认证", ContextCompat.getColor(activity, com.talvonia.bundle.scan.R.color.white), R.drawable.selector_dialog_button_blue) {
                    turnToAliPayAction()
                })
                add(ButtonStyle("直接认证", ContextCompat.getColor(activity, com.talvonia.bundle.scan.R.color.white), R.drawable.selector_dialog_button_blue) {
                    turnToSdkAction()
                })
            }

    /**
     * 刷脸认证方式提示View
     */
    private fun getAuthenticationMethodHintView(activity: Activity): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(View.inflate(activity, R.layout.layout_multiline_textview, null).apply {
            (this as TextView).text = getItemAuthenticationMethodHint(activity, "前往支付宝认证:", "  需要跳转及登录支付宝进行人脸识别验证，请确认当前登录支付宝账号的实名信息与上述填写的证件信息一致!")
        })
        // The second hint gets a 6 dp top margin to separate it from the first. The first hint is
        // added with default layout params.
        addView(View.inflate(activity, R.layout.layout_multiline_textview, null).apply {
            (this as TextView).text = getItemAuthenticationMethodHint(activity, "直接认证:", "使用证件信息和人脸识别验证。")
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = DensityUtil.dp2px(6f)
        })
    }

    /**
     * 单个条目提示
     */
    private fun getItemAuthenticationMethodHint(activity: Activity, title: String, detail: String): CharSequence {
        // Appends the title, then the detail text. Both are colored title_gray_content, and the
        // title is made bold.
        return SpanUtils().append(title)
                .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                .setFontSize(15, true)
                .setBold()
                .append(detail)
                .setForegroundColor(ContextCompat.getColor(activity, R.color.title_gray_content))
                .create()
    }
}
