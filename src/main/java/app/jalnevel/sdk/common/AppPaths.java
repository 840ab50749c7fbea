/*
 * Holds the SDK base folder under several aliased names, computed once from the host app's files
 * directory when the class first loads, plus an empty region code array under four names.
 */
package app.jalnevel.sdk.common;

import java.io.File;

import app.jalnevel.service.SdkContext;

/**
 * SKF 根目录（msskf.ini、ANID.Data 与各容器目录所在处，位于宿主应用的 files 目录下）和已知的地区代码。
 * 首次使用时由 SdkContext.context 算出，所以要在 SafetyShieldApis.init 之后使用。
 */
public class AppPaths {

    public static String basePath = SdkContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "msskf";
    public static String baseDir = basePath;
    public static String dataDir = basePath;
    public static String rootDir = basePath;
    public static String dir = basePath;
    public static String root = basePath;
    public static String ROOT_DIR = basePath;

    /** 已知地区代码（"1"+4 位）；不在其中的代码取前三位补 "00" */
    public static String[] regionCodes = {};
    /**
     * These three fields share one array; reassigning regionCodes later leaves them on the old,
     * empty one.
     */
    public static String[] areaCodes = regionCodes;
    public static String[] prefixes = regionCodes;
    public static String[] KNOWN_IDS = regionCodes;
}
