/*
 * Detects two conditions: the files directory path containing a listed package name, and this
 * app's package appearing more than once among installed packages. A hit throws SdkException with
 * code 110. Otherwise false is returned, and hasDuplicatePackage returns true only for a null
 * context. The singleton uses double-checked locking on a volatile field.
 */
package cn.obdavio.security;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.obdavio.sdk.wiiauth.util.SdkException;

/**
 * <环境安全检查>
 */
public class EnvironmentChecker {
    private EnvironmentChecker() {
    }

    private static volatile EnvironmentChecker instance;

    /**
     * 双重检查锁单例
     *
     * @return 该类的实例对象
     */
    public static EnvironmentChecker getInstance() {
        if (instance == null) {
            synchronized (EnvironmentChecker.class) {
                if (instance == null) {
                    instance = new EnvironmentChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 判断应用是否在虚拟环境中
     */
    private final String[] virtualAppPackages = {"com.bly.dkplat", "com.by.chaos", "com.lbe.parallel", "com.excelliance.dualaid", "com.lody.virtual", "com.qihoo.magic"};

    /**
     * Substring match. Example: a path containing "com.lody.virtual" anywhere throws.
     */
    public final boolean isInVirtualPath(Context context) {
        String fileDir = context.getFilesDir().getPath();
        for (String packageName : virtualAppPackages) {
            if (fileDir.contains(packageName)) {
                throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u73af\u5883\uff080x16\uff09");
            }
        }
        return false;
    }

    /**
     * 检测当前应用的包名是否被重复安装
     *
     * @return true/false
     */
    public static boolean hasDuplicatePackage(Context context) {
        if (context == null) {
            return true;
        }
        String currentPackageName = context.getPackageName();
        int packageCount = 0;

        for (PackageInfo pkgInfo : context.getPackageManager().getInstalledPackages(0)) {
            if (currentPackageName.equals(pkgInfo.packageName)) {
                packageCount++;
            }
        }

        // One entry is the normal case. Two or more throw.
        if (packageCount > 1) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u73af\u5883\uff080x16\uff09");
        }

        return false;
    }
}
