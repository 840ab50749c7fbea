/*
 * Copies the licence file from Documents/LansaTec into its Backup subfolder, which is the source
 * LivenessManager$4 restores from. It runs after a liveness success that has a face image and
 * hackParams, and the copy's result is ignored.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.os.Environment;

import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.util.FileUtil2;

import java.io.File;

final class LivenessManager$5 implements Runnable {
    final LivenessManager manager;

    LivenessManager$5(LivenessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // 备份 licence 文件
        String folder = SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                + File.separator + "LansaTec";
        FileUtil2.copyFile(folder,
                SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                        + File.separator + "LansaTec" + File.separator + "Backup",
                "WZ_cloud_walk.lic");
    }
}
