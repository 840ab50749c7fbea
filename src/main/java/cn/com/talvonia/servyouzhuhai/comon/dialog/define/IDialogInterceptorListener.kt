/*
 * Callback an interceptor calls through onFinish, carrying the next flag it reports.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.define

interface IDialogInterceptorListener {
    fun onFinish(next: Boolean)
}
