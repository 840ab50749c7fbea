// Stand-in for ARouter (com.alibaba.android.arouter, not served here): names the path an activity is
// reached by. The stand-in reads it at run time off the activities declared in the manifest.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    /** The route path, e.g. "/module/page". */
    String path();
}
