package com.app.baseframework.util;

import java.util.UUID;

public class RandomUtil {

    /** A new unique name: a random UUID without dashes. */
    public static String getUnicode() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
