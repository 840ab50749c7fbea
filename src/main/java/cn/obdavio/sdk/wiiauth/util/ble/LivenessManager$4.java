/*
 * Restores the licence file from the Backup folder under the app's Documents/LansaTec directory.
 * When the copy succeeds and a config exists, it loads the restored text into that config.
 * LivenessManager runs it on its pool after a liveness failure with code 718.
 */
package cn.obdavio.sdk.wiiauth.util.ble;

import android.os.Environment;

import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.util.FileUtil2;

import java.io.File;

final class LivenessManager$4 implements Runnable {
    final LivenessManager manager;

    LivenessManager$4(LivenessManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        boolean copyFinish = FileUtil2.copyFile(
                SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                        + File.separator + "LansaTec" + File.separator + "Backup",
                SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                        + File.separator + "LansaTec",
                "WZ_cloud_walk.lic");
        // A failed copy or a null config leaves the config's licence as it was.
        if (copyFinish && manager.config != null) {
            manager.config.licence(FileUtil2.readFile(
                    SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                            + File.separator + "LansaTec" + File.separator + "WZ_cloud_walk.lic"));
        }
    }
}
