package com.obdera.net.http;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A WeakHashMap that also holds its keys, so an entry put under a key made at run time stays as long
 * as the map does: the request builders' params and the query parameters UrlParser reads off an address.
 */
public class HeldKeysWeakHashMap extends WeakHashMap<String, Object> {

    private final Set<String> keys = new HashSet<>();

    @Override
    public Object put(String key, Object value) {
        keys.add(key);
        return super.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        keys.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        keys.clear();
        super.clear();
    }
}
