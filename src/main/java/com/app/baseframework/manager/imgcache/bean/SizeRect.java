package com.app.baseframework.manager.imgcache.bean;

/**
 * Requested bitmap size in pixels; -1 (or any value below 1) means the original size.
 */
public class SizeRect {
    public int width;
    public int height;

    public SizeRect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isVaild() {
        return width > 0 && height > 0;
    }

    /** Suffix telling cached sizes of one image apart: "_WxH", or "" for the original size. */
    public String getSizeTag() {
        return isVaild() ? "_" + width + "x" + height : "";
    }
}
