/*
 * Keeps a process-wide map from string keys to lists, created on the first getCache call. setCache
 * swaps in a caller's map, and after setting null the next getCache starts a new empty one.
 */
package com.talvivel.ruidaschool.app.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储数据
 */
public class ListCache {
    private static Map<String,List> cache;

    public static Map<String, List> getCache() {
        if (cache==null){
            cache=new HashMap<>();
        }
        return cache;
    }

    public static void setCache(Map<String, List> cache) {
        ListCache.cache = cache;
    }
}
