package cn.com.talvonia.smgpush

/**
 * 推送注册结果回调
 **/

interface ISMGPushRegisterCallBack {
    /**
     *注册成功
     *@param deviceToken 设备device_token
     */
    fun iSuccess(deviceToken: String)

    /**
     *注册失败
     *@param errCode 失败错误码
     *@param errMsg 失败错误信息
     */
    fun iFailure(errCode: String?, errMsg: String?)
}
