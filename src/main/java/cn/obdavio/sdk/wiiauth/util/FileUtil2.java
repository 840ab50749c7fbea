/*
 * Saves, reads and copies files on device storage, reporting failure as false or null instead of
 * throwing. saveLicense builds a directory under the app's external documents folder and passes it
 * to writeToFile. writeToFile clears any existing file through deleteFile, creates a fresh one and
 * writes the string's bytes. readFile returns a file's text line by line, and copyFile duplicates
 * a file into another directory under the same name in 1024-byte chunks. The methods keep no state
 * of their own; saveLicense reads only the application context held by SdkContext.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import cn.obdavio.sdk.wiiauth.SdkContext;

public final class FileUtil2 {

    public static boolean saveLicense(String fileData){
        // The fixed subfolder and fixed file name mean each save replaces the license written by
        // the previous one.
        String dirPath = SdkContext.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "sensetime";
        return writeToFile(fileData, dirPath, "WZ_SenseID_Liveness.lic");
    }

    /**
     * Returns true only once the whole string is written. A null or empty string returns false
     * before the disk is touched, and IO or security exceptions become false.
     */
    public static boolean writeToFile(String data, String dirPath, String fileName) {
        boolean bRet = false;


        if (TextUtils.isEmpty(data)) {
            return false;
        }

        try {
            //先获取file的目录的file对象
            File file2 = new File(dirPath);

            //要删除的文件全路径
            String fullPath = file2 + File.separator + fileName;

            //如果当前文件夹存在
            if (file2.exists()) {
                //然后获取到要保存的文件的file对象
                File file = new File(fullPath);

                //则删除这个文件
                boolean RetDelete = deleteFile(fullPath);
                // If the old file cannot be removed, nothing is written: the stale file stays and
                // the call reports false.
                if (RetDelete) {
                    //删除后，在创建这个文件
                    boolean fileCreate = file.createNewFile();
                    if (fileCreate) {
                        //开始进行文件数据保存(已经确定这个文件就是空文件了)
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            // getBytes uses the platform default charset, which matches the
                            // default-charset InputStreamReader in readFile.
                            outputStream.write(data.getBytes());
                        } finally {
                            // Closing in finally releases the descriptor even when write throws;
                            // that exception then reaches the IOException handler below.
                            outputStream.close();
                        }
                        bRet = true;
                    } else {
                        bRet = false;
                    }
                } else {
                    bRet = false;
                }
            } else {//如果当前文件夹不存在
                // mkdirs also creates any missing parent folders; if it returns false, no file is
                // written and the method reports false.
                boolean RetCreateDir = file2.mkdirs();
                if (RetCreateDir) {
                    //创建完成后开始创建文件
                    File file = new File(fullPath);
                    boolean fileCreate = file.createNewFile();
                    if (fileCreate) {
                        //创建文件完成后开始写入数据
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            outputStream.write(data.getBytes());
                        } finally {
                            outputStream.close();
                        }
                        bRet = true;
                    } else {
                        bRet = false;
                    }
                } else {
                    bRet = false;
                }

            }
        } catch (IOException e) {
            bRet = false;
            e.printStackTrace();
        } catch (SecurityException securityException) {
            // Unlike IO errors, security exceptions are turned into false without printing a
            // trace.
            bRet = false;
        }
        return bRet;
    }

    /**
     * Counts an absent file as successfully deleted so writeToFile can go on to create it. Returns
     * false only when delete fails or throws a SecurityException.
     */
    private static boolean deleteFile(String spath) {
        boolean flag = false;
        File file = null;
        try {
            file = new File(spath);
            // 文件存在则进行删除
            if (file.exists()) {
                flag = file.delete();
            } else {
                flag = true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns null both for a missing file and for any exception, so callers cannot tell the two
     * apart. readLine strips each "\n" or "\r\n" and one "\n" is appended back, so "a\r\nb" reads
     * as "a\nb\n" and an empty file gives "".
     */
    public static String readFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                Logger.log("zca", "!var5.exists()vgc");
                return null;
            }
            FileInputStream inputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String data = reader.readLine();
                    if (data == null)
                        break;
                    stringBuilder.append(data);
                    stringBuilder.append("\n");
                }
                return stringBuilder.toString();
            } finally {
                // Closing the reader also closes the wrapped stream, so the second close has no
                // further effect.
                reader.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("zca", "getFileDataFromLocal: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads sourcePath/filename and writes destDir/filename. Returns false if the source is
     * missing or unreadable, the directory or target cannot be created, or the copy throws; it
     * returns true only after all bytes are flushed.
     */
    public static boolean copyFile(String sourcePath, String destDir, String filename) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;

        File sourceFile = new File(sourcePath + File.separator + filename);
        if (sourceFile.exists() && sourceFile.canRead()) {

            File destPathFile = new File(destDir);
            //1、文件夹是否存在
            boolean bRet = true;
            if (!destPathFile.exists()) {
                if (!destPathFile.mkdirs()) {
                    Logger.error(new Object[]{"create new to target file fail"});
                    bRet = false;
                }
            }

            //2、文件复制
            if (bRet) {
                File destFile = new File(destPathFile + File.separator + filename);
                // A failed delete is only logged. FileOutputStream then truncates the existing
                // file, so the copy still overwrites it.
                if (destFile.exists()) {
                    if (!destFile.delete()) {
                        Logger.error(new Object[]{"copy to target file delete fail"});
                    }
                } else {
                    try {
                        // An absent target is created first; false here stops the copy.
                        if (!destFile.createNewFile()) {
                            Logger.error(new Object[]{"create new to target file fail"});
                            bRet = false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                if (bRet) {
                    try {
                        inStream = new FileInputStream(sourceFile);
                        outStream = new FileOutputStream(destFile);
                        byte[] buf = new byte[1024];
                        int count;
                        // read returns -1 at end of file, and a read may fill fewer than 1024
                        // bytes, so only count bytes are written each pass.
                        while ((count = inStream.read(buf)) != -1) {
                            outStream.write(buf, 0, count);
                        }
                        outStream.flush();
                        // The streams are closed here on success and again in finally; closing an
                        // already closed file stream does nothing.
                        inStream.close();
                        outStream.close();

                        Logger.log("zca", "copyFile finish");

                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    } finally {
                        if (inStream != null) {
                            try {
                                inStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }

            // Reached when the target directory or target file could not be created.
            return false;
        }
        return false;
    }


}
