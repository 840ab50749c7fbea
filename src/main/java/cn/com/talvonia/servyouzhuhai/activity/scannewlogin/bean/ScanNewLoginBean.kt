/*
 * Holds the request body for app scan login: a QR code id and an optional dzswjTgc value,
 * serialized to JSON by the model.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean

data class ScanNewLoginBean(var qrCodeId: String,  var dzswjTgc: String?) {
}
