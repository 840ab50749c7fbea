/*
 * Loads images into ImageViews with Glide using a shared, replaceable placeholder drawable. Every
 * URL goes through ImageUrlUtil.getUrl first. A blank URL clears any pending request and shows the
 * img_default colour instead. The drawable loaders can add center-crop with rounded corners or
 * force bitmap decoding. They all finish at loadImg or loadImgAsBitmap.
 */
package com.app.baseframework.util.image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.app.baseframework.R
import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 项目图片加载工具
 */
object ImageLoadUtil {

    /**
     * Shared by every call that does not pass its own placeholder, so setDefaultImg changes the
     * placeholder and error image for all later loads.
     */
    private var defaultResId = R.drawable.default_loading_icon

    /**
     *  设置默认图片, 默认为[R.drawable.default_loading_icon]
     */
    fun setDefaultImg(@DrawableRes defaultResId: Int) {
        this.defaultResId = defaultResId
    }

    fun loadimg(imageView: ImageView?, url: String?) {
        loadImg(imageView, url, 0)
    }

    /**
     * 加载图片
     * @param imageView 图片框
     * @param url 网址
     * @param radius 圆角0为缺省圆角弧度
     */
    fun loadImg(imageView: ImageView?, url: String?, radius: Int) {
        loadImg(imageView, url, defaultResId, radius)
    }

    fun loadImgForSquare(imageView: ImageView?, url: String?, radius: Int) {
        loadImg(imageView, url, defaultResId, radius)
    }

    /**
     * The blank check runs first, so the clear-and-colour branch handles blank and null URLs. The
     * null checks in the else branch also let the compiler treat url and imageView as non-null.
     */
    fun loadImg(imageView: ImageView?, url: String?, @DrawableRes defaultResId: Int, radius: Int) {
        if (StringUtil.isBlank(url)) {
            imageView?.let { Glide.with(it.context).clear(it) }
            imageView?.setImageResource(R.color.img_default)
        } else if (url != null && imageView != null) {
            val builder = Glide
                    .with(imageView.context)
                    .load(ImageUrlUtil.getUrl(url))
                    .placeholder(defaultResId)
                    .error(defaultResId)
            // Only a positive radius adds center-crop, rounded corners and no animation. For
            // example, radius 8 becomes RoundedCorners(dp2px(8)) pixels, while 0 or a negative
            // value loads the image uncropped.
            if (radius > 0) {
                val options = RequestOptions()
                options.centerCrop()
                        .transform(
                                RoundedCorners(DensityUtil.dp2px(radius))
                        )
                builder.dontAnimate().apply(options)
            }
            builder.into(imageView)
        }
    }

    @JvmOverloads
    fun loadImgAsBitmap(imageView: ImageView?, url: String?, @DrawableRes defaultResId: Int = this.defaultResId) {
        if (StringUtil.isBlank(url)) {
            imageView?.let { Glide.with(it.context).clear(it) }
            imageView?.setImageResource(R.color.img_default)
        } else if (url != null && imageView != null) {
            // Binds the request to the application context rather than the view's context, so
            // Glide does not tie it to the view's activity or fragment lifecycle.
            Glide.with(BaseApplication.app!!)
                    .asBitmap()
                    .load(ImageUrlUtil.getUrl(url))
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView)
        }
    }

    /**
     * 用于圆角图片
     */
    fun loadImgForRoundImg(imageView: ImageView?, resId: Int) {
        if (imageView != null) {
            // Loads a drawable resource as a bitmap with no placeholder or error image. A null
            // view does nothing.
            Glide.with(BaseApplication.app!!)
                    .asBitmap()
                    .load(resId)
                    .dontAnimate()
                    .into(imageView)
        }
    }
}
