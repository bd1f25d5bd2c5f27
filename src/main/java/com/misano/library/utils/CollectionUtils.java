package com.misano.library.utils;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具类：所有方法都可以传入null
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns 0 for a null list.
     */
    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Same as {@link #size(List)}.
     */
    public static int getSize(List<?> list) {
        return size(list);
    }

    /**
     * 下标是否在列表范围内
     */
    public static boolean isValidIndex(List<?> list, int index) {
        return index >= 0 && index < size(list);
    }

    /**
     * Null-safe get: a null list or an index out of range gives null instead of throwing.
     */
    public static <T> T get(List<T> list, int index) {
        if (!isValidIndex(list, index)) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Same as {@link #get(List, int)}.
     */
    public static <T> T getItem(List<T> list, int index) {
        return get(list, index);
    }
}
