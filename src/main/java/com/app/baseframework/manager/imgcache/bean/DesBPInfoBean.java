package com.app.baseframework.manager.imgcache.bean;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * One image load: the target view (weakly held), the image path, the unique name it is cached
 * under, the folder downloads go to, the local location to decode from, and the wanted size.
 */
public class DesBPInfoBean {
    public WeakReference<ImageView> ivCach;
    public String path;
    public String unicode;
    public String destPathFolder;
    public String sdcardLocation;
    public SizeRect rect;

    public DesBPInfoBean(ImageView imageView, String path, String unicode, String destPathFolder, SizeRect rect) {
        this.ivCach = new WeakReference<ImageView>(imageView);
        this.path = path;
        this.unicode = unicode;
        this.destPathFolder = destPathFolder;
        this.rect = rect == null ? new SizeRect(-1, -1) : rect;
    }
}
