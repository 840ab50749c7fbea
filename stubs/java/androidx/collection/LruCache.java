// Stand-in for androidx.collection's LruCache (not served here): the framework's android.util.LruCache
// under its AndroidX name.
package androidx.collection;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
