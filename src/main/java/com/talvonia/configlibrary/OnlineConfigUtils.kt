/*
 * Fetches a remote configuration and caches it in preferences. Callers chain the setters and then
 * call getConfig. setAppID must come first, because appID is lateinit and reading it unset throws.
 * The request body is AES-encrypted JSON carrying the app version, the app id and the last stored
 * timestamp. The network layer answers through the INetResultListener methods: iResultSuccess
 * decrypts the reply and stores its records only when the timestamp differs, and every outcome is
 * then forwarded to the optional listener. The companion reads, clears and seeds the same
 * preference entries, so no instance is needed for cache access.
 */
package com.talvonia.configlibrary

import android.content.Context
import android.util.Log

import com.app.baseframework.base.CommonServiceProvider
import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.crypt.AESCrypt
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil

import org.json.JSONException
import org.json.JSONObject

class OnlineConfigUtils : CommonServiceProvider, INetResultListener {

    var SMG_NET_ADDRESS_DEBUG: String = "http://192.168.110.113";

    var SMG_NET_ADDRESS_RELEASE: String = "https://config.example";

    private var isHttps: Boolean = false

    private var AES_SECRET_KEY: String = "YOUR_AES_KEY_16B"

    private lateinit var appID: String

    /**
     * Initialised after the address fields, so it picks up the debug address. Declaring it above
     * them would read them before they are assigned.
     */
    private var baseUrl: String = getSmgBaseUrl(true)

    private var methodUrl: String = "/serviceApi/api/v1/config/version/list"

    private var iGetOnlineConfigNetResultListener: IGetOnlineConfigNetResultListener? = null

    /**
     * Preference key under which records are saved. The timestamp always goes to the single
     * KEYSTORETime entry, whatever key is set.
     */
    private var key: String = KEYSTORE

    fun setAppID(appID: String): OnlineConfigUtils {
        this.appID = appID
        return this
    }

    fun setKey(key: String): OnlineConfigUtils {
        this.key = key
        return this
    }


    fun setIsHttps(isHttps: Boolean): OnlineConfigUtils {
        this.isHttps = isHttps
        return this
    }

    fun setAES_SECRET_KEY(AES_SECRET_KEY: String): OnlineConfigUtils {
        this.AES_SECRET_KEY = AES_SECRET_KEY
        return this
    }

    fun setBaseUrl(baseUrl: String): OnlineConfigUtils {
        this.baseUrl = baseUrl
        return this
    }

    fun setMethodUrl(methodUrl: String): OnlineConfigUtils {
        this.methodUrl = methodUrl
        return this
    }

    fun setIGetOnlineConfigNetResultListener(iGetOnlineConfigNetResultListener: IGetOnlineConfigNetResultListener): OnlineConfigUtils {
        this.iGetOnlineConfigNetResultListener = iGetOnlineConfigNetResultListener
        return this
    }

    fun getConfig() {
        val iNetRequest = NetRequest.obtain()
        iNetRequest.setHttps(isHttps)
        iNetRequest.setRequestMethod(RequestMethod.Post)
        iNetRequest.setBaseUrl(baseUrl)
        iNetRequest.setMethodUrl(methodUrl)
        iNetRequest.setClazz(null)
        iNetRequest.setTag(appID)
        iNetRequest.addHeaderParam("accept", "application/json")
        iNetRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8")
        // The same AES_SECRET_KEY must decrypt the reply in iResultSuccess, so changing it affects
        // both directions.
        iNetRequest.setBody(AESCrypt.getInstance().encrypt(AES_SECRET_KEY, getCheckData(appID)))
        iNetRequest.setTimeout(10000)
        // Results come back asynchronously to this instance's iResult methods, not to the caller
        // directly.
        iNetRequest.setINetResultListener(this)
        iNetRequest.doRequestAsyn()
    }

