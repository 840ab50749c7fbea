// Stand-in for Glide (com.bumptech.glide, not served here): what a request delivers into.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {

    /** Called on the main thread when the load starts, with the placeholder (or null). */
    void onLoadStarted(Drawable placeholder);

    /** Called on the main thread when the model could not be loaded, with the error drawable (or null). */
    void onLoadFailed(Drawable errorDrawable);

    /** Called on the main thread with the decoded resource. */
    void onResourceReady(R resource, Transition<? super R> transition);
}
