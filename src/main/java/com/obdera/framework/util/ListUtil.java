/*
 * Tests whether a collection is null or has no elements.
 */
package com.obdera.framework.util;

import java.util.Collection;

public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
