package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files of one kind (an Environment.DIRECTORY_* name): the app's own external folder of
 * that kind, or its files folder when there is no external storage. The folder is made when missing.
 */
public class FileSaveUtil {

    public static String getPath(Context context, String dirType) {
        File dir = context.getExternalFilesDir(dirType);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirType);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
