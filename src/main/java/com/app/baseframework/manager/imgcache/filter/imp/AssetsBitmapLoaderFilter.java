/*
 * Asset images have no download step. A known address is shown from memory when a bitmap for its
 * size is held there; otherwise it goes the same way as a new address. That way cuts the asset
 * name out of the address and has ImgCachAssetsAsyncTask decode it.
 */
package com.app.baseframework.manager.imgcache.filter.imp;

import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.filter.define.IBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.thread.ImgCachAssetsAsyncTask;

/**
 * Images in the app's assets, addressed as file:///android_asset/NAME.
 */
public class AssetsBitmapLoaderFilter implements IBitmapLoaderFilter {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    @Override
    public boolean filter(String url) {
        return url != null && url.startsWith(ASSET_PREFIX);
    }

    @Override
    public void doCachedAction(DesBPInfoBean bp) {
        if (!LoaderSupport.showFromMemory(bp)) {
            doNoCachedAction(bp);
        }
    }

    @Override
    public void doNoCachedAction(DesBPInfoBean bp) {
        bp.sdcardLocation = bp.path.substring(ASSET_PREFIX.length());
        LoaderSupport.start(new ImgCachAssetsAsyncTask(bp));
    }
}
