package cn.com.talvonia.smgpush

import android.content.Context
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 * 推送服务接口
 **/

interface ISMGPushService {
    /**
     * 设置个推别名标志
     */
    fun setALIAS_TYPE(aliastype:String)
    /**
     * 获取个推别名标志
     */
    fun getALIAS_TYPE():String
    /**
     * 初始化push组件
     * @param agreed push功能是否同意
     * @param pushType 推送方式[PUSH_TYPE_XG] [PUSH_TYPE_GETUI] [PUSH_TYPE_UM]
     * @param context 上下文
     * @param pushTypeAccessId 推送方式accessId
     * @param pushTypeAccessKey 推送方式accessKey
     * @param mobileBrandConfigBean 华为小米魅族AccessId AccessKey
     */
    fun initPush(agreed: Boolean,
                 pushType: String,
                 context: Context,
                 pushTypeAccessId: String,
                 pushTypeAccessKey: String,
                 mobileBrandConfigBean: MobileBrandConfigBean?)

    /**
     * 初始化push组件
     * @param agreed push功能是否同意
     * @param pushType 推送方式[PUSH_TYPE_XG] [PUSH_TYPE_GETUI] [PUSH_TYPE_UM]
     * @param context 上下文
     * @param umAppKey 推送方式accessId
     * @param umMessageSecret 推送方式accessKey
     * @param mobileBrandConfigBean 华为小米魅族AccessId AccessKey
     */
    fun initPush(agreed: Boolean,
                 pushType: String,
                 context: Context,
                 umAppKey: String,
                 umMessageSecret: String,
                 mobileBrandConfigBean: MobileBrandConfigBean?,
                 registerCallBack: ISMGPushRegisterCallBack?,
                 umengMessageHandler: UmengMessageHandler?,
                 umengNotificationClickHandler: UmengNotificationClickHandler?)

    /**
     * 初始化push服务基础前
     */
    fun onCreate(context: Context)
    /**
     * 注册push服务
     */
    fun registerPush(context: Context)
    /**
     * 注册push服务
     */
    fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?)
    /**
     * 注册账号推送服务
     */
    fun registerPush(context: Context, account: String)
    /**
     * @param account 账号
     * 注册账号推送服务
     */
    fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?)
    /**
     * 添加新的账号
     */
    fun appendAccount(context: Context, account: String)

    /**
     * @param registerCallBack 推送操作回调
     * 添加新的账号
     */
    fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?)

    /**
     * 获取设备deviceToken
     */
    fun getDeviceToken(): String?

    /**
     * 解注册账号
     * @param account 解注册账号
     */
    fun unRegisterPush(context: Context, account: String)

    /**
     * 解注册账号
     */
    fun unRegisterPush(context: Context)

    /**
     * 设置Tag
     * @param tagName
     */
    fun setTag(context: Context, tagName: String)

    /**
     * 设置Tag
     * @param tags
     */
    fun setTags(context: Context,  operateName: String, tags: Set<String>)

    /**
     * Like setTags and cleanTags, this passes operateName through to the implementation unchanged.
     */
    fun addTags(context: Context, operateName: String, tags: Set<String>)
    /**
     * 删除Tag
     * @param tagName
     */
    fun deleteTag(context: Context, tagName: String)

    /**
     * 清空Tag
     */
    fun cleanTags(context: Context,  operateName: String)


    /**
     * 开启Debug
     */
    fun openDebug(context: Context)

    /**
     * Sets the handler for incoming Umeng messages. The same handler can also be passed to the
     * nine-argument initPush. Calls go to whichever implementation is current, so the handler only
     * takes effect if that implementation uses it.
     */
    fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler)

    /**
     * 消息通知点击时间处理类
     */
    fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler)

    /**
     * 绑定个推别名
     */
    fun bindGeTuiAlias(context: Context, alias: String)

    /**
     * 解除绑定个推别名
     */
    fun unBindGeTuiAlias(context: Context, alias: String)
}
