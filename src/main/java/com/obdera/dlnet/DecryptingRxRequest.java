/*
 * Extends RxRequest so that each HTTP verb's response stream passes through a step that decodes
 * selected top-level JSON fields with ParamCodec before subscribers see it. Instances come from
 * RequestBuilder, reached through newBuilder, which supplies the URL, params, body and the field
 * names to decode.
 */
package com.obdera.dlnet;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.obdera.dlconfig.dlutil.ParamCodec;
import com.obdera.net.http.ServiceFactory;
import com.obdera.net.http.rx.RxRequest;
import com.obdera.net.http.rx.RxRequestService;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

public class DecryptingRxRequest extends RxRequest {

    /**
     * Top-level keys whose string values are decoded; a null or empty array leaves each response
     * string as it arrived.
     */
    private String[] decryptKeys;
    DecryptingRxRequest(String url, File file, String title, RequestBody body, WeakHashMap<String, Object> params, String[] decryptKeys) {
        super(url, file, title, body, params);
        this.decryptKeys = decryptKeys;
    }

    public static RequestBuilder newBuilder() {
        return new RequestBuilder();
    }



    @Override
    protected RxRequestService createService(String host) {
        return ServiceFactory.createRxService(host);
    }


    @Override
    public Observable get() {
        // Each verb flatMaps the base response string through the same mapper, so whatever is
        // emitted already has the configured fields decoded.
        return super.get().flatMap(buildDecryptMapper());
    }


    @Override
    public final Observable post() {
        // post alone is final, so a subclass cannot replace the decoding step for POST, while the
        // other verbs can still be overridden.
        return super.post().flatMap(buildDecryptMapper());
    }

    @Override
    public Observable put() {
        return super.put().flatMap(buildDecryptMapper());
    }

    @Override
    public Observable delete() {
        return super.delete().flatMap(buildDecryptMapper());
    }

    @Override
    public Observable upload() {
        return super.upload().flatMap(buildDecryptMapper());
    }

    /**
     * On each response the body is parsed into a Map with Gson, the named fields are replaced by
     * their decoded text, and the map is serialised back. If anything throws, for instance on a
     * body that is not a JSON object or a value that is not a String, the trace is printed and the
     * original json passes through unchanged, because json is reassigned only after the loop
     * completes.
     */
    private Function<String, Observable<String>> buildDecryptMapper() {
        return new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String json) throws Exception {
                try {
                    if (decryptKeys != null && decryptKeys.length > 0) {
                        // 解析成Map
                        Map<String, Object> map = JsonHelper.getInstance().getGson().fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        for (String paramKey : decryptKeys) {
                            // 遍历所有解码字段
                            if (map.containsKey(paramKey)) {
                                // 解码
                                String newValue = ParamCodec.decodeParams((String) map.get(paramKey));
                                // 保存解码结果，再覆盖回原来的值
                                map.put(paramKey, newValue);
                            }
                        }
                        // 再转换成json
                        json = JsonHelper.getInstance().getGson().toJson(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return Observable.just(json);
            }
        };
    }
}
