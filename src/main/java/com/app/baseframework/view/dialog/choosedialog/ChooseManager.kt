/*
 * Routes the action of a chosen menu item to registered interceptors. Every interceptor whose fit
 * accepts the action type runs, not only the first match. Interceptors added later run before
 * earlier ones, so after init the order is ChooseOpenView, ChooseOpenAppView, ChooseCopyUrl,
 * ChooseWebBrowser, ChooseRefresh. Activity results are sent to every interceptor, whatever its
 * type.
 */
package com.app.baseframework.view.dialog.choosedialog

import android.content.Context
import android.content.Intent
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseCopyUrl
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseOpenAppView
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseOpenView
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseRefresh
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseWebBrowser
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.x5web.X5WebUtil

/**
 * Web Choose Item 拦截器处理及分发
 */
object ChooseManager {
    val interceptors: ArrayList<AbsChooseInterceptor> = arrayListOf()

    init {
        addInterceptor(ChooseRefresh())
        addInterceptor(ChooseWebBrowser())
        addInterceptor(ChooseCopyUrl())
        addInterceptor(ChooseOpenAppView())
        addInterceptor(ChooseOpenView())
    }

    fun addInterceptor(interceptor: AbsChooseInterceptor) {
        // Inserting at index 0 makes the newest interceptor the first one checked.
        interceptors.add(0, interceptor)
    }

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        // An item with no actionType is ignored.
        val actionType = chooseItemBean.actionType ?: return
        interceptors.forEach {
            if (it.fit(actionType)) {
                it.doAction(context, chooseItemBean, webUtil)
            }
        }
    }

    /**
     * Same dispatch as the WebUtil overload, but for the X5WebUtil web view.
     */
    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        val actionType = chooseItemBean.actionType ?: return
        interceptors.forEach {
            if (it.fit(actionType)) {
                it.doAction(context, chooseItemBean, webUtil)
            }
        }
    }

    /**
     * Every interceptor receives the result without a fit check. Only a WebUtil variant exists.
     */
    fun broadcastActivityResult(requestCode: Int, resultCode: Int, data: Intent?, webUtil: WebUtil) {
        interceptors.forEach {
            it.onActivityResult(requestCode, resultCode, data, webUtil)
        }
    }

}
