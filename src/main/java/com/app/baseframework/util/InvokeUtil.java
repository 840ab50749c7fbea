package com.app.baseframework.util;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
public class InvokeUtil {

    /** Sets the field declared by clazz on target; failures are printed. */
    public static void setFieldObject(Object target, Class<?> clazz, String fieldName, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
