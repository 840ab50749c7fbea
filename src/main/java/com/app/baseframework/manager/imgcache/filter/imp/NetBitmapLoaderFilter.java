/*
 * Network images are looked for at three levels. The first is memory, keyed by unique name plus
 * size tag. The second is the file named by the unique name in destPathFolder, decoded by
 * ImgCachSDCardAsyncTask. The third is a fresh download by ImgCachDownloadAsyncTask. An address
 * seen for the first time skips the first two levels and downloads at once.
 */
package com.app.baseframework.manager.imgcache.filter.imp;

import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.filter.define.IBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.thread.ImgCachDownloadAsyncTask;
import com.app.baseframework.manager.imgcache.thread.ImgCachSDCardAsyncTask;

import java.io.File;

/**
 * http(s) images: from memory, else from the file downloaded before, else downloaded.
 */
public class NetBitmapLoaderFilter implements IBitmapLoaderFilter {

    @Override
    public boolean filter(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void doCachedAction(DesBPInfoBean bp) {
        if (LoaderSupport.showFromMemory(bp)) {
            return;
        }
        // The file name is the unique name alone, without the size tag, so every size of one image
        // is decoded from one downloaded file.
        File local = new File(bp.destPathFolder, bp.unicode);
        if (local.exists()) {
            bp.sdcardLocation = local.getAbsolutePath();
            LoaderSupport.start(new ImgCachSDCardAsyncTask(bp));
        } else {
            LoaderSupport.start(new ImgCachDownloadAsyncTask(bp));
        }
    }

    @Override
    public void doNoCachedAction(DesBPInfoBean bp) {
        LoaderSupport.start(new ImgCachDownloadAsyncTask(bp));
    }
}
