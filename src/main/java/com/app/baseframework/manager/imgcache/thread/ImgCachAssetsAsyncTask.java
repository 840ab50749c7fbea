/*
 * Loads the image from the app's assets under the name in bp.sdcardLocation, decoding the whole
 * stream through the instrumented BitmapFactory wrapper. The sizeRect argument is not used here.
 */
package com.app.baseframework.manager.imgcache.thread;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;

/**
 * ImageView 从Assets目录下加载
 */
public class ImgCachAssetsAsyncTask extends AbsIMGLoadAsyncTask {


    public ImgCachAssetsAsyncTask(DesBPInfoBean bp) {
        super(bp);
    }

    @Override
    Bitmap getExternalBitmap(DesBPInfoBean bp,SizeRect sizeRect) {
        return getBitmapFromAsset(bp.sdcardLocation);
    }

    /**
     * 解析本地图片
     * @param fileName Assets 目录下的文件名称
     * @return
     */
    private Bitmap getBitmapFromAsset(String fileName){

        Bitmap bitmap = null ;
        // Uses the application-wide resources, so no view context is needed on the background
        // thread.
        AssetManager am = BaseApplication.app.getResources().getAssets();
        InputStream is = null;
        try{
            is = am.open(fileName);
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
        }catch (IOException e){
            // An IOException from open or decode leaves the bitmap null, and the base task then
            // skips caching.
            e.printStackTrace();
        }finally {
            // The stream is closed whether or not decoding succeeded; a failed close is only
            // logged, and the bitmap is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap ;
    }
}
