package com.obdera.download.core;

import java.util.WeakHashMap;

/**
 * 下载任务信息封装类
 */
public class DownloadInfo {

    private String name;

    private String url;


    /**
     * WeakHashMap holds keys weakly: an entry whose String key is no longer strongly referenced
     * elsewhere can disappear after garbage collection, so extras may vanish.
     */
    private WeakHashMap<String, Object> extras;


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

    public WeakHashMap<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(WeakHashMap<String, Object> extras) {
        this.extras = extras;
    }
}
