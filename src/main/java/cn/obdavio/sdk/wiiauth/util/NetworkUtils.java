/*
 * Reports the device's connection kind and mobile operator name using system services obtained
 * through SdkContext.appContext, which must be set before any call. getNetworkType asks
 * findActiveNetwork for the current connection. It reports Wi-Fi directly and maps mobile subtypes
 * to a generation; anything it cannot place is reported as unknown, or as no network when nothing
 * usable is connected.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.obdavio.sdk.wiiauth.SdkContext;

public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * getActiveNetworkInfo returns null when there is no active connection, so callers must check
     * the result before use.
     */
    private static NetworkInfo findActiveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) SdkContext.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Returns null when no telephony service is available.
     */
    public static String getOperatorName() {
        TelephonyManager manager = (TelephonyManager) SdkContext.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (null != manager) {
            return manager.getNetworkOperatorName();
        } else {
            return null;
        }
    }


    public static NetworkType getNetworkType() {

        // NETWORK_NO is kept when there is no active network or the network reports itself
        // unavailable.
        NetworkType netType = NetworkType.NETWORK_NO;
        NetworkInfo info = findActiveNetwork();

        if (null != info && info.isAvailable()) {

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NetworkType.NETWORK_WIFI;
            }

            else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                switch (info.getSubtype()) {

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netType = NetworkType.NETWORK_2G;
                        break;


                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = NetworkType.NETWORK_3G;
                        break;

                    // IWLAN is grouped with LTE and reported as 4G.
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        netType = NetworkType.NETWORK_4G;
                        break;

                    // Subtypes not listed above are judged by name instead: TD-SCDMA, WCDMA or
                    // CDMA2000, in any letter case, count as 3G, and anything else is unknown.
                    default:

                        String subTypeName = info.getSubtypeName();
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                || subTypeName.equalsIgnoreCase("WCDMA")
                                || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            netType = NetworkType.NETWORK_3G;
                        } else {
                            netType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }
            }

            else {
                // Available connections that are neither Wi-Fi nor mobile, such as Ethernet, are
                // reported as unknown.
                netType = NetworkType.NETWORK_UNKNOWN;
            }
        }

        return netType;
    }
}
