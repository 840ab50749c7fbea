/*
 * Single shared instance that starts an app version check: checkUpdate builds a version checker
 * from the downloads directory path, the cache apk name and the two update URLs, then requests the
 * version.
 */
package cn.com.talvonia.servyouzhuhai.activity.setting.update;

import android.content.Context;
import android.os.Environment;

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.FileSaveUtil;
import cn.com.talvonia.servyouzhuhai.comon.update.JudgmentVersion;

public class UpdateProcess {

	public static final String CACHE_APK = "downloadcache.apk";
	public static final String VERSION_UPDATE_PROMPT = "VERSION_UPDATE_PROMPT";
	
	/**
	 * The holder class is loaded on the first getInstance call, so the instance is created lazily
	 * and only once, under the JVM's class initialisation locking.
	 */
	private static class UpdateProcessHandler {
		public static final UpdateProcess instance = new UpdateProcess();
	}
	
	public static UpdateProcess getInstance() {
		return UpdateProcessHandler.instance;
	}
	
	public void checkUpdate(Context context) {
		try {
			JudgmentVersion version = new JudgmentVersion(
					context,
					FileSaveUtil.getPath(context,
							Environment.DIRECTORY_DOWNLOADS),
					CACHE_APK, ConstantValue.APK_URL,
					ConstantValue.APK_VERSION_URL, true, true);
			version.requestVersion();
		} catch (Exception e) {
			// 检查更新失败时不做处理
		}
	}
	
}
