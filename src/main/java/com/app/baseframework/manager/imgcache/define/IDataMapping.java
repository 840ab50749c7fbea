package com.app.baseframework.manager.imgcache.define;

/**
 * A key-value store of the image cache.
 */
public interface IDataMapping<K, V> {
    void addValue(K key, V val);

    V getValue(K key);

    boolean isExist(K key);

    void remove(K key);

    void clear();

    K[] getKey(V val);
}
