/*
 * Reads a system property through ShellExecutor and returns null when the value is null or empty.
 * The holder singleton is not used by the static method.
 */
package cn.obdavio.security;

import android.text.TextUtils;

/**
 * <获取系统属性>
 */
public final class PropertyReader {

    /**
     * 属性读取器单例持有类
     */
    public static final class PropertyReaderHolder {

        private final static PropertyReader instance = new PropertyReader();

        public static PropertyReader getInstance() {
            return instance;
        }
    }

    /**
     * 获取系统属性
     *
     * @param name 属性名称
     * @return 属性值，为空时返回null
     */
    public static String getSystemPropertyOrNull(String name) {
        // Only forces the ShellExecutor holder to initialise; the result is discarded.
        ShellExecutor.ShellExecutorHolder.getInstance();
        String value = ShellExecutor.getSystemProperty(name);
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return value;
        }
    }

    private PropertyReader() {
    }
}
