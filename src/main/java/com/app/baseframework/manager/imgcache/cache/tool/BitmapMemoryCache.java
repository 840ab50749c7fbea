/*
 * Holds decoded bitmaps in an LRU cache whose budget is half the VM's maximum heap, counted in
 * kilobytes, and evicts the least recently used entries once that budget is exceeded. mLruCache is
 * static, so each new BitmapMemoryCache replaces the cache seen by all instances. Get, add and
 * clear lock on that cache object.
 */
package com.app.baseframework.manager.imgcache.cache.tool;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * 缓存在内存中
 */
public class BitmapMemoryCache{

    /**
     * google 提供的LRU算法
     */
    private static LruCache<String,Bitmap> mLruCache ;

    public BitmapMemoryCache(){

        // Sizes are in kilobytes, so they match sizeOf. For example, a 256 MB max heap gives
        // 262144 KB, and the cache allows 131072 KB.
        int memory = (int) (Runtime.getRuntime().maxMemory()/ 1024);
        int mCacheSize = memory /2 ;
        mLruCache = new LruCache<String, Bitmap>(mCacheSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (value != null){
                    // Must use the same KB unit as the max size. A 100x100 ARGB_8888 bitmap has
                    // 400 row bytes, giving 400*100/1024 = 39 KB after integer division; bitmaps
                    // under 1 KB count as 0.
                    return value.getRowBytes()*value.getHeight()/1024 ;
                }else{
                    return 0 ;
                }
            }
        };
    }

    /**
     * 获取缓存中的 Bitmap
     * @param key
     * @return
     */
    public Bitmap getBitmapFromCache(String key){

        synchronized (mLruCache){
            Bitmap bitmap = mLruCache.get(key);
            if (bitmap != null){
                // Removing and re-putting the hit places it at the most recently used end before
                // it is returned.
                mLruCache.remove(key);
                mLruCache.put(key,bitmap);
                return bitmap;
            }else{
                return null;
            }
        }
    }

    /**
     * 将 Bitmap加入内存中
     * @param key
     * @param bitmap
     */
    public void addBitmapToCache(String key,Bitmap bitmap){

        // Null bitmaps are skipped because LruCache.put throws on a null value.
        if (bitmap != null){
            synchronized (mLruCache){
                mLruCache.put(key,bitmap);
            }
        }
    }

    /**
     * 将 Bitmap从内存中移除
     * @param key
     */
    public void removeBitmapToCache(String key){

        // The presence check runs outside the lock and counts as an access; only the removal
        // itself is synchronized.
        if (mLruCache.get(key) !=null){
            synchronized (mLruCache){
                mLruCache.remove(key);
            }
        }
    }

    /**
     * 清空内存中的Bitamp
     */
    public void clearCache(){
        synchronized (mLruCache) {
            mLruCache.evictAll();
        }
    }

}
