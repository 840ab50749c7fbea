/*
 * Configures and starts an APK download. It holds a URL, a target directory, a file name and a
 * download mode, with defaults set in the constructor. The chainable setters can override them,
 * and startInstall creates the directory and passes everything to DownloadApk. Blank directory or
 * file-name arguments are ignored, so the defaults stay in place.
 */
package cn.com.talvonia.servyouzhuhai.comon.install;

import android.content.Context;
import android.os.Environment;

import com.app.baseframework.upgrade.DownloadApk;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.StringUtil;

import java.io.File;

public class InstallProcess {

    private Context context;

    private String url;

    //下载路径
    private String dirPath;

    private String apkName;

    //是否带进度条,带进度条弹框下载,否则通知栏下载
    private boolean downloadMode;

    public InstallProcess(Context context, String url) {
        this.context = context;
        this.url = url;
        // The default directory is a servyoudownload folder directly under the external storage
        // root.
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"servyoudownload";
        apkName = "downloadcache.apk";
        downloadMode = true;
    }

    public InstallProcess setDirPath(String dirPath) {
        if(StringUtil.isNotBlank(dirPath)) {
            this.dirPath = dirPath;
        }
        return this;
    }

    public InstallProcess setApkName(String apkName) {
        if(StringUtil.isNotBlank(apkName)) {
            this.apkName = apkName;
        }
        return this;
    }

    public InstallProcess setDownloadTipsMode(boolean downloadMode) {
        this.downloadMode = downloadMode;
        return this;
    }

    public void startInstall() {
        // Creates the target directory first so DownloadApk receives a path that exists.
        FileUtil.makeDirs(dirPath);
        new DownloadApk(context,url, dirPath,apkName,downloadMode).startDownloadApk();
    }
}
