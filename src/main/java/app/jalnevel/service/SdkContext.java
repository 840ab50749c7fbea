package app.jalnevel.service;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * SDK 运行环境：持有宿主应用的 Context（由 SafetyShieldApis.init 写入）。
 * getInstance() 在 init 之前返回 null，各接口用 Objects.requireNonNull 检查它。
 */
public class SdkContext {

    public static Context context;

    private static final SdkContext INSTANCE = new SdkContext();

    public static SdkContext getInstance() {
        return context == null ? null : INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 收集 root 下的容器名：每个 "<容器目录>/<用户目录>/SM2256" 记作 "<容器目录>/<用户目录>"。
     *
     * @param scratch 拼接路径用的缓冲
     * @param out     找到的容器名
     * @param root    SKF 根目录
     */
    public void collectContainers(StringBuilder scratch, ArrayList<String> out, File root) {
        File[] dirs = root.listFiles(File::isDirectory);
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            File[] users = dir.listFiles(File::isDirectory);
            if (users == null) {
                continue;
            }
            for (File user : users) {
                if (new File(user, "SM2256").isDirectory()) {
                    scratch.setLength(0);
                    scratch.append(dir.getName()).append('/').append(user.getName());
                    out.add(scratch.toString());
                }
            }
        }
    }
}