    override fun iResultSuccess(response: NetResponse<out Any>, tag: String) {
        if (response.result != null) {
            try {
                // Parsing or decryption failures land in the catch below. The cache is left
                // unchanged, but the listener is still notified.
                val objResult = JSONObject(response.result.toString())
                if (objResult.has("data")) {
                    Log.i("response", response.result.toString())
                    val data = objResult.getString("data")
                    val deData = AESCrypt.getInstance().decrypt(AES_SECRET_KEY, data)
                    val objData = JSONObject(deData)
                    // A reply without a timestamp yields "", which never equals the default "0",
                    // so its records are still saved.
                    val timestamp = if (objData.has("timestamp")) objData.getString(
                        "timestamp"
                    ) else ""
                    // Example: with "0" stored and "5" received, the values differ and new records
                    // are written. The next request then sends "5", and an identical reply writes
                    // nothing.
                    if(timestamp != PreferencesUtil.getString(KEYSTORETime, "0")) {
                        var records = ""
                        if (objData.has("configItemList")) {
                            if (objData.getJSONObject("configItemList")
                                    .has("records")
                            ) {
                                records =
                                    objData.getJSONObject("configItemList")
                                        .getString("records")
                            }
                        }
                        // Empty or missing records leave both the timestamp and the cached data
                        // untouched, so the next request resends the old timestamp.
                        if (StringUtil.isNotEmpty(records)) {
                            PreferencesUtil.putString(KEYSTORETime, timestamp)
                            PreferencesUtil.putString(key, records)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Called on every success, including unparsable or unchanged replies.
        this.iGetOnlineConfigNetResultListener?.iResultSuccess(response, tag)
    }


    override fun iResultFailure(
        ex: NetException, tag: String
    ) {
        this.iGetOnlineConfigNetResultListener?.iResultFailure(ex, tag)
    }


    override fun iResultStart(tag: String) {
        this.iGetOnlineConfigNetResultListener?.iResultStart(tag)
    }


    /**
     * A JSONException stops at the failing put and returns whatever fields were added before it.
     * The stored timestamp lets the server compare versions.
     */
    fun getCheckData(appId: String): String {
        val objData = JSONObject()
        try {
            objData.put("versionName", ApkUtil.getVersionName())
            objData.put("appId", appId)
            objData.put("timestamp", PreferencesUtil.getString(KEYSTORETime, "0"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return objData.toString()
    }

    /**
     * True selects the debug address, false the release one.
     */
    fun getSmgBaseUrl(isdebug: Boolean):String{
        return if(isdebug){
            SMG_NET_ADDRESS_DEBUG
        }else{
            SMG_NET_ADDRESS_RELEASE
        }
    }

    override fun doAction(context: Context?, data: Any?): Any? {
        return ""
    }

    override fun init(context: Context?) {

    }

    companion object {
        private var KEYSTORE: String = "OnlineConfigStore"

        private var KEYSTORETime: String = "OnlineConfigStoreTime"

        fun getKEYSTORE(): String {
            return KEYSTORE
        }

        fun getKEYSTORETime(): String {
            return KEYSTORETime
        }

        /**
         * 清空缓存保存的配置
         */
        fun cleanOnlineConfigCache() {
            // Resetting the timestamp to "0" makes the next getConfig accept any server timestamp
            // other than "0" and store it.
            PreferencesUtil.putString(KEYSTORETime, "0")
            PreferencesUtil.putString(KEYSTORE, "")
        }

        /**
         * 清空缓存保存的配置  搭配key使用
         */
        fun cleanOnlineConfigCache(key:String) {
            // Also resets the shared timestamp, which affects refreshes for every key, not only
            // this one.
            PreferencesUtil.putString(KEYSTORETime, "0")
            PreferencesUtil.putString(key, "")
        }

        /**
         * 获取缓存保存的配置
         */
        fun getOnlineConfigCache(): String {
            return PreferencesUtil.getString(KEYSTORE, "")
        }

        /**
         * 获取缓存保存的配置  搭配key使用
         */
        fun getOnlineConfigCache(key: String): String {
            return PreferencesUtil.getString(key, "")
        }

        /**
         * 保存缓存的默认配置
         */
        fun saveDefaultConfigCache(data: String){
            // Writes without touching the timestamp, so a later fetch with a changed timestamp
            // overwrites this data.
            PreferencesUtil.putString(KEYSTORE, data)
        }

        /**
         * 保存缓存的默认配置  搭配key使用
         */
        fun saveDefaultConfigCache(key: String,data: String){
            PreferencesUtil.putString(key, data)
        }

    }

}
