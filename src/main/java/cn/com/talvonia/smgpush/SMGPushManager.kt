/*
 * Single entry point for push messaging that forwards calls to one backend, either the Umeng one
 * or the Getui one. initPush, called directly or through initUMPush or initGETUIPush, picks the
 * backend from the push type string and records the type. Until initPush runs, Umeng is the
 * default. The other methods delegate to currentPush, so initPush should come before registering,
 * tagging or binding; otherwise those calls reach the Umeng default. The Getui alias methods are
 * also gated on the recorded type. All of this state lives in this singleton object and is shared
 * by every caller.
 */
package cn.com.talvonia.smgpush

import android.content.Context
import cn.com.talvonia.smgpush.getui.ISMGGeTuiMessageCallBack
import cn.com.talvonia.smgpush.getui.SMGPushManageGetui
import cn.com.talvonia.smgpush.um.SMGPushManagerUM
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 * 上国税推送统一入口
 **/

object SMGPushManager : ISMGPushService {

    /**
     * The XG type has no branch in initPush, so passing it falls into the else case and selects
     * Umeng.
     */
    val PUSH_TYPE_XG = "XinGePush"
    val PUSH_TYPE_GETUI = "GETUIPush"
    val PUSH_TYPE_UM = "UMengPush"
    /**
     * The recorded type is read only by the two Getui alias methods. It starts as Umeng to match
     * the default currentPush.
     */
    private var CURRENT_PUSH_TYPE = PUSH_TYPE_UM


    /**
     * 当前接入的推送平台
     */
    private var currentPush: ISMGPushService = SMGPushManagerUM


    /**
     * 初始化支持友盟的push   SMGPushManager.PUSH_TYPE_UM
     */
    fun initUMPush(agreed: Boolean,
                   context: Context,
                   umAppKey: String,
                   umMessageSecret: String,
                   mobileBrandConfigBean: MobileBrandConfigBean?,
                   registerCallBack: ISMGPushRegisterCallBack?,
                   umengMessageHandler: UmengMessageHandler?,
                   umengNotificationClickHandler: UmengNotificationClickHandler?) {
        // Forwards to the nine-argument initPush with the Umeng type, so the Umeng backend is
        // selected before its init runs.
        initPush(agreed, PUSH_TYPE_UM,
                context,
                umAppKey,
                umMessageSecret, mobileBrandConfigBean,
                registerCallBack,
                umengMessageHandler,
                umengNotificationClickHandler)
    }

    /**
     * 初始化支持个推的push  SMGPushManager.PUSH_TYPE_GETUI
     */
    fun initGETUIPush(agreed: Boolean,
                      context: Context, ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack?) {
        // The message callback is handed to the Getui backend before initPush, and only when it is
        // non-null; a null skips the call.
        ismgGeTuiMessageCallBack?.let { SMGPushManageGetui.setMessageCallBack(it) }
        // Getui takes no keys here: it gets empty id and key strings and no brand config, register
        // callback or Umeng handlers.
        initPush(agreed, PUSH_TYPE_GETUI, context, "", "", null, null, null, null)
    }

