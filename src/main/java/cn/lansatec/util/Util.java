/*
 * Returns its argument unchanged, and throws NullPointerException without a message when it is
 * null.
 */
package cn.lansatec.util;

public class Util {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
