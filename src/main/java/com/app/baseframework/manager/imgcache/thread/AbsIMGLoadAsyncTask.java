/*
 * Base AsyncTask that loads one image off the UI thread and shows it only if its ImageView still
 * expects that image. The constructor tags the view with the image's unicode. doInBackground asks
 * the subclass for a bitmap, records the URL mapping if it is absent, and caches the bitmap under
 * unicode plus size tag. onPostExecute compares the view's current tag with the unicode, so a view
 * rebound to another image in the meantime is left untouched.
 */
package com.app.baseframework.manager.imgcache.thread;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.baseframework.log.RLoger;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;
import com.app.baseframework.manager.imgcache.cache.imp.BitmapMemoryCtrl;
import com.app.baseframework.manager.imgcache.mapping.imp.BitmapMappingCtrl;

import java.lang.reflect.Field;

/**
 * ImageView 加载
 */
public abstract class AbsIMGLoadAsyncTask extends AsyncTask<Void,Void,Void> {

    private Bitmap mBitmap = null ;
    private DesBPInfoBean mBp ;


    public AbsIMGLoadAsyncTask(DesBPInfoBean bp){
        mBp = bp ;
        // Runs on the caller's thread before execute; a later task for the same view overwrites
        // the tag and so wins in onPostExecute.
        mBp.ivCach.get().setTag(mBp.unicode);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try{

            // An invalid requested rect is replaced by a size derived from the view, but the cache
            // key below still uses mBp.rect's size tag.
            mBitmap = getExternalBitmap(mBp,mBp.rect.isVaild() ? mBp.rect : getSuitableSizeRect(mBp.ivCach.get()));
            if (mBitmap != null) {
                if (!BitmapMappingCtrl.getInstance().isExist(mBp.path)) {// 判断 Url 是否存在
                    BitmapMappingCtrl.getInstance().addValue(mBp.path, mBp.unicode) ;
                }
                BitmapMemoryCtrl.getInstance().addValue(mBp.unicode+mBp.rect.getSizeTag(), mBitmap);
                // Reading back means mBitmap is whatever the cache now holds under that key.
                mBitmap = BitmapMemoryCtrl.getInstance().getValue(mBp.unicode + mBp.rect.getSizeTag());
            }

        }catch (Exception e){
            // Any failure leaves mBitmap null or unset in the cache, and onPostExecute then shows
            // nothing.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        // The view is used only while it exists and its String tag still equals this task's
        // unicode.
        if (mBp.ivCach.get() != null && mBp.ivCach.get().getTag() != null
                && ((String) mBp.ivCach.get().getTag()).equals(mBp.unicode)) {

            if (mBitmap != null) {
                mBp.ivCach.get().setImageBitmap(mBitmap);
            }
        }

    }

    abstract Bitmap getExternalBitmap(DesBPInfoBean bp,SizeRect sizeRect);

    /**
     * 重新生成适合 Bitmap大小
     * @return
     */
    private SizeRect getSuitableSizeRect(ImageView iv){

        SizeRect rect = new SizeRect(-1,-1);
        int width = 0 ;
        int height = 0 ;
        DisplayMetrics displayMetrics = iv.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // Each dimension falls back through measured size, layout param, the ImageView max field,
        // then screen size. For example, MATCH_PARENT (-1) on an unlaid view gives 0, then -1,
        // then an unset max (Integer.MAX_VALUE, rejected by the helper), and finally widthPixels.
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT){
            width = 0 ;
        }else{
            width = iv.getWidth() ;
        }

        if (width <= 0){
            width = params.width ;
        }

        if (width <= 0){
            width = getImageViewFieldValue(iv, "mMaxWidth");
        }

        if (width <= 0){
            width = displayMetrics.widthPixels ;
        }

        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT){
            height = 0 ;
        }else{
            height = iv.getHeight() ;
        }

        if (height <= 0){
            height = params.height ;
        }

        if (height <= 0){
            height = getImageViewFieldValue(iv, "mMaxHeight");
        }

        if (height <= 0){
            height = displayMetrics.heightPixels ;
        }

        rect.width = width ;
        rect.height = height ;
        return rect ;
    }

    /**
     * Reads a private ImageView int field by reflection. Any exception, or a value not strictly
     * between 0 and Integer.MAX_VALUE, yields 0 so the caller falls through to the next source.
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;

                RLoger.error("TAG",fieldValue+"");

            }
        } catch (Exception e) {
        }
        return value;
    }

}
