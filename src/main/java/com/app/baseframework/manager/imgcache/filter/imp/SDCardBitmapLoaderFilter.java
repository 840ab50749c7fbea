/*
 * Local images are never copied. A known address is shown from memory when possible; otherwise the
 * file path is cut out of the address and ImgCachSDCardAsyncTask decodes it.
 */
package com.app.baseframework.manager.imgcache.filter.imp;

import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.filter.define.IBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.thread.ImgCachSDCardAsyncTask;

/**
 * Local files: an absolute path or a file:// address outside the assets.
 */
public class SDCardBitmapLoaderFilter implements IBitmapLoaderFilter {
    private static final String FILE_PREFIX = "file://";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    @Override
    public boolean filter(String url) {
        return url != null && (url.startsWith("/") || (url.startsWith(FILE_PREFIX) && !url.startsWith(ASSET_PREFIX)));
    }

    @Override
    public void doCachedAction(DesBPInfoBean bp) {
        if (!LoaderSupport.showFromMemory(bp)) {
            doNoCachedAction(bp);
        }
    }

    @Override
    public void doNoCachedAction(DesBPInfoBean bp) {
        bp.sdcardLocation = bp.path.startsWith(FILE_PREFIX) ? bp.path.substring(FILE_PREFIX.length()) : bp.path;
        LoaderSupport.start(new ImgCachSDCardAsyncTask(bp));
    }
}
