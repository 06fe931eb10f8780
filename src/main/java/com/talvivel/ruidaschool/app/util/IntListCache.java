/*
 * Keeps one process-wide map from integer keys to lists, created eagerly; callers read and write
 * it directly, and clear empties it.
 */
package com.talvivel.ruidaschool.app.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储数据
 */
public class IntListCache {
    private static Map<Integer,List> cache = new HashMap<Integer, List>();

    public static Map<Integer, List> getCache() {
        return cache;
    }

    public static void clear() {
        cache.clear();
    }
}
