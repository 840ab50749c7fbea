package com.app.baseframework.util.image;

/**
 * Turns an image address into the model given to the image loader.
 */
public class ImageUrlUtil {

    /** Addresses starting with "//" get https; others are used as given. */
    public static Object getUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
