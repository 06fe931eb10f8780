/*
 * Builder for DecryptingRxRequest on top of RxRequestBuilder. It collects the URL, an optional
 * path suffix, params, a file or a JSON body, and the keys to encode before sending or to decode
 * in the response. The overridden fluent methods delegate to the set and add methods and return
 * this RequestBuilder. buildRequest rewrites params for the encrypt keys first, then joins url and
 * action and passes the decrypt keys to the request.
 */
package com.obdera.dlnet;

import com.obdera.net.http.rx.RxRequest;
import com.obdera.net.http.rx.RxRequestBuilder;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBuilder extends RxRequestBuilder {

    // 需要加密的key数组
    private String[] encryptKeys;

    // 需要解密的key数组
    private String[] decryptKeys;

    // 请求路径
    private String action;

    @Override
    public RxRequest build() {
        return buildRequest();
    }

    @Override
    public RequestBuilder file(File file) {
        return setFile(file);
    }

    @Override
    public RequestBuilder param(String key, Object val) {
        return addParam(key, val);
    }

    @Override
    public RequestBuilder params(WeakHashMap params) {
        return addParams(params);
    }

    @Override
    public RequestBuilder jsonBody(String body) {
        return setJsonBody(body);
    }

    @Override
    public RequestBuilder filePath(String path) {
        return setFilePath(path);
    }

    @Override
    public RequestBuilder url(String url) {
        return setUrl(url);
    }

    @Override
    public RequestBuilder tag(String tag) {
        return setTag(tag);
    }

    /**
     * 请求路径，接在 url 之后
     */
    public RequestBuilder action(String action) {
        // The suffix is joined to url by plain concatenation with no separator added, so "/api/"
        // plus "list" gives "/api/list".
        this.action = action;
        return this;
    }

    /**
     * 需要解密的字段名
     */
    public RequestBuilder decryptNames(String[] names) {
        // Adds to the same list as decryptFilters rather than replacing it.
        return addDecryptKeys(names);
    }

    /**
     * 需要解密的字段，与 decryptNames 合在一起
     */
    public RequestBuilder decryptFilters(String[] filters) {
        return addDecryptKeys(filters);
    }

    /**
     * The first call stores the given array itself; later calls build a new array with the earlier
     * keys first, so {"a"} then {"b","c"} gives {"a","b","c"}, and duplicates are kept. Once keys
     * are stored, a later call needs a non-null array.
     */
    private RequestBuilder addDecryptKeys(String[] keys) {
        if (decryptKeys == null || decryptKeys.length == 0) {
            return setDecryptKeys(keys);
        }
        String[] all = java.util.Arrays.copyOf(decryptKeys, decryptKeys.length + keys.length);
        System.arraycopy(keys, 0, all, decryptKeys.length, keys.length);
        return setDecryptKeys(all);
    }

    /**
     * 对需要加密的参数编码后创建请求
     */
    public DecryptingRxRequest buildRequest() {
        // params is changed in place before being handed to the request.
        applyEncryption();
        // With no action set, the request goes to url alone.
        return new DecryptingRxRequest(action == null ? url : url + action, file, tag, body, params, decryptKeys);
    }

    // 对params编码
    private void applyEncryption() {
        // Values pass through String.valueOf, so a key present with a null value becomes the text
        // "null".
        if (null != encryptKeys && 0 != encryptKeys.length && null != params) {
            for (String paramKey : encryptKeys) {
                // 遍历所有需要加密的key
                if (params.containsKey(paramKey)) {
                    // 加密
                    String newValue = encryptValue(String.valueOf(params.get(paramKey)));
                    // 保存加密结果，覆盖原来的值
                    params.put(paramKey, newValue);
                }
            }
        }
    }

    /**
     * 设置标签
     *
     * @param tag 标签
     * @return 请求创建者
     */
    public RequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 设置全路径Url
     *
     * @param url 全路径Url
     * @return 请求创建者
     */
    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 添加键值对参数
     *
     * @return 请求创建者
     */
    public RequestBuilder addParam(String key, Object val) {
        params.put(key, val);
        return this;
    }

    /**
     * 指定需要加密处理的key数组
     */
    public RequestBuilder setEncryptKeys(String... encryptKeys) {
        this.encryptKeys = encryptKeys;
        return this;
    }

    /**
     * 指定需要解密处理的key数组
     */
    public RequestBuilder setDecryptKeys(String... decryptKeys) {
        // Replaces any earlier keys, unlike decryptNames and decryptFilters, which append to them.
        this.decryptKeys = decryptKeys;
        return this;

    }

    /**
     * 添加WeakHashMap参数
     */
    public RequestBuilder addParams(WeakHashMap<String, Object> params) {
        // putAll copies every entry, and an existing key is overwritten by the new value.
        this.params.putAll(params);
        return this;
    }

    /**
     * 添加文件
     */
    public RequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * 根据路径添加文件
     */
    public RequestBuilder setFilePath(String filePath) {
        // The path is wrapped as given; whether the file exists is not checked here.
        this.file = new File(filePath);
        return this;
    }

    /**
     * 以json方式向服务器传递参数
     *
     * @param jsonBody json原始字符串
     * @return 请求创建者
     */
    public RequestBuilder setJsonBody(String jsonBody) {
        // The string is sent unchanged with a JSON content type and UTF-8 charset.
        this.body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody);
        return this;
    }

    // 目前原样返回
    private String encryptValue(String value) {
        return value;
    }
}
