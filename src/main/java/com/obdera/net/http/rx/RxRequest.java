/*
 * Each HTTP verb method builds a service for url through the subclass's createService and returns
 * that service's Observable. The same url is passed both as the host and as the @Url of the call.
 * post and put send the raw body when one is set and form fields otherwise. upload wraps file as a
 * multipart part. Each call builds a new service.
 */
package com.obdera.net.http.rx;

import java.io.File;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Rx 请求：向 url 发送参数（或 json body、文件），响应体以字符串发出。订阅时才发送
 */
public abstract class RxRequest {

    protected final String url;
    protected final File file;
    protected final String title;
    protected final RequestBody body;
    protected final WeakHashMap<String, Object> params;

    protected RxRequest(String url, File file, String title, RequestBody body, WeakHashMap<String, Object> params) {
        this.url = url;
        this.file = file;
        this.title = title;
        this.body = body;
        this.params = params;
    }

    /**
     * @param host 请求地址，服务以其协议与主机为 base url
     */
    protected abstract RxRequestService createService(String host);

    public Observable<String> get() {
        return createService(url).get(url, params);
    }

    /**
     * 设置了 json body 时发送 body，否则以表单发送参数
     */
    public Observable<String> post() {
        // body takes precedence: when it is non-null, params are not sent at all.
        return body != null ? createService(url).postRaw(url, body) : createService(url).post(url, params);
    }

    public Observable<String> put() {
        return body != null ? createService(url).putRaw(url, body) : createService(url).put(url, params);
    }

    public Observable<String> delete() {
        return createService(url).delete(url, params);
    }

    /**
     * 以表单字段 "file" 上传文件
     */
    public Observable<String> upload() {
        // The file is streamed with the multipart/form-data media type, under the part name "file"
        // and the file's own name, so file must be set before upload is called.
        RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        return createService(url).upload(url, MultipartBody.Part.createFormData("file", file.getName(), requestBody));
    }
}
