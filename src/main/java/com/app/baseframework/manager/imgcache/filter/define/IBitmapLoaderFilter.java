package com.app.baseframework.manager.imgcache.filter.define;

import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;

/**
 * Loads images of one kind of address (network, local file, assets).
 */
public interface IBitmapLoaderFilter {
    /** True when this filter loads the address. */
    boolean filter(String url);

    /** Loads an address the cache already knows (its unique name is in the bean). */
    void doCachedAction(DesBPInfoBean bp);

    /** Loads an address seen for the first time (a fresh unique name is in the bean). */
    void doNoCachedAction(DesBPInfoBean bp);
}
