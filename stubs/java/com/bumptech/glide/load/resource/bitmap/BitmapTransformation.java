// Stand-in for Glide (com.bumptech.glide, not served here): a change applied to a decoded bitmap.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {

    /**
     * Returns the changed bitmap. outWidth/outHeight are the size of the target, or 0 when unknown.
     */
    public abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);
}
