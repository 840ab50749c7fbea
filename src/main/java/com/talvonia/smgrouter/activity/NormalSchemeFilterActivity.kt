/*
 * Takes the URI from the launching intent, asks SMGRouterManager to turn it into a Postcard, and
 * navigates with it. The activity finishes when no Postcard comes back, and again once the route
 * arrives or is lost.
 */
package com.talvonia.smgrouter.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.talvonia.smgrouter.SMGRouterManager

class NormalSchemeFilterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the launching intent carries no data URI.
        val uri: Uri = intent.data!!
        val postcard = SMGRouterManager.getInstance().onAction(uri)
        if (postcard == null) {
            finish()
            return
        }
        postcard?.navigation(
            this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    finish()
                }

                override fun onLost(postcard: Postcard) {
                    finish()
                }
            }
        )
    }

}
