/*
 * Carries a download's name, URL and a map of extras. The extras live in a WeakHashMap, so an
 * entry survives only while its key is strongly reachable; setExtras keeps a strong copy of the
 * key set for that reason.
 */
package com.obdera.download.core;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 下载任务信息封装类
 */
public class DownloadInfo {

    private String name;

    private String url;


    private WeakHashMap<String, Object> extras;
    // Holds the keys strongly so their entries stay in extras.
    private Set<String> extraKeys;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the live map, not a copy. Keys added through it are not added to extraKeys.
     */
    public WeakHashMap<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(WeakHashMap<String, Object> extras) {
        this.extras = extras;
        // The key set is copied only at this call, so entries whose keys are put into the map
        // later can be dropped once nothing else references those keys. Passing null clears both
        // fields.
        this.extraKeys = extras == null ? null : new HashSet<>(extras.keySet());
    }
}
