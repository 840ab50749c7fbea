/*
 * Holds the nullable fields of one account-cancellation request, passed to requestCancelAccount.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean

data class CancelAccountBean(
        var yhid: String?,
        var sjhm: String?,
        var yzm: String?,
        var smxxid: String?,
        var sfSaveSm: String?
)
