/*
 * Shows a privacy-policy prompt whose message text holds two clickable titles and has two buttons.
 * Tapping a title opens the TaxWebView activity with that title and its address. Cancel exits the
 * whole application through BaseApplication. Confirm dismisses the dialog and then notifies the
 * registered IPrivacyPolicyListener. onStart sets the window width, onCreateView removes the title
 * bar, and onViewCreated wires up the buttons and text spans. NBS tracing calls bracket each
 * lifecycle method.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class PrivacyPolicyDialog : DialogFragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Optional: when it is unset, confirm still dismisses the dialog but nothing else is notified.
     */
    private var iPrivacyPolicyListener: IPrivacyPolicyListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "cn.com.talvonia.servyouzhuhai.comon.dialog.PrivacyPolicyDialog")
        super.onStart()
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // The width is a fraction of the screen, for example (1080 * 0.85).toInt() = 918
            // pixels on a 1080-pixel-wide display. The height wraps the content.
            dialog!!.window!!.setLayout((dm.widthPixels * 0.85).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT)
        }
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "cn.com.talvonia.servyouzhuhai.comon.dialog.PrivacyPolicyDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
                "cn.com.talvonia.servyouzhuhai.comon.dialog.PrivacyPolicyDialog", container)
        val view = inflater.inflate(R.layout.dialog_privacy_policy, container) as LinearLayout
        // requestFeature has to run before the window gets its content, and DialogFragment only
        // sets that content after onCreateView returns.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                "cn.com.talvonia.servyouzhuhai.comon.dialog.PrivacyPolicyDialog")
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                BaseApplication.onExitApplication()
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Both link spans go onto this one SpannableString. setupSpan looks up its offsets in the
        // same string resource, so the positions line up with this text.
        val spanString = SpannableString(resources.getString(R.string.private_policy))
        setupSpan(spanString, "《广东税务APP隐私政策》", "广东税务APP隐私政策",
                "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/privacy_policy.html")
        setupSpan(spanString, "《广东省电子税务局用户服务协议》", "广东省电子税务局用户服务协议",
                "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/yhxy.html")
        // LinkMovementMethod lets the ClickableSpans in tv_msg receive taps. Without it the titles
        // would only be coloured.
        requireView().findViewById<TextView>(R.id.tv_msg).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_msg).text = spanString
        requireView().findViewById<TextView>(R.id.tv_msg).setHintTextColor(resources.getColor(R.color.translucent_white))
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // The dialog is dismissed before the callback runs. Allowing state loss means this
                // still works after the host has saved its state.
                dismissAllowingStateLoss()
                iPrivacyPolicyListener?.iAgree()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * Adds the fragment in its own transaction using commitAllowingStateLoss, so showing it after
     * onSaveInstanceState does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * The span covers the first occurrence of targetString as the range [start, end). For example,
     * a 12-character target found at index 5 spans 5 to 17. The click span and the colour span
     * share that range.
     */
    private fun setupSpan(spanString: SpannableString, targetString: String, title: String, url: String) {
        val source = resources.getString(R.string.private_policy)
        val start = source.indexOf(targetString)
        val end = source.indexOf(targetString) + targetString.length
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget, this)
                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putString("url", url)
                // Hands the title and url to the web view as the bundle extras "title" and "url".
                SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(TaxWebView::class.java).addBundle(bundle))
                NBSActionInstrumentation.onClickEventExit()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Turns off the default link underline. The link colour comes from the separate
                // ForegroundColorSpan.
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(resources.getColor(cn.com.talvonia.smgpush.R.color.colorAccent)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    fun setIPrivacyPolicyListener(listener: IPrivacyPolicyListener) {
        this.iPrivacyPolicyListener = listener
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
                "cn.com.talvonia.servyouzhuhai.comon.dialog.PrivacyPolicyDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
                "cn.com.talvonia.servyouzhuhai.comon.dialog.PrivacyPolicyDialog")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Implemented by the host and called once the user confirms.
     */
    interface IPrivacyPolicyListener {
        fun iAgree()
    }

}
