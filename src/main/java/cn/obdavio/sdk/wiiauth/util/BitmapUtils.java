/*
 * Image helpers for a capture flow. One builds a fixed temporary JPEG location on external storage
 * and returns a Uri for it. One reads an EXIF rotation in degrees. One re-encodes a bitmap as JPEG
 * at falling quality until it is under about 17 KB. The only state is lastImagePath, which the Uri
 * helper sets.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class BitmapUtils {

    private static String lastImagePath; // 图片路径

    /**
     * 生成临时图片的路径
     * @return uri路径
     */
    public static Uri createTempImageUri(Context context) {
        File pictureDir;
        File targetFile;

        try {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator ;
            pictureDir = new File(root + "WaPictures");
            // Returns null when the folder is missing and cannot be created, and also on any
            // exception while building the path.
            if (!pictureDir.exists() && !pictureDir.mkdirs()) {
                return null;
            }
            // The file name is fixed, so every call returns the same location.
            targetFile = new File(pictureDir.getPath() + File.separator + "waTemp.jpg");
            lastImagePath = targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // From API 24 a file Uri handed to another app throws, so a FileProvider content Uri is
        // used instead; its authority, the package name plus this suffix, must match a provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".wiiauthProvider", targetFile);
        } else {
            return Uri.fromFile(targetFile);
        }
    }

    /**
     * 旋转正
     * @param bitmap 图片
     * @return 角度值
     */
    public static int getExifRotation(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(output.toByteArray());

        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }

        int result = 0;

        // 我们只接受了ORIENTATION_UNDEFINED,ORIENTATION_NORMAL,ROTATE_90,ROTATE_180,ROTATE_270
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        // Only the three rotation tags map to degrees; undefined, normal, flipped or transposed
        // orientations give 0, as does a read failure.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                result = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                result = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                result = 270;
                break;
        }
        return result;
    }

    /**
     * @param image 图片
     * @return 压缩图片
     */
    public static Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int quality = 100;// 10到100，这样便于计算
        // Because of integer division, the loop runs while the data is at least 17408 bytes.
        // Quality goes 100, 100, 90 and on down to 10; after the pass at 10 it reaches 0 and
        // stops, so the result can still be above the limit.
        while (baos.toByteArray().length / 1024 > 16) {
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;
            if (quality <= 0) {
                break;
            }
        }

        return NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }
}
