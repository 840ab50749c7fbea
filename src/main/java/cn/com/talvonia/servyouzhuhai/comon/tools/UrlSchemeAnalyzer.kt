/*
 * Routes a link string to the right screen. A URL whose lowercased scheme is "gdtaxservice" is
 * sent as an ACTION_VIEW intent for another activity to handle. An http or https URL opens
 * TaxWebActivity with the URL and title passed as extras. Both routes start the activity for a
 * result in the calling Activity.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue

/**
 * url跳转解析类
 */
class UrlSchemeAnalyzer {

    companion object {

        fun analyzerUrl(context: Activity, url: String?, title: String?) {
            if(!TextUtils.isEmpty(url)) {
                // Lowercasing before parsing makes the scheme check case-insensitive. It also
                // lowercases the path and query that the first branch forwards.
                val uri = Uri.parse(url!!.toLowerCase())
                when {
                    // Failures such as having no app to handle the intent are caught and only
                    // printed, so the call returns quietly.
                    TextUtils.equals(uri.scheme, "gdtaxservice") -> try {
                        context.startActivityForResult(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url.toLowerCase())
                            ),
                            ConstantValue.ACTIVITY_REQUEST_CODE_URLSCHEME
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Other schemes, and an empty or null url, do nothing. Both branches use
                    // ACTIVITY_REQUEST_CODE_URLSCHEME.
                    URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) -> context.startActivityForResult(
                        Intent().apply {
                            putExtras(Bundle().apply {
                                // Here the original, un-lowercased url is passed. The title may be
                                // null.
                                putString("url", url)
                                putString("title", title)
                            })
                            setClass(context, TaxWebActivity::class.java)
                        },
                        ConstantValue.ACTIVITY_REQUEST_CODE_URLSCHEME
                    )
                }
            }
        }
    }
}
