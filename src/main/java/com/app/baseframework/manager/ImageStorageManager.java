package com.app.baseframework.manager;

import android.graphics.Bitmap;
import android.os.Environment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.manager.imgcache.bean.SizeRect;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的SDCard存储管理类
 */
public class ImageStorageManager {

    private final static String DEFAULT_CACHEIMAGE_NAME = "photocache.png";
    /**
     * The slashes matter: the storage root is joined before this path, and file names are appended
     * directly after it.
     */
    private final static String DEFAULT_STORY_PATH = "/Talvonia/imagecache/";

    private String mStoragePath = "";

    public ImageStorageManager() {
        String sdPath = "";

        // Mount state is read only once, here. If storage is not mounted, mStoragePath stays empty
        // and every path below is just the bare file name.
        if (StringUtil.isBlank(sdPath)
                && Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // For example, a root of /sdcard gives /sdcard/Talvonia/imagecache/.
            sdPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + DEFAULT_STORY_PATH;
        }

        mStoragePath = sdPath;
    }

    //单例的ImageStorageMgr
    public static ImageStorageManager getInstance() {
        return ImageStorageManagerHolder.mInstance;
    }

    private static class ImageStorageManagerHolder {

        /**
         * The public constructor also works. Each instance captures the mount state at its own
         * creation.
         */
        public static final ImageStorageManager mInstance = new ImageStorageManager();
    }

    /**
     * 保存图片到本地Storage中
     *
     * @param bmp      需要缓存的图片
     * @param folder   缓存目录
     * @param fileName 文件名
     * @return 图片路径
     */
    public String saveImageToSDCard(Bitmap bmp, String folder, String fileName) {
        BitmapUtil.saveImageToLocal(bmp, fileName, mStoragePath);

        // The returned path is built from the inputs, not from the result of the save.
        return mStoragePath + fileName;
    }

    /**
     * 保存图片到本地Storage中
     *
     * @param imageStream 需要缓存的图片
     * @param folder   缓存目录
     * @param fileName 文件名
     * @return 图片路径
     * @throws IOException IO错误
     */
    public String saveImageToSDCard(InputStream imageStream, String folder, String fileName) throws IOException {
        FileUtil.writeFile(mStoragePath + fileName, imageStream);

        return mStoragePath + fileName;
    }

    /**
     * 从SDcard中读取本地图片<br />
     * 备注：默认是原始大小，没有做处理
     *
     * @param folder
     * @param fileName
     * @return
     */
    public Bitmap getImageFromSDCard(String folder, String fileName) {
        return BitmapUtil.getBitmap(BaseApplication.app, mStoragePath + fileName);
    }

    /**
     * 从SDcard中读取本地图片
     *
     * @param folder
     * @param fileName
     * @return
     */
    public Bitmap getImageFromSDCard(String folder, String fileName, SizeRect sizeRect) {
        // sizeRect must not be null, because its width and height are read here.
        return BitmapUtil.getBitmap(BaseApplication.app, mStoragePath + fileName, sizeRect.width, sizeRect.height);
    }

    /**
     * 从SDcard中删除本地图片
     *
     * @param folder
     * @param fileName
     */
    public void removeImageFromSDCard(String folder, String fileName) {
        FileUtil.deleteFile(mStoragePath + fileName);
    }

    /**
     * 从SDcard中删除所有本地图片 <br />
     * 注意：这里删除的是整个文件夹
     */
    public void removeAllImageFromSDCard() {
        // 未挂载SDCard时没有存储目录
        if (mStoragePath.isEmpty()) {
            return;
        }
        // Dropping the trailing slash deletes the imagecache directory itself. For example,
        // .../imagecache/ becomes .../imagecache.
        FileUtil.deleteFile(mStoragePath.substring(0, mStoragePath.length() - 1));
    }

    //************************************************************
    // Below is to extend** not change the method being invoked
    //************************************************************

    public String getDefaultBitmapCachePath() {
        // Every call returns the same path, so anything written there replaces the previous file.
        return mStoragePath + DEFAULT_CACHEIMAGE_NAME;
    }

    /**
     * 保存bitmap到本地SDcard上
     *
     * @param bmp 图片，注意解码方式
     * @param folder
     * @param fileName
     */
    public void saveImage2SDCard(Bitmap bmp, String folder, String fileName) {
        // Here folder is passed through as the target directory instead of mStoragePath.
        BitmapUtil.saveImageToLocal(bmp, fileName, folder);
    }

    /**
     * 从File目录读取图片
     *
     * @param filePath
     * @param sizeRect
     * @return
     */
    public Bitmap getImage4SDCard(String filePath, SizeRect sizeRect) {
        // filePath is used as given and is not joined with mStoragePath.
        return BitmapUtil.getBitmap(BaseApplication.app, filePath, sizeRect.width, sizeRect.height);
    }

}
