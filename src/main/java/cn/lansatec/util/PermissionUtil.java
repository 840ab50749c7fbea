/*
 * Reports whether a permission is granted to this app or to its current IPC caller; a null context
 * gives false.
 */
package cn.lansatec.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean checkPremissions(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
