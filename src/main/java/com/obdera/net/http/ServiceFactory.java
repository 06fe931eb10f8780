/*
 * Creates Retrofit services with the scalars converter and RxJava2 call adapter, and caches them
 * per interface and origin, all sharing one OkHttpClient built from AppConfig. create is
 * synchronized and getClient is called only inside it, so the map and the client are built under
 * one lock.
 */
package com.obdera.net.http;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.config.ConfigKeys;
import com.obdera.net.http.rx.RxRequestService;
import com.obdera.net.http.usual.RequestService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 按 base url 创建并缓存 Retrofit 服务。OkHttp 使用 AppConfig 中配置的超时（TIME_OUT_SECONDS）
 * 与拦截器（INTERCEPTOR）
 */
public final class ServiceFactory {

    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    private static final Map<String, Object> SERVICES = new HashMap<>();
    private static OkHttpClient client;

    private ServiceFactory() {
    }

    /**
     * @param baseUrl 请求的 base url（或其中任意地址，取其协议与主机）
     */
    public static RequestService getService(String baseUrl) {
        return create(baseUrl, RequestService.class);
    }

    public static RxRequestService createRxService(String host) {
        return create(host, RxRequestService.class);
    }

    private static synchronized <T> T create(String url, Class<T> type) {
        String base = HttpUrl.get(url).resolve("/").toString();
        // The interface name is part of the key, so RequestService and RxRequestService for the
        // same host are cached separately.
        String key = type.getName() + base;
        Object service = SERVICES.get(key);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(type);
            SERVICES.put(key, service);
        }
        return type.cast(service);
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            Object timeout = AppConfig.getValue(ConfigKeys.TIME_OUT_SECONDS);
            // A missing or non-Integer value falls back to 30 seconds, which is used for the
            // connect, read and write timeouts.
            int seconds = timeout instanceof Integer ? (Integer) timeout : DEFAULT_TIMEOUT_SECONDS;
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(seconds, TimeUnit.SECONDS)
                    .readTimeout(seconds, TimeUnit.SECONDS)
                    .writeTimeout(seconds, TimeUnit.SECONDS);
            Object interceptors = AppConfig.getValue(ConfigKeys.INTERCEPTOR);
            if (interceptors instanceof List) {
                for (Object interceptor : (List<?>) interceptors) {
                    // Each list element is cast to Interceptor, so a wrong entry throws
                    // ClassCastException when the client is first built.
                    builder.addInterceptor((Interceptor) interceptor);
                }
            }
            // The client is kept for the life of the process, so configuration changes made after
            // the first service is created do not reach it.
            client = builder.build();
        }
        return client;
    }
}
