// Stand-in for Glide (com.bumptech.glide, not served here): options that RequestBuilder.apply() merges
// into a request; here a centre crop and bitmap transformations, applied in the order given.
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestOptions {

    private boolean centerCrop;
    private final List<BitmapTransformation> transformations = new ArrayList<>();

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions transform(BitmapTransformation transformation) {
        transformations.add(transformation);
        return this;
    }

    /** Whether the bitmap is first scaled and cropped to fill the target. */
    public boolean isCenterCrop() {
        return centerCrop;
    }

    public List<BitmapTransformation> getTransformations() {
        return Collections.unmodifiableList(transformations);
    }
}
