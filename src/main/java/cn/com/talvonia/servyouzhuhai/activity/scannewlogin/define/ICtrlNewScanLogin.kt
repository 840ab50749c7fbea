/*
 * Extends ICtrlScanLogin with two callbacks for app scan login without a dzswjTgc value: one sends
 * the request, the other reports its success.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.ICtrlScanLogin

interface ICtrlNewScanLogin: ICtrlScanLogin {
    /** 展示成功*/
    fun scanLoginSuccessWithoutTgc()
    /** 只调接口，不返回前一个页面*/
    fun requestScanWithoutTgc()
}
