package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.baseframework.base.BaseApplication;

/**
 * 拍照
 *
 */
public class TakePictureUtils {

    public static String choosePhotoResult(Intent data) {
        try {
            if (data != null) {
                //先判断图片
                Uri uri = data.getData();
                if (uri == null) {
                    return null;
                }
                String path = null;
                // Asks for just the DATA column, which holds the file path of the media row.
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = BaseApplication.app.getContentResolver().query(uri, projection,
                        null, null, null);
                if (cursor != null) {
                    try {
                        // If the cursor is empty or lacks the column, getString throws, and the
                        // outer catch returns null.
                        cursor.moveToFirst();
                        path = cursor.getString(cursor.getColumnIndex(projection[0]));
                    } finally {
                        // The finally closes the cursor even when reading the row fails.
                        cursor.close();
                    }
                } else {
                    //没找到的，再解析本地图片
                    String originUri = uri.toString();
                    if (originUri.startsWith("file://")) {
                        String toReplace = "file://";
                        path = originUri.substring(originUri.indexOf(toReplace) + toReplace.length());
                    }
                }
                return path;
            }
        } catch (Exception e) {

        }
        return null;
    }
}
