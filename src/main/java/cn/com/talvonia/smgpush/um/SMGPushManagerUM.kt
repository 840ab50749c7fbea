/*
 * Puts the Umeng push SDK behind ISMGPushService as a single process-wide object. initPush either
 * pre-initialises without consent (ACCS channel config plus UMConfigure.preInit) or, with consent,
 * starts a background init that configures PushAgent, requests a device token and tries the Xiaomi
 * and Huawei vendor channels. The registration outcome is kept in isRegisterFinished and
 * deviceToken, so a callback supplied later gets the stored result at once or waits for it. The
 * alias, tag and handler methods all go through mPushAgent, so they need a prior initPush with
 * agreed set to true.
 */
package cn.com.talvonia.smgpush.um

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack
import cn.com.talvonia.smgpush.ISMGPushService
import cn.com.talvonia.smgpush.MobileBrandConfigBean

import com.taobao.accs.ACCSClient
import com.taobao.accs.AccsClientConfig
import com.taobao.agoo.TaobaoRegister
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.common.inter.ITagManager
import com.umeng.message.tag.TagManager

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * The object holds mPushAgent, obtained from a Context, for the life of the process, so the lint
 * warning about static fields is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object SMGPushManagerUM : ISMGPushService {

    val TAG = "UMPush"
    val CHANNEL = "Talvonia"

    /**
     * Assigned only by initPush with consent and by init; alias, tag and handler calls made before
     * that throw UninitializedPropertyAccessException, including after a preInit-only start.
     */
    private lateinit var mPushAgent: PushAgent

    /**
     * Only gates the log lines in the register callbacks; openDebug sets it and nothing here
     * clears it.
     */
    private var isDebug = false

    /**
     * 注册回调
     */
    private var registerCallBack: ISMGPushRegisterCallBack? = null
    //注册是否完成
    @Volatile
    private var isRegisterFinished: Boolean = false
    //token
    @Volatile
    private var deviceToken: String? = null
    //别名类型 可自定义
    private var ALIAS_TYPE = "自定义别名"
    private var umengMessageHandler: UmengMessageHandler? = null
    private var umengNotificationClickHandler: UmengNotificationClickHandler? = null

    /**
     * The alias type goes with every setAlias, addAlias and deleteAlias call, so unRegisterPush
     * removes an alias only if the same type is current as when it was set.
     */
    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
        this.ALIAS_TYPE = ALIAS_TYPE
    }

    override fun getALIAS_TYPE(): String {
        return this.ALIAS_TYPE
    }

    /**
     * 初始化推送，建议放在application的onCreate方法里
     * @param agreed Boolean            是否同意隐私协议
     * @param pushType String           推送类型
     * @param context Context           上下文
     * @param pushTypeAccessId String   推送AccessID
     * @param pushTypeAccessKey String  推送接入Key
     * @param mobileBrandConfigBean : MobileBrandConfigBean? 厂商推送配置
     * 小米：mobileBrandConfigBean?.getMiAccessId()
     * 华为：mobileBrandConfigBean?.getHwAccessId()
     */
    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        pushTypeAccessId: String,
        pushTypeAccessKey: String,
        mobileBrandConfigBean: MobileBrandConfigBean?
    ) {
        // Passes null for the callback and both handlers, so the registration result can only be
        // picked up later through registerPush(context, callback).
        initPush(
            agreed,
            pushType,
            context,
            pushTypeAccessId,
            pushTypeAccessKey,
            mobileBrandConfigBean,
            null,
            null,
            null
        )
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
        //在该游 需要用户同意隐私政策之后，再进行初始化PushSDK的操作，
        if (!agreed) {
            //虽然用户未同意隐私政策协议内容，但我们仍需要初始化组件化基础库，方便我们后续调用
            //推送相关接口，详情请参考下面的内容
            preInit(
                context,
                umAppKey,
                umMessageSecret,
                mobileBrandConfigBean,
                registerCallBack,
                umengMessageHandler,
                umengNotificationClickHandler
            )
        }
        if (agreed) {
            // Once consent is given, init runs on a new thread; mPushAgent is set here first, so
            // the methods below can use it as soon as initPush returns.
            mPushAgent = PushAgent.getInstance(context)
            // init runs off the calling thread, so the token and isRegisterFinished arrive
            // asynchronously; callers learn the result only through registerCallBack or
            // setRegisterCallBack.
            Thread(Runnable {
                init(
                    context,
                    umAppKey,
                    umMessageSecret,
                    mobileBrandConfigBean,
                    registerCallBack,
                    umengMessageHandler,
                    umengNotificationClickHandler
                )
            }).start()
        }
    }

    /**
     * 由于可能在SDK集成的时候遇到用户未同意弹窗，在用户拒绝后，集成SDK的企业可想进行后续操作，
     * 故PushSDK提供了preInit预初始化接口供接入使用。该接口不会初始化PushSDK。若后续同意，则调用init接口进行初始化
     */
    private fun preInit(
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {

        // ACCS setup failures are printed and swallowed so that UMConfigure.preInit below still
        // runs.
        try {
            //初始化ACCS通道
            val builder = AccsClientConfig.Builder()
            //设置友盟appkey
            builder.setAppKey("umeng:$umAppKey")
            builder.setAppSecret(umMessageSecret)
            //accs容灾的标识
            builder.setTag("default")
            ACCSClient.init(context, builder.build())
            // Repeats the tag string given to the builder above.
            val tag = "default"
            TaobaoRegister.setAccsConfigTag(context, tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Pre-initialisation only; no PushAgent is fetched and no token is requested on this path.
        UMConfigure.preInit(context, umAppKey, CHANNEL)

    }

    /**
     * 显式地调用SDK的init函数，需要传入在友盟后台申请的App Key和 App Secret。
     * 第三个参数是必须的，填写对应的渠道名称，可以为空字符串，但不能为null。
     */
    internal fun init(
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {

        /**
         * 初始化common库
         * 参数1:上下文，必须的参数，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数5:Push推送业务的secret 填充Umeng Message Secret对应信息
         */
        UMConfigure.init(
            context,
            umAppKey,
            CHANNEL,
            UMConfigure.DEVICE_TYPE_PHONE,
            umMessageSecret
        )

        //获取消息推送代理示例
        mPushAgent = PushAgent.getInstance(context)
        //设置免打扰模式
        mPushAgent.setNoDisturbMode(0, 0, 0, 0)
        mPushAgent.setMuteDurationSeconds(1)
        mPushAgent.setDisplayNotificationNumber(0)
        mPushAgent.setNotificationPlaySound(1)

        // A null handler leaves whatever handler the agent already has; it does not clear it.
        if (umengMessageHandler != null)
            mPushAgent.messageHandler = umengMessageHandler

        if (umengNotificationClickHandler != null)
            mPushAgent.notificationClickHandler = umengNotificationClickHandler

        // Assigned unconditionally, so a callback stored through setRegisterCallBack before this
        // thread reaches this line is replaced, even by null.
        this.registerCallBack = registerCallBack
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(object : IUmengRegisterCallback {

            // Both fields are written before the callback fires, so a callback that calls
            // getDeviceToken, or a later setRegisterCallBack, already sees the token.
            override fun onSuccess(deviceToken: String) {
                isRegisterFinished = true
                this@SMGPushManagerUM.deviceToken = deviceToken
                this@SMGPushManagerUM.registerCallBack?.iSuccess(deviceToken)
                if (isDebug) {
                    Log.i(TAG, "友盟推送注册成功：deviceToken：-------->  $deviceToken")
                }
            }

            // deviceToken is left unchanged here, so a later setRegisterCallBack reports iFailure
            // with empty strings; errCode and errDesc reach only the callback present now.
            override fun onFailure(errCode: String, errDesc: String) {
                isRegisterFinished = true
                this@SMGPushManagerUM.registerCallBack?.iFailure(errCode, errDesc)
                if (isDebug) {
                    Log.e(TAG, "友盟推送注册失败：-------->  s:$errCode,s1:$errDesc")
                }
            }
        })

        // Vendor channels are tried only after the Umeng register call has been issued; any
        // exception here is printed and does not undo that registration.
        try {
            //小米推送
            initMiPush(context, mobileBrandConfigBean?.miAccessId, mobileBrandConfigBean?.miAccessKey)
            //华为推送
            initHWPush(context, mobileBrandConfigBean?.hwAccessId)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 小米推送
     */
    private fun initMiPush(context: Context, miAccessId: String?, miAccessKey: String?) {
        // Both values must be non-null and non-empty; otherwise the Xiaomi channel is skipped
        // silently.
        if (TextUtils.isEmpty(miAccessId) || TextUtils.isEmpty(miAccessKey)) {
            return
        }
        // Catching NoClassDefFoundError lets the app run without the Xiaomi library on the
        // classpath.
        try {
            MiPushRegistar.register(context, miAccessId, miAccessKey)
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun initHWPush(context: Context, hwAccessId: String?) {
        // hwAccessId only gates the call; it is not passed on, since HuaWeiRegister.register takes
        // only the Application.
        if (TextUtils.isEmpty(hwAccessId)) {
            return
        }
        try {
            // The Application object is taken from the application context of the given context.
            HuaWeiRegister.register(context.applicationContext as Application)
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * 统计App启动数据 所有ure函数都需要在Application的onCreate里面调用
     * @param context Context
     */
    override fun onCreate(context: Context) {
        // Fetches the agent directly rather than through mPushAgent, so it works before initPush.
        PushAgent.getInstance(context).onAppStart()
    }


    /**
     * 注册推送，在初始化push服务后调用
     */
    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
        // Does not start a registration; it only attaches the callback to the one that init
        // starts.
        setRegisterCallBack(registerCallBack)
    }

    internal fun setRegisterCallBack(registerCallBack: ISMGPushRegisterCallBack?) {
        // Example: after success with token "abc", the callback gets iSuccess("abc") at once;
        // after a failure it gets iFailure("", ""); before completion it is stored, replacing the
        // previous one, and a null argument keeps the old one.
        if (isRegisterFinished) {
            if (!TextUtils.isEmpty(deviceToken) && deviceToken != null && registerCallBack != null)
                registerCallBack.iSuccess(deviceToken!!)
            else if (registerCallBack != null)
                registerCallBack.iFailure("", "")
        } else if (registerCallBack != null)
            this.registerCallBack = registerCallBack
    }

    override fun registerPush(context: Context, account: String) {
        registerPush(context, account, null)
    }

    /**
     * Enabling must succeed before the alias is set; this path uses setAlias, while appendAccount
     * uses addAlias with the same type.
     */
    override fun registerPush(
        context: Context,
        account: String,
        registerCallBack: ISMGPushRegisterCallBack?
    ) {
        mPushAgent.enable(object : IUmengCallback {
            override fun onSuccess() {
                mPushAgent.setAlias(account, ALIAS_TYPE, object : UTrack.ICallBack {
                    override fun onMessage(isSuccess: Boolean, message: String) {
                        // On success the caller receives the registration state, not the alias
                        // result: the stored token, iFailure("", ""), or a deferred callback if
                        // registration is still running.
                        if (isSuccess)
                            setRegisterCallBack(registerCallBack)
                        else
                            registerCallBack?.iFailure("", message)
                    }
                })
            }

            // errCode and errDesc are nullable here and are passed on unchanged.
            override fun onFailure(errCode: String?, errDesc: String?) {
                registerCallBack?.iFailure(errCode, errDesc)
            }
        })
    }

    override fun appendAccount(context: Context, account: String) {
        appendAccount(context, account, null)
    }

    override fun appendAccount(
        context: Context,
        account: String,
        registerCallBack: ISMGPushRegisterCallBack?
    ) {
        // Same enable-then-alias order as registerPush, but the alias is added through addAlias.
        mPushAgent.enable(object : IUmengCallback {
            override fun onSuccess() {
                mPushAgent.addAlias(account, ALIAS_TYPE, object : UTrack.ICallBack {
                    override fun onMessage(isSuccess: Boolean, message: String) {
                        if (isSuccess)
                            setRegisterCallBack(registerCallBack)
                        else
                            registerCallBack?.iFailure("", message)
                    }
                })
            }

            override fun onFailure(errCode: String?, errDesc: String?) {
                registerCallBack?.iFailure(errCode, errDesc)
            }
        })
    }

    override fun getDeviceToken(): String? {
        return deviceToken
    }

    /**
     * Does nothing for this backend; only the account overload removes anything.
     */
    override fun unRegisterPush(context: Context) {
    }

    override fun unRegisterPush(context: Context, account: String) {
        // The delete result is ignored, so callers get no confirmation.
        mPushAgent.deleteAlias(account, ALIAS_TYPE, object : UTrack.ICallBack {
            override fun onMessage(isSuccess: Boolean, message: String) {}
        })
    }

    /**
     * No-op in this backend, as are the two GeTui alias methods below.
     */
    override fun registerPush(context: Context) {}

    override fun bindGeTuiAlias(context: Context, alias: String) {}

    override fun unBindGeTuiAlias(context: Context, alias: String) {}

    /**
     * 设置tag
     */
    override fun setTag(context: Context, tagName: String) {
        // Adds without removing existing tags; the empty operateName does not matter because
        // addTags never reads it.
        addTags(context, "", mutableSetOf(tagName))
    }

    /**
     * 清除已有tag后设置新的tag
     */
    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        // Example: server tags {a, b} with tags {b, c} deletes a, then adds b and c; if the fetch
        // fails, nothing is deleted but the adds still run.
        mPushAgent.tagManager.getTags(object : TagManager.TagListCallBack {
            override fun onMessage(isSuccess: Boolean, tagsList: List<String>?) {
                if (isSuccess && tagsList != null)
                    for (tag in tagsList)
                        if (tag !in tags) deleteTag(context, tag)
                addTags(context, operateName, tags)
            }
        })
    }

    /**
     * 添加tag
     */
    override fun addTags(context: Context, operateName: String, tags: Set<String>) {
        // One SDK request per tag, with results ignored; an empty set sends nothing.
        for (tag in tags)
            mPushAgent.tagManager.addTags(object : TagManager.TCallBack {
                override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {}
            }, tag)
    }

    /**
     * 删除此tag关键词
     */
    override fun deleteTag(context: Context, tagName: String) {
        mPushAgent.tagManager.deleteTags(object : TagManager.TCallBack {
            override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {

            }
        }, tagName)
    }

    /**
     * 删除所有tag关键词
     */
    override fun cleanTags(context: Context, operateName: String) {
        // Deletes each fetched tag in its own request; if the fetch fails or returns null, nothing
        // is deleted.
        mPushAgent.tagManager.getTags(object : TagManager.TagListCallBack {
            override fun onMessage(isSuccess: Boolean, tagsList: List<String>?) {
                if (isSuccess) {
                    if (tagsList != null)
                        for (tag in tagsList) {
                            mPushAgent.tagManager.deleteTags(object : TagManager.TCallBack {
                                override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
                                }
                            }, tag)
                        }
                }
            }
        })
    }

    /**
     * 开启调试日志
     */
    override fun openDebug(context: Context) {
        isDebug = true
    }

    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        this.umengMessageHandler = umengMessageHandler
        // The field is written first, so it holds the handler even if mPushAgent is not yet
        // initialised and this line throws.
        mPushAgent.messageHandler = umengMessageHandler
    }

    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        this.umengNotificationClickHandler = umengNotificationClickHandler
        // Same order as setUmengMessageHandler: field first, then the agent, which must already be
        // initialised.
        mPushAgent.notificationClickHandler = umengNotificationClickHandler
    }

    fun isMainProcess(context: Context): Boolean {
        // Delegates to UMUtils.isMainProgress and can be called before any push initialisation.
        return UMUtils.isMainProgress(context)
    }
}
