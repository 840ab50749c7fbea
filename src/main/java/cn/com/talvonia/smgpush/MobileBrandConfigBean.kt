package cn.com.talvonia.smgpush

/**
 * 手机品牌配置信息
 **/

data class MobileBrandConfigBean(var hwAccessId: String?,
                                 var hwAccessKey: String?,
                                 var miAccessId: String?,
                                 var miAccessKey: String?,
                                 var mzAccessId: String?,
                                 var mzAccessKey: String?)
