/*
 * Adds extension functions to ImageView and View. The ImageView functions pass the view and their
 * arguments straight to ImageLoadUtil. The View functions wrap click listeners in an RxBinding
 * click stream that lets at most one click through per second.
 */
package com.app.baseframework.util

import android.view.View
import android.widget.ImageView
import com.app.baseframework.util.image.ImageLoadUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Calls ImageLoadUtil.loadimg, which uses radius 0, so no crop or rounded corners are applied.
 */
fun ImageView.loadImg(url: String?) {
    ImageLoadUtil.loadimg(this, url)
}

fun ImageView.loadImg(url: String?, radius: Int) {
    ImageLoadUtil.loadImg(this, url, radius)
}

/**
 * ImageLoadUtil.loadImgForSquare takes the same path as the rounded loadImg, so the result matches
 * loadImg(url, radius).
 */
fun ImageView.loadImgForSquare(url: String?, radius: Int) {
    ImageLoadUtil.loadImgForSquare(this, url, radius)
}

fun ImageView.loadImg(url: String?, defaultResId: Int, radius: Int) {
    ImageLoadUtil.loadImg(this, url, defaultResId, radius)
}

fun ImageView.loadImgAsBitmap(url: String?) {
    ImageLoadUtil.loadImgAsBitmap(this, url)
}

fun ImageView.loadImgAsBitmap(url: String?, defaultResId: Int) {
    ImageLoadUtil.loadImgAsBitmap(this, url, defaultResId)
}

fun ImageView.loadImgForRoundImg(resId: Int) {
    ImageLoadUtil.loadImgForRoundImg(this, resId)
}

/**
 * With throttleFirst, the first click in each one-second window is delivered on the main thread
 * and the rest in that window are dropped. For example, taps at 0 ms, 400 ms and 1200 ms deliver
 * only the taps at 0 ms and 1200 ms.
 */
fun View.setOnSingleClickListener(onClickListener: View.OnClickListener) {
    RxView.clicks(this)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    onClickListener.onClick(this@setOnSingleClickListener)
                }
            })
}

/**
 * Same throttling as the overload above, but it calls a Kotlin lambda with this view.
 */
fun View.setOnSingleClickListener(onClickListener: (View) -> Unit) {
    RxView.clicks(this)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    onClickListener.invoke(this@setOnSingleClickListener)
                }
            })
}
