/*
 * Loads an image into an ImageView through a singleton that hands the URL to the first of three
 * loader filters accepting it. It first shows an optional placeholder and asks a shared mapping
 * whether the URL is known. A known URL goes to the filter's cached action with its stored mapped
 * value; an unknown one goes to the uncached action with a fresh value from RandomUtil.getUnicode.
 */
package com.app.baseframework.manager;

import android.os.Environment;
import android.widget.ImageView;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;
import com.app.baseframework.manager.imgcache.define.IDataMapping;
import com.app.baseframework.manager.imgcache.filter.define.IBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.filter.imp.AssetsBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.filter.imp.NetBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.filter.imp.SDCardBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.mapping.imp.BitmapMappingCtrl;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片缓存
 */
public class ImageCacheManager {

    /**
     * These are static but set by the constructor, so they stay empty strings until the singleton
     * is built.
     */
    private static String SDCARD_ROOT = "";
    private static String SDSAVE_FOLDER_PATH = "";

    private List<IBitmapLoaderFilter> mFilters;
    IDataMapping mDataMapping;

    private ImageCacheManager() {
        SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
        File extFile = BaseApplication.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to the external storage root when the app's Pictures directory is null or
        // does not exist.
        SDSAVE_FOLDER_PATH = (extFile == null || !extFile.exists()) ? (SDCARD_ROOT) : (extFile.getAbsolutePath());
        mDataMapping = BitmapMappingCtrl.getInstance();

        //补充过滤器，按顺序选用第一个匹配的过滤器
        mFilters = new ArrayList<IBitmapLoaderFilter>();
        mFilters.add(new NetBitmapLoaderFilter());
        mFilters.add(new SDCardBitmapLoaderFilter());
        mFilters.add(new AssetsBitmapLoaderFilter());
    }

    //单例的ImageCacheMgr
    public static ImageCacheManager getInstance() {
        return ImageCacheManagerHolder.mInstance;
    }

    /**
     * The JVM initialises this nested class, and so builds the manager, only when getInstance
     * first reads mInstance; class initialisation runs once and is thread-safe.
     */
    private static class ImageCacheManagerHolder {

        public static final ImageCacheManager mInstance = new ImageCacheManager();
    }

    /** 使用原始的大小 加载图片 **/
    public void loadImageUrl(ImageView desImg, String url, int defImageResId) {
        loadImageUrl(desImg, url, defImageResId, new SizeRect(-1, -1));
    }

    public synchronized void loadImageUrl(ImageView desImg, String url, int defImageResId, SizeRect sizeRect) {
        setDefaultImg(desImg, defImageResId);

        // The placeholder is set before this check, so a blank URL still leaves the default image
        // showing.
        if (StringUtil.isBlank(url)) {
            return;
        }

        if (mDataMapping.isExist(url)) {
            for (IBitmapLoaderFilter filter :
                    mFilters) {
                // If no filter accepts the URL, nothing is loaded and only the placeholder
                // remains.
                if (filter.filter(url)) {
                    filter.doCachedAction(new DesBPInfoBean(desImg, url, (String) mDataMapping.getValue(url), SDSAVE_FOLDER_PATH, sizeRect));
                    break;
                }
            }
        } else {
            for (IBitmapLoaderFilter filter :
                    mFilters) {
                if (filter.filter(url)) {
                    filter.doNoCachedAction(new DesBPInfoBean(desImg, url, RandomUtil.getUnicode(), SDSAVE_FOLDER_PATH, sizeRect));
                    break;
                }
            }
        }
    }

    /** 设置默认的图片 **/
    private void setDefaultImg(ImageView desImg, int defImageResId) {
        if (defImageResId > 0) desImg.setImageResource(defImageResId);
    }


    /**
     * 保存网络图片到本地指定文件夹中
     *
     * @param imgUrl
     */
    public void saveImageToLocal(String imgUrl) {
        // With -1 as the resource id, setDefaultImg skips the null view; the filters still receive
        // a null ImageView.
        this.loadImageUrl(null, imgUrl, -1);
    }


}
