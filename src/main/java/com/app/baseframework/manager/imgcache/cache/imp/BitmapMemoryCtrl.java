/*
 * Keeps one process-wide BitmapMemoryCache behind the IDataMapping interface, so callers store and
 * fetch decoded bitmaps by string key. The holder class creates the single instance on the first
 * getInstance call, and every operation passes straight through to the cache that instance owns.
 */
package com.app.baseframework.manager.imgcache.cache.imp;

import android.graphics.Bitmap;

import com.app.baseframework.manager.imgcache.cache.tool.BitmapMemoryCache;
import com.app.baseframework.manager.imgcache.define.IDataMapping;

/**
 * Bitmap 内存缓存管理
 */
public class BitmapMemoryCtrl implements IDataMapping<String,Bitmap> {

    private BitmapMemoryCache mBitmapCache = null;

    private BitmapMemoryCtrl(){
        mBitmapCache = new BitmapMemoryCache();
    }

    public static BitmapMemoryCtrl getInstance() {
        return BitmapMemoryCtrlHolder.mInstance;
    }

    /**
     * The holder idiom relies on JVM class initialization, so the instance is built lazily and
     * only once, with no explicit locking.
     */
    private static class BitmapMemoryCtrlHolder {
        public static final BitmapMemoryCtrl mInstance = new BitmapMemoryCtrl();
    }

    @Override
    public void addValue(String key, Bitmap val) {
        mBitmapCache.addBitmapToCache(key,val);
    }

    @Override
    public Bitmap getValue(String key) {
        return mBitmapCache.getBitmapFromCache(key) ;
    }

    @Override
    public boolean isExist(String key) {

        // Goes through getValue, so a successful check also counts as an access and refreshes the
        // entry's LRU position.
        if (getValue(key) != null){
            return true;
        }else{
            return false ;
        }
    }

    @Override
    public void remove(String key) {
        mBitmapCache.removeBitmapToCache(key);
    }

    @Override
    public void clear() {
        mBitmapCache.clearCache();
    }

    @Override
    public String[] getKey(Bitmap val) {
        return new String[0];
    }

}
