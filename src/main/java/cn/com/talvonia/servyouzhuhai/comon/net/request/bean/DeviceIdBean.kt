/*
 * Holds a wrapped device_id plus a ts_msg string, both nullable.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

class DeviceIdBean {
    //被封装的deviceId
    var device_id: String? = null
    var ts_msg: String? = null
}
