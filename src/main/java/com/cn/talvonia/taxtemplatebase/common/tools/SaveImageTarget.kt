/*
 * Glide target that hands the loaded bitmap straight to ImageSaveUtils.saveImage, which reports
 * the result through the given ISaveImageResult.
 */
package com.cn.talvonia.taxtemplatebase.common.tools

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class SaveImageTarget(val context: Context, val iSaveImageResult: ImageSaveUtils.ISaveImageResult) : SimpleTarget<Bitmap>() {
    /**
     * Runs once Glide has decoded the bitmap. The transition is ignored.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        ImageSaveUtils.saveImage(context, resource, iSaveImageResult)
    }
}
