package cn.com.talvonia.servyouzhuhai.comon.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity

/**
 * url跳转解析类
 */
class UrlSchemeAnalyzer {

    companion object {

        fun analyzerUrl(context: Activity, url: String?, title: String?) {
            if(!TextUtils.isEmpty(url)) {
                // The whole URL is lowercased, so the scheme match ignores case. The path and
                // query passed on are lowercased too.
                val parse = Uri.parse(url!!.toLowerCase())
                when {
                    // Any failure to launch, such as no app handling the scheme, is caught and
                    // only printed.
                    TextUtils.equals(parse.scheme, "gdtaxservice") -> try {
                        context.startActivityForResult(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url.toLowerCase())
                            ),
                            10002
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Other schemes, and an empty or null url, do nothing. Both branches use
                    // request code 10002.
                    URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) -> context.startActivityForResult(
                        Intent().apply {
                            putExtras(Bundle().apply {
                                putString("url", url)
                                putString("title", title)
                            })
                            setClass(context, TaxWebActivity::class.java)
                        },
                        10002
                    )
                }
            }
        }
    }
}
