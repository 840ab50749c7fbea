/*
 * Null-safe emptiness checks, in which a null list counts as empty.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import java.util.List;

public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
