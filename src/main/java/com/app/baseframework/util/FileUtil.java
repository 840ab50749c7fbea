package com.app.baseframework.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers. SDPATH is the external storage root with a trailing separator.
 */
public class FileUtil {
    public static final String SEP = File.separator;
    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + SEP;

    /** The file at path, its parent folders created. */
    public static File getFile(String path) {
        return getFile(new File(path));
    }

    public static File getFile(String dir, String name) {
        return getFile(new File(dir, name));
    }

    public static File getFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    public static boolean isFileExist(String path) {
        return !StringUtil.isBlank(path) && new File(path).exists();
    }

    public static boolean makeDirs(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() || dir.mkdirs();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Size in bytes; 0 when the file does not exist. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /** Copies the stream into the file at path (replacing it) and closes the stream. */
    public static void writeFile(String path, InputStream is) throws IOException {
        try (FileOutputStream os = new FileOutputStream(getFile(path))) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
    }
}
