package cn.com.talvonia.servyouzhuhai.comon.tools

import java.lang.ref.WeakReference

/**
 * description WeakReference判空类
 */
object EmptyUtil {
    /**
     * 判断weakReference是否为空
     *
     * @param weakReference 弱引用
     * @return true(不为空)/false(为空)
     */
    fun checkWeakReference(weakReference: WeakReference<*>?): Boolean {
        // True only while the referent is still reachable; it can be cleared after this returns.
        return weakReference != null && weakReference.get() != null
    }
}
