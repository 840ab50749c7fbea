/*
 * Model contract: sends the confirmation info to the server for checking.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

interface IModelCardCert {
    fun checkCertInfo(confirmCertInfo: ConfirmCertInfo)
}
