/*
 * Stateless static helpers for the SDK folder: preparing directories, writing a random device id,
 * checking files, reading and writing single INI keys with Apache Commons Configuration, deriving
 * the PIN value sent to the server, and building the Retrofit service. The INI helpers reload and
 * rewrite the whole file on each call. getUdid reads through AppPaths.basePath, so it needs the
 * SDK context set.
 */
package app.jalnevel.sdk.net;

import com.quavozo.cloudsignsdk.retrofit.CloudSignService;
import com.quavozo.cloudsignsdk.retrofit.RetrofitClient;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.jalnevel.sdk.common.AppPaths;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.HexUtil;

/**
 * 文件、msskf.ini、口令变换与网络接口的工具方法。同一作用的方法有多个名字，各处调用沿用各自的名字。
 */
public class IniFileUtil {

    // ---------- 目录与文件 ----------

    /**
     * @return 0 目录已存在；1 目录刚创建（调用方随后创建 ANID.Data 与 msskf.ini）；2 无法创建
     */
    public static int checkFileState(String dir) {
        File file = new File(dir);
        if (file.isDirectory()) {
            return 0;
        }
        // A regular file at the directory's path is deleted first so mkdirs can create the folder;
        // mkdirs also creates missing parents.
        if (file.exists()) {
            FileUtil.del(file);
        }
        return file.mkdirs() ? 1 : 2;
    }

    public static int checkDirStatus(String dir) {
        return checkFileState(dir);
    }

    public static int checkDirState(String dir) {
        return checkFileState(dir);
    }

    public static int prepareDir(String dir) {
        return checkFileState(dir);
    }

    /** 写入本机设备标识（随机生成一次） */
    public static void createDeviceIdFile(String dir, String name) {
        // Each call writes a new 32-character id (a UUID without its four dashes) over any earlier
        // content, so calling it again changes the device id.
        FileUtil.writeUtf8String(UUID.randomUUID().toString().replace("-", ""), new File(dir, name));
    }

    public static void writeDeviceFile(String dir, String name) {
        createDeviceIdFile(dir, name);
    }

    public static void touchFile(String dir, String name) {
        // Also writes a new random id, replacing existing content.
        createDeviceIdFile(dir, name);
    }

    public static void createDir(String dir, String name) {
        // Writes a file named name that holds a new random id, as createDeviceIdFile does; no
        // directory is made.
        createDeviceIdFile(dir, name);
    }

    public static void createFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        // Anything already at that path, even a directory, is left alone; IOException is thrown
        // only when the file was absent and could not be created.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
    }

    public static boolean fileExists(String dir, String rel) {
        // True only for a regular file; a directory with that name gives false.
        return new File(dir, rel).isFile();
    }

    public static boolean exists(String dir, String rel) {
        return fileExists(dir, rel);
    }

    public static boolean hasEntry(String dir, String rel) {
        return fileExists(dir, rel);
    }

    public static boolean dirExists(String base, String name) {
        // True only for a directory; a regular file gives false.
        return new File(base, name).isDirectory();
    }

    public static boolean directoryExists(String base, String name) {
        return dirExists(base, name);
    }

    public static boolean containsDir(String base, String name) {
        return dirExists(base, name);
    }

    // ---------- msskf.ini ----------

    /** Values are kept whole (no list splitting at commas). */
    private static HierarchicalINIConfiguration load(String file) throws ConfigurationException {
        HierarchicalINIConfiguration ini = new HierarchicalINIConfiguration();
        // Set before setFileName and load so the rule already applies while the file is read.
        ini.setDelimiterParsingDisabled(true);
        ini.setFileName(file);
        ini.load();
        return ini;
    }

    public static void writeIni(String file, String section, String key, String value) throws ConfigurationException {
        // Every write reloads the file and saves it whole, so each key change costs a full read
        // and write.
        HierarchicalINIConfiguration ini = load(file);
        ini.getSection(section).setProperty(key, value);
        ini.save();
    }

    public static void setValue(String file, String section, String key, String value) throws ConfigurationException {
        writeIni(file, section, key, value);
    }

    public static void setIniValue(String file, String section, String key, String value) throws ConfigurationException {
        writeIni(file, section, key, value);
    }

    public static String readIni(String file, String section, String key) throws ConfigurationException {
        // Returns null when the key is absent from the section.
        return load(file).getSection(section).getString(key);
    }

    public static String getValue(String file, String section, String key) throws ConfigurationException {
        return readIni(file, section, key);
    }

    public static String getIniValue(String file, String section, String key) throws ConfigurationException {
        return readIni(file, section, key);
    }

    // ---------- 口令变换：发往服务端的口令不是明文，而是以用户标识为密钥的 HMAC-SM3 ----------

    public static String encode(String pin, String userId) {
        // SM3 yields 32 bytes, so the result is 64 lowercase hex characters, and the same pin and
        // userId always give the same value; a null pin or userId throws NullPointerException.
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(userId.getBytes(StandardCharsets.UTF_8)));
        byte[] in = pin.getBytes(StandardCharsets.UTF_8);
        mac.update(in, 0, in.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return HexUtil.encodeHexStr(out);
    }

    public static String encodePin(String pin, String userId) {
        return encode(pin, userId);
    }

    public static String resolvePin(String pin, String userId) {
        return encode(pin, userId);
    }

    public static String derivePin(String pin, String userId) {
        return encode(pin, userId);
    }

    public static String encrypt(String pin, String userId) {
        return encode(pin, userId);
    }

    // ---------- 设备标识与网络 ----------

    public static String getUdid() {
        // Returns null until ANID.Data exists; otherwise the content is returned as stored,
        // without trimming.
        File file = new File(AppPaths.basePath, "ANID.Data");
        return file.isFile() ? FileUtil.readUtf8String(file) : null;
    }

    public static CloudSignService createApi(String baseUrl) {
        // Delegates to RetrofitClient.create with the given base URL on every call.
        return RetrofitClient.create(baseUrl);
    }

    public static CloudSignService getApi(String baseUrl) {
        return createApi(baseUrl);
    }
}
