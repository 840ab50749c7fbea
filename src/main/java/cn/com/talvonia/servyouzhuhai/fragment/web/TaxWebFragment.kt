/*
 * Shows a web page in an X5 WebView whose address comes from the fragment arguments. newInstance
 * stores the url under the "url" key. After the base class's own loadUrl runs, loadUrl applies
 * no-cache, non-zoomable, single-column settings and then loads that url.
 */
package cn.com.talvonia.servyouzhuhai.fragment.web

import android.os.Bundle
import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.x5web.WebX5Fragment
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 * 加载参数中url网页的fragment
 */
open class TaxWebFragment : WebX5Fragment() {

    companion object {
        /**
         * The url may be null and is stored as is; loadUrl later skips loading when it is blank.
         */
        fun newInstance(url: String?): TaxWebFragment {
            val mFragment = TaxWebFragment()
            val mBundle = Bundle()
            mBundle.putString("url", url)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    override fun loadUrl(webView: WebView) {
        super.loadUrl(webView)
        val mWebSettings = webView.settings
        // With LOAD_NO_CACHE, each load fetches the page instead of reusing the WebView cache.
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebSettings.defaultTextEncodingName = "UTF-8"
        mWebSettings.builtInZoomControls = false
        mWebSettings.setSupportZoom(false)
        mWebSettings.displayZoomControls = false
        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        arguments?.let {
            val url = it.getString("url")
            // A missing or blank url leaves the WebView without a page load from this method.
            if (StringUtil.isNotBlank(url)) {
                webView.loadUrl(url)
            }
        }
    }

    /**
     * The url passed in is not used; this reloads the argument url through loadUrl(webView) and
     * always returns true.
     */
    override fun loadUrl(webView: WebView, url: String?): Boolean {
        loadUrl(webView)
        return true
    }
}