    /**
     * 设置个推别名标志
     */
    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
        // Delegates to whichever backend is current, which is Umeng before any initPush.
        currentPush.setALIAS_TYPE(ALIAS_TYPE)
    }
    override fun getALIAS_TYPE(): String{
        return currentPush.getALIAS_TYPE()
    }
    /**
     * 初始化push组件
     * @param agreed 上国税push功能是否同意
     * @param pushType 推送方式[PUSH_TYPE_XG] [PUSH_TYPE_GETUI] [PUSH_TYPE_UM]
     * @param context 上下文
     * @param pushTypeAccessId 推送方式accessId
     * @param pushTypeAccessKey 推送方式accessKey
     */
    override fun initPush(agreed: Boolean,
                          pushType: String,
                          context: Context,
                          pushTypeAccessId: String,
                          pushTypeAccessKey: String,
                          mobileBrandConfigBean: MobileBrandConfigBean?) {
        // The six-argument form passes null for the register callback and for both Umeng handlers.
        initPush(agreed, pushType, context, pushTypeAccessId, pushTypeAccessKey, mobileBrandConfigBean, null, null, null)
    }

    /**
     * @param agreed 上国税push功能是否同意
     * 向当前push服务对应的平台初始化App, 未知的推送方式按友盟处理
     */
    override fun initPush(agreed: Boolean,
                          pushType: String,
                          context: Context,
                          pushTypeAccessId: String,
                          pushTypeAccessKey: String,
                          mobileBrandConfigBean: MobileBrandConfigBean?,
                          registerCallBack: ISMGPushRegisterCallBack?,
                          umengMessageHandler: UmengMessageHandler?,
                          umengNotificationClickHandler: UmengNotificationClickHandler?) {
        // The type is stored before the switch so that the else branch can overwrite it. For
        // example, pushType "XinGePush" ends with CURRENT_PUSH_TYPE = "UMengPush" and the Umeng
        // backend.
        CURRENT_PUSH_TYPE = pushType
        when (pushType) {
            PUSH_TYPE_UM -> {
                currentPush = SMGPushManagerUM
            }
            PUSH_TYPE_GETUI -> {
                currentPush = SMGPushManageGetui
            }
            else -> {
                currentPush = SMGPushManagerUM
                CURRENT_PUSH_TYPE = PUSH_TYPE_UM
            }
        }
        // The pushType string as given, not the normalized CURRENT_PUSH_TYPE, is passed on, so an
        // unknown type still reaches the Umeng backend unchanged.
        currentPush.initPush(
                agreed,
                pushType,
                context,
                pushTypeAccessId,
                pushTypeAccessKey,
                mobileBrandConfigBean,
                registerCallBack,
                umengMessageHandler,
                umengNotificationClickHandler)
    }

    /**
     * 初始化push服务基础前调用
     */
    override fun onCreate(context: Context) {
        // Reaches the backend selected so far; called before initPush, it reaches the Umeng
        // default.
        currentPush.onCreate(context)
    }

    /**
     * 注册到当前的push服务
     */
    override fun registerPush(context: Context) {
        // Registration, account and tag calls go to the backend chosen by the last initPush, each
        // overload mapping onto the same overload there.
        currentPush.registerPush(context)
    }

    /**
     * @param registerCallBack 注册回调
     * 注册到当前的push服务
     */
    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
        currentPush.registerPush(context, registerCallBack)
    }

    /**
     * @param account 账号
     */
    override fun registerPush(context: Context, account: String) {
        currentPush.registerPush(context, account)
    }

    /**
     * @param account 账号
     * @param registerCallBack 注册回调
     */
    override fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        currentPush.registerPush(context, account, registerCallBack)
    }

    /**
     * @param account 账号
     * 绑定其余账号
     */
    override fun appendAccount(context: Context, account: String) {
        currentPush.appendAccount(context, account)
    }

    /**
     * @param account          账号
     * @param registerCallBack 操作回调
     * 绑定其余账号,请在回调里再做其他操作
     */
    override fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        currentPush.appendAccount(context, account, registerCallBack)
    }

    /**
     * Returns whatever the current backend reports, which may be null.
     */
    override fun getDeviceToken(): String? {
        return currentPush.getDeviceToken()
    }

    /**
     * 解注册账号
     * @param account 解注册账号
     */
    override fun unRegisterPush(context: Context, account: String) {
        currentPush.unRegisterPush(context, account)
    }

    /**
     * 解注册账号
     */
    override fun unRegisterPush(context: Context) {
        currentPush.unRegisterPush(context)
    }

    /**
     * 设置Tag
     * @param tagName
     */
    override fun setTag(context: Context, tagName: String) {
        currentPush.setTag(context, tagName)
    }

    /**
     * 设置Tag
     * @param tags
     */
    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        currentPush.setTags(context, operateName, tags)
    }

    /**
     * 添加Tag
     * @param tags
     */
    override fun addTags(context: Context, operateName: String, tags: Set<String>) {
        currentPush.addTags(context, operateName, tags)
    }

    /**
     * 删除Tag
     * @param tagName
     */
    override fun deleteTag(context: Context, tagName: String) {
        currentPush.deleteTag(context, tagName)
    }

    /**
     * 清空Tag
     */
    override fun cleanTags(context: Context, operateName: String) {
        currentPush.cleanTags(context, operateName)
    }

    /**
     * 开启Debug
     */
    override fun openDebug(context: Context) {
        currentPush.openDebug(context)
    }

    /**
     * 消息处理类
     */
    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        // Unlike the alias methods, this is not gated on the push type, so it also reaches the
        // Getui backend when that one is current.
        currentPush.setUmengMessageHandler(umengMessageHandler)
    }

    /**
     * 消息通知点击时间处理类
     */
    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        currentPush.setUmengNotificationClickHandler(umengNotificationClickHandler)
    }

    /**
     * 绑定个推别名
     */
    override fun bindGeTuiAlias(context: Context, alias: String) {
        // Does nothing unless initPush selected Getui; with Umeng current, the alias call is
        // dropped without any callback or error.
        if (PUSH_TYPE_GETUI == CURRENT_PUSH_TYPE) {
            currentPush.bindGeTuiAlias(context, alias)
        }
    }

    /**
     * 解除绑定个推别名
     */
    override fun unBindGeTuiAlias(context: Context, alias: String) {
        // Gated the same way as bindGeTuiAlias, so unbinding is skipped when Umeng is current.
        if (PUSH_TYPE_GETUI == CURRENT_PUSH_TYPE) {
            currentPush.unBindGeTuiAlias(context, alias)
        }
    }
}
