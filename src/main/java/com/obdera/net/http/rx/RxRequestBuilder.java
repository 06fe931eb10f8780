/*
 * Collects the settings a concrete builder turns into an RxRequest with build. Every setter
 * returns the builder so calls can be chained. params starts as an empty HeldKeysWeakHashMap
 * rather than null, so param can add to it straight away.
 */
package com.obdera.net.http.rx;

import com.obdera.net.http.HeldKeysWeakHashMap;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

/**
 * RxRequest 的创建者
 */
public abstract class RxRequestBuilder {

    protected String url;
    protected File file;
    protected String tag;
    protected RequestBody body;
    protected WeakHashMap<String, Object> params = new HeldKeysWeakHashMap();

    public abstract RxRequest build();

    public abstract RxRequestBuilder file(File file);

    public abstract RxRequestBuilder param(String key, Object val);

    public abstract RxRequestBuilder params(WeakHashMap params);

    public abstract RxRequestBuilder jsonBody(String body);

    public abstract RxRequestBuilder filePath(String path);

    public abstract RxRequestBuilder url(String url);

    public abstract RxRequestBuilder tag(String tag);
}
