/*
 * Queues dialog interceptors and shows them one at a time, in the order they were added. Each
 * queued interceptor gets the shared listener, and its onFinish callback dismisses and removes the
 * head of the queue. It then starts the next interceptor only when next is true. The isDoing flag
 * stops onStart from starting a second head while one is still running.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog

import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptorListener

import com.app.baseframework.util.StringUtil

import java.util.LinkedList

class DialogManager {

    private val mInterceptors = LinkedList<IDialogInterceptor>()

    private var isDoing: Boolean = false


    fun size() = mInterceptors.size

    /**
     * Drops any interceptor whose ID matches one already queued, so adding it again neither resets
     * its listener nor queues it twice.
     */
    fun addInterceptor(interceptor: IDialogInterceptor) {
        var isQueued = false
        for (i in 0 until mInterceptors.size) {
            if (StringUtil.equals(mInterceptors[i].getInterceptorID(), interceptor.getInterceptorID())) {
                isQueued = true
                break
            }
        }
        if (!isQueued) {
            interceptor.setIDialogInterceptorListener(mIDialogInterceptorListener)
            mInterceptors.addLast(interceptor)
        }
    }

    fun getInterceptor(interceptorID: String): IDialogInterceptor? {
        for (interceptor in mInterceptors) {
            if (StringUtil.equals(interceptor.getInterceptorID(), interceptorID)) return interceptor
        }

        return null
    }

    fun onStart() {
        this.onRun()
    }

    private fun onRun() {
        if (!isDoing && mInterceptors.isNotEmpty()) {
            isDoing = true
            mInterceptors.first().onStart()
        }
    }

    /**
     * Dismisses the head only when it needs login, and leaves it in the queue with isDoing
     * unchanged.
     */
    fun onLogout() {
        if (mInterceptors.isNotEmpty()) {
            val interceptor: IDialogInterceptor = mInterceptors.first()
            if (interceptor.isNeedLogin()) {
                interceptor.onDismissDialog()
            }
        }
    }

    private val mIDialogInterceptorListener = object: IDialogInterceptorListener {

        override fun onFinish(next: Boolean) {
            isDoing = false
            //当结束运行通知时，表示dialog已经dismiss,则移除拦截器
            if (mInterceptors.isNotEmpty()) {
                mInterceptors.first().onDismissDialog()
                mInterceptors.removeFirst()

                // When next is false the queue pauses until onStart is called again.
                if (next) {
                    onRun()
                }
            }
        }
    }

}
