/*
 * Base for one interceptor step: a subclass's onStart either shows a dialog or calls onFinish,
 * which forwards next to the listener set beforehand and does nothing if none is set.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.define

abstract class IDialogInterceptor {
    protected var mIDialogInterceptorListener: IDialogInterceptorListener? = null
    fun setIDialogInterceptorListener(listener: IDialogInterceptorListener) {
        mIDialogInterceptorListener = listener
    }

    open fun isNeedLogin(): Boolean {
        return false
    }

    abstract fun onStart()
    abstract fun onDismissDialog()
    abstract fun getInterceptorID(): String
    abstract fun onShowDialog()
    fun onFinish(next: Boolean) {
        if (null != mIDialogInterceptorListener) {
            mIDialogInterceptorListener!!.onFinish(next)
        }
    }
}
