/*
 * Loads a cached response for one BuildParams from FileCache, keyed by its temp URL, and reports
 * the text or a failure message through a NetCallback, so cached and network text share one
 * callback shape. All reporting happens synchronously inside loadCache.
 */
package com.obdera.framework.provider.cache;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.config.BuildParams;
import com.obdera.framework.cache.FileCache;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.provider.net.NetCallback;

/**
 * 本地缓存请求基类
 *
 */
public class CacheRequest {

    /**
     * Per instance, so each CacheRequest reports to the callback set on it.
     */
    protected NetCallback sharedCallback; // 若有调用端，开启这个回调

    protected BuildParams baseType;

    public void setCallback(NetCallback callback) {
        this.sharedCallback = callback;
    }

    public NetCallback getCallback() {
        return sharedCallback;
    }

    public CacheRequest(BuildParams baseType) {
        this.baseType = baseType;
    }

    /**
     * setCallback must come first, because without a callback the first report throws, the catch
     * logs it, and nothing is reported.
     */
    public void loadCache() {
        try {
            // A temp URL that fails isNotNull is reported as a failure without reading the cache,
            // and an empty cache read is reported as "no data".
            if (StringUtil.isNotNull(baseType.getTempUrl())) {
                String responseContent = FileCache.readCache(baseType.getTempUrl());
                if (StringUtil.isNotNull(responseContent)) {
                    sharedCallback.onSuccess(responseContent);
                } else {
                    sharedCallback.onFailure("暂无数据");
                }
            } else {
                sharedCallback.onFailure("请求地址为空");
            }
        } catch (Exception e) {
            // Exceptions from FileCache, from a null baseType or from the callback itself end
            // here, logged with no further report.
            Logger.e("BaseCacheRequest", e.toString());
        }
    }


}
