/*
 * Controller contract: request an SMS code, then submit the real-name update with it.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.define

interface ICtrlCertUpdate {

    fun requestSms(identityId: String, phone: String)
    fun requestUpdateRealName(identityId: String, phone: String, code: String)
}
