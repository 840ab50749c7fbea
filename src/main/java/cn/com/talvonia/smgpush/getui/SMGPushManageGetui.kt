/*
 * Adapts the Getui push SDK to the app's ISMGPushService interface so callers can use Getui
 * through the same API as other push back ends. Almost every working method forwards to the
 * PushManager singleton: account registration becomes alias binding, and tag operations become one
 * setTag call with a whole Tag array. Each alias and tag call uses the current time in
 * milliseconds as its serial number. The object caches a device token, which is filled by
 * setDeviceToken or getClientid. A shared isDebug flag gates SDK log output.
 */
package cn.com.talvonia.smgpush.getui

import android.content.Context

import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack
import cn.com.talvonia.smgpush.ISMGPushService
import cn.com.talvonia.smgpush.MobileBrandConfigBean

import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

object SMGPushManageGetui : ISMGPushService {
    var isDebug = false
    val GETUITAG = "GETUI_PUSH_LOG"
    val TagSN = "GETUI_TAG_SN"
    val AliasSN = "GETUI_ALIAS_SN"
    override fun getALIAS_TYPE(): String {
        return ""
    }

    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
    }

    override fun onCreate(context: Context) {
    }

    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        pushTypeAccessId: String,
        pushTypeAccessKey: String,
        mobileBrandConfigBean: MobileBrandConfigBean?
    ) {
        // The nine-argument overload only passes the context on, so the access id, key, brand
        // config and agreement flag given here are not read.
        initPush(agreed, pushType, context, pushTypeAccessId, pushTypeAccessKey, mobileBrandConfigBean, null, null, null)
    }

    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {
        // Only the context reaches the SDK; agreed, the Umeng keys, brand config and all three
        // callbacks are ignored, and registerCallBack is never invoked.
        PushManager.getInstance().initialize(context)
    }

    override fun registerPush(context: Context) {
    }

    override fun registerPush(context: Context, account: String) {
        // With an account, registering binds that account as the Getui alias; the overloads
        // without an account do nothing.
        bindGeTuiAlias(context, account)
    }

    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
    }

    override fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        bindGeTuiAlias(context, account)
    }

    override fun getDeviceToken(): String? {
        return deviceToken
    }

    /**
     * Stays null until setDeviceToken or getClientid stores a value; getDeviceToken returns it
     * unchanged, so callers must handle null.
     */
    private var deviceToken: String? = null

    fun setDeviceToken(deviceToken: String) {
        this.deviceToken = deviceToken
    }

    override fun unRegisterPush(context: Context, account: String) {
        // With an account, only that alias is unbound and push stays on; the overload without an
        // account turns push off for the device instead.
        unBindGeTuiAlias(context, account)
    }

    override fun unRegisterPush(context: Context) {
        geTuiTurnOffPush(context)
    }

    override fun setTag(context: Context, tagName: String) {
        // Wraps the single name in a one-element array so it goes through the same array-based
        // setTag call as setTags.
        val tagParam = arrayOf(tagName)
        val tagArray = arrayOfNulls<Tag>(tagParam.size)
        var i = 0
        while (i < tagParam.size) {
            val getuiTag = Tag()
            getuiTag.name = tagParam[i]
            tagArray[i] = getuiTag
            i++
        }
        // The serial number is the call time in milliseconds, so two tag calls in the same
        // millisecond share a serial number.
        PushManager.getInstance().setTag(context, tagArray, System.currentTimeMillis().toString())
    }

    override fun addTags(context: Context, operateName: String, tags: Set<String>) {

    }

    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        val tagArray = arrayOfNulls<Tag>(tags.size)
        // elementAt walks the set from the start on every pass, and the tag order follows the
        // set's iteration order.
        for (i in tags.indices) {
            val getuiTag = Tag()
            getuiTag.name = tags.elementAt(i)
            tagArray[i] = getuiTag
        }
        PushManager.getInstance().setTag(context, tagArray, System.currentTimeMillis().toString())//SN用时间戳
    }

    override fun cleanTags(context: Context, operateName: String) {
        val tagArray = arrayOfNulls<Tag>(0)
        // Sends a zero-length array through the same setTag call that setTags uses.
        PushManager.getInstance().setTag(context, tagArray, System.currentTimeMillis().toString())//SN用时间戳
    }

    override fun deleteTag(context: Context, tagName: String) {
    }

    override fun openDebug(context: Context) {
        isDebug = true
        // isDebug is read for every message, so setting it back to false silences the logger
        // without registering it again.
        PushManager.getInstance().setDebugLogger(context) { msg ->
            if (isDebug) {
                GeTuiLogUtils.showGeTuiLogInfo(msg)
            }
        }
    }

    override fun appendAccount(context: Context, account: String) {
    }

    override fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
    }

    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        // Throws every time; code holding an ISMGPushService must not call either Umeng handler
        // setter on this implementation.
        throw  Exception("个推没有该功能")
    }

    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        throw  Exception("个推没有该功能")
    }

    override fun bindGeTuiAlias(context: Context, alias: String) {
        PushManager.getInstance().bindAlias(context, alias, System.currentTimeMillis().toString())//SN用时间戳
    }

    override fun unBindGeTuiAlias(context: Context, alias: String) {
        // Uses the same millisecond-timestamp serial number as bindGeTuiAlias.
        PushManager.getInstance().unBindAlias(context, alias, true, System.currentTimeMillis().toString())//SN用时间戳
    }

    fun geTuiTurnOnPush(context: Context) {
        PushManager.getInstance().turnOnPush(context)
    }

    fun geTuiTurnOffPush(context: Context) {
        PushManager.getInstance().turnOffPush(context)
    }

    fun geTuiSetSilentTime(context: Context, beginHour: Int, duration: Int): Boolean {
        // beginHour and duration go to the SDK unchecked, and the SDK's boolean result is returned
        // as is.
        return PushManager.getInstance().setSilentTime(context, beginHour, duration)
    }

    fun getClientid(context: Context): String {
        val clientid = PushManager.getInstance().getClientid(context)
        // Overwrites the cached token even when the SDK returns null, although the method itself
        // returns an empty string in that case.
        deviceToken = clientid//更新本地保存的DeviceToken
        return clientid ?: ""
    }

    fun isPushTurnedOn(context: Context): Boolean {
        return PushManager.getInstance().isPushTurnedOn(context)
    }

    fun checkManifest(context: Context) {
        try {
            // A failed manifest check is only printed to the log and never reaches the caller.
            PushManager.getInstance().checkManifest(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setMessageCallBack(ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack) {
        // The callback is stored on SMGGetuiIntentService, so later calls replace the earlier
        // callback.
        SMGGetuiIntentService.setCallBack(ismgGeTuiMessageCallBack)
    }
}
