/*
 * Four static checks for hooking frameworks and tracing. A hit is reported by throwing
 * SdkException code 110. Otherwise three return false and checkXposedClasses returns its computed
 * flag. HookDetectorHolder supplies an instance through the holder-class idiom, though no check
 * needs one.
 */
package cn.obdavio.security;

import android.text.TextUtils;

import cn.obdavio.sdk.wiiauth.util.SdkException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

public final class HookDetector {
	public static final class HookDetectorHolder{
		private static final HookDetector instance=new HookDetector();
		public static HookDetector getInstance(){
			return instance;
		}
	}
	/**
	 * 检测类是否存在，只有全部类都能载入时才返回true
	 * @return boolean
	 */
	public static boolean checkXposedClasses(){
		// classesFound turns true only if the first class loads. A later ClassNotFoundException
		// resets it, and checkResult copies it only if the fourth loads. Example: substrate absent
		// keeps the result false whatever else loads.
		boolean checkResult = false;
		boolean classesFound = false;
		// 如果载入该类，则表示存在Substrate框架
		try {
			// Once a class loads, an InstantiationException or IllegalAccessException from
			// newInstance throws SdkException at once, ending the check.
			ClassLoader.getSystemClassLoader().loadClass("com.saurik.substrate").newInstance();
			classesFound = true;
		} catch (ClassNotFoundException ignored) {
		} catch (InstantiationException e) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		} catch (IllegalAccessException e) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		}
		// 如果载入该类，则表示存在VA的Xposed框架
		try {
			ClassLoader.getSystemClassLoader().loadClass("io.va.exposed").newInstance();
		} catch (ClassNotFoundException e) {
			classesFound = false;
		} catch (InstantiationException e) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		} catch (IllegalAccessException e) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		}
		// 如果载入该类，则表示存在Xposed框架
		try {
			ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers").newInstance();
		} catch (ClassNotFoundException e) {
			classesFound = false;
		} catch (InstantiationException e) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		} catch (IllegalAccessException e) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		}
		// 如果载入该类，则表示存在Xposed框架
		try {
			ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge").newInstance();
			checkResult = classesFound;
		} catch (ClassNotFoundException ignored) {
		} catch (InstantiationException e) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		} catch (IllegalAccessException e) {
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		}

		return checkResult;
	}
	/**
	 * 获取堆栈信息，读取寻找敏感字眼
         * @return boolean
	 */
	public static boolean checkXposedStackTrace(){
		try {
			// Throwing and catching captures the current call stack, so frames from a listed
			// framework that called into this method show up here.
			throw new Exception("gg");
		} catch (Exception e) {
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				if (stackTraceElement.getClassName().contains("de.robv.android.xposed.XposedBridge")
						|| stackTraceElement.getClassName().contains("de.robv.android.xposed.XposedHelpers")
						|| stackTraceElement.getClassName().contains("com.saurik.substrate")
						|| stackTraceElement.getClassName().contains("io.va.exposed")) {
                    throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
				}
			}
		}
		return false;
	}
	/**
	 * 将是否需要禁用所有的Hook都设为true
         * @return boolean
	 */
	public static boolean disableXposedHooks(){
		// 获取成员
		Field disableHooks = null;
		try {
			// Only when both the class and the field exist does execution reach the throw. The
			// three catches return false for absence or access failure.
			disableHooks = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge").getDeclaredField("disableHooks");
			disableHooks.setAccessible(true);
			// 设置该字段
			disableHooks.set(null, true);
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u8bbe\u5907\uff080x13\uff09");
		} catch (NoSuchFieldException e) {
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
		}

		return false;

	}
	/**
	 * 检测当前进程是否被其他进程附加
	 * 需要读取/proc/进程pid/status这个文件读取"TracerPid:"这个字段的内容来判断。这个字段里列出了正在附加到该进程的调试器的进程pid，当前并没有被调试的进程该字段的值均为0
	 * @return boolean
	 */
	public static boolean checkTracerPid(){
		boolean checkResult = false;

		try {
			// /proc/<pid>/status for this process; the TracerPid line holds the pid of any
			// attached tracer.
			BufferedReader reader = new BufferedReader(new FileReader("/proc/"+ android.os.Process.myPid() + "/status"));

			String line;
			String tracerPid = "";
			while (true) {
				line = reader.readLine();
				// At end of file readLine returns null, and the call throws; the catch leaves
				// checkResult false. Example: "TracerPid:\t0" gives "0" and false, while
				// "TracerPid:\t1234" gives true.
				if (line.contains("TracerPid")) {
					tracerPid = line.substring(line.indexOf(":") + 1).trim();

					break;
				}
				if (TextUtils.isEmpty(line)) {
					break;
				}
			}
			reader.close();

			// If an empty line comes first, tracerPid stays "" and counts as not "0", which makes
			// checkResult true.
			checkResult = !"0".equals(tracerPid);
		} catch (Exception e) {
		}
		// Any read failure leaves checkResult false, so only a parsed non-"0" value throws.
		if(checkResult){
            throw new SdkException(110, "\u4e0d\u5b89\u5168\u7684\u73af\u5883\uff080x15\uff09");
		}
		return false;
	}
	private HookDetector() {
	}
}
