/*
 * Null-aware equality, and boxing of primitive long and int arrays into wrapper arrays of the same
 * length.
 */
package com.obdera.dlconfig.imagecache;

/**
 * 对象比较与基本类型数组装箱
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    public static boolean isEquals(Object a, Object b) {
        // Two nulls are equal, and a null against a non-null is not; otherwise a's equals decides.
        return a == null ? b == null : a.equals(b);
    }

    public static Long[] transformLongArray(long[] source) {
        Long[] result = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }
}
