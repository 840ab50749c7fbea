/*
 * Gives the device an identifier that stays the same across calls by caching it in preferences
 * under the key "uuid". The first call, or any call where the stored value is empty, builds the
 * identifier and saves it. It is built by hashing the Android ID and a build-info string into a
 * UUID. Later calls return the stored string unchanged.
 */
package com.app.baseframework.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.util.Random
import java.util.UUID

object DeviceIDUtil {

    /**
     * 获取Android Id，手机唯一标识，
     * 重置手机时会重置
     */
    fun getAndroidId(context: Context): String {
        // A null result from the settings provider becomes an empty string, so callers never
        // receive null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * 获取设备相关信息
     */
    fun getBuildInfo(): String {
        // Joins five build fields with "/", for example BRAND/PRODUCT/DEVICE/ID/INCREMENTAL. The
        // string depends only on the device and its installed build.
        return StringBuffer()
                .append(Build.BRAND).append("/")
                .append(Build.PRODUCT).append("/")
                .append(Build.DEVICE).append("/")
                .append(Build.ID).append("/")
                .append(Build.VERSION.INCREMENTAL)
                .toString()
    }

    /**
     * 获取设备ID，每次获得的结果一致
     * 本地存储如果为空则构建一次
     * 若Android Id不可用则换新的
     * 每次重置手机会重置Id,uuid
     */
    fun getDeviceID(context: Context): String {
        var uuid = loadDeviceUUID()
        // An empty stored value is treated as missing, so the build-and-save path also runs again
        // after the preference is cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = buildDeviceUUID(context)
            saveDeviceUUID(uuid)
        }
        return uuid
    }

    /**
     * 构建设备 ID
     */
    private fun buildDeviceUUID(context: Context): String {
        var androidId = getAndroidId(context)
        // When the Android ID equals this literal or is blank, it is replaced with three random
        // ints in hex. Each int gives 1 to 8 hex characters, so the substitute is 3 to 24
        // characters long. The value only stays stable because the resulting UUID is saved.
        if ("9774d56d682e549c" == androidId || StringUtil.isBlank(androidId)) {
            val random = Random()
            androidId = (Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt()))
        }
        // Each Int hashCode is widened to Long with sign extension, so a negative hash fills the
        // upper 32 bits with ones. The Android ID hash forms the most significant half and the
        // build-info hash the least significant half of the 36-character UUID string.
        return UUID(androidId.hashCode().toLong(),
                getBuildInfo().hashCode().toLong()).toString()
    }

    /**
     * 保存 uuid
     */
    private fun saveDeviceUUID(uuid: String) {
        PreferencesUtil.putString("uuid", uuid)
    }

    /**
     * 加载 uuid
     */
    private fun loadDeviceUUID(): String {
        return PreferencesUtil.getString("uuid", "")
    }
}
