package com.talvivel.ruidaschool.common.mvp;

import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

/**
 * 按缓存策略分发请求的数据层：子类给出每个请求的 CacheMode、读缓存和请求网络的实现，
 * request 据此决定数据来自缓存还是服务器
 */
public abstract class CachePolicyModel implements BaseModel {

    /**
     * 返回该请求的缓存模式，null 与 NOCACHE 相同
     */
    protected abstract CacheMode getCacheStatus(RequestParams params);

    /**
     * 返回缓存数据，无缓存时返回 null
     */
    protected abstract Observable fetchFromCache(RequestParams params);

    /**
     * 从服务器请求数据
     */
    protected abstract Observable fetchFromNetwork(RequestParams params);

    @Override
    public Observable request(final RequestParams params) {
        CacheMode mode = getCacheStatus(params);
        if (mode == null || mode == CacheMode.NOCACHE) {
            return fetchFromNetwork(params);
        }
        Observable cache = fetchFromCache(params);
        if (cache == null) {
            return fetchFromNetwork(params);
        }
        // The network request is built only when it is subscribed to.
        Observable network = Observable.defer(new Callable<ObservableSource<Object>>() {
            @Override
            @SuppressWarnings("unchecked")
            public ObservableSource<Object> call() {
                return fetchFromNetwork(params);
            }
        });
        if (mode == CacheMode.NOVALID_CACHE) {
            // The cached data is delivered first, then the server's answer refreshes it.
            return Observable.concat(cache, network);
        }
        // VAILD_CACHE: the server is asked only when the cache yields nothing.
        return cache.switchIfEmpty(network);
    }
}
