package com.app.baseframework.manager.imgcache.filter.imp;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.cache.imp.BitmapMemoryCtrl;
import com.app.baseframework.manager.imgcache.thread.AbsIMGLoadAsyncTask;

/**
 * Shared steps of the loader filters.
 */
final class LoaderSupport {

    private LoaderSupport() {
    }

    /** Shows the bitmap held in memory for this image and size; false when there is none. */
    static boolean showFromMemory(DesBPInfoBean bp) {
        Bitmap bitmap = BitmapMemoryCtrl.getInstance().getValue(bp.unicode + bp.rect.getSizeTag());
        ImageView view = bp.ivCach.get();
        if (bitmap == null || view == null) {
            return false;
        }
        view.setTag(bp.unicode);
        view.setImageBitmap(bitmap);
        return true;
    }

    static void start(AbsIMGLoadAsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
