/*
 * Decodes, through ImageStorageManager, the local file whose path the loader filter put in
 * bp.sdcardLocation before starting the task, at the requested size.
 */
package com.app.baseframework.manager.imgcache.thread;

import android.graphics.Bitmap;

import com.app.baseframework.manager.ImageStorageManager;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;

/**
 * ImageView 从本地文件加载（sdcardLocation 为文件路径）
 */
public class ImgCachSDCardAsyncTask extends AbsIMGLoadAsyncTask {

    public ImgCachSDCardAsyncTask(DesBPInfoBean bp) {
        super(bp);
    }

    @Override
    Bitmap getExternalBitmap(DesBPInfoBean bp, SizeRect sizeRect) {
        return ImageStorageManager.getInstance().getImage4SDCard(bp.sdcardLocation, sizeRect);
    }
}
