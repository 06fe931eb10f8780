/*
 * Retrofit interface whose methods all take a full or relative address through @Url, which
 * replaces the base url path. GET and DELETE put the map into the query string; the form POST and
 * PUT send it as url-encoded fields. The raw variants send a prepared body unchanged. upload sends
 * one multipart part. Responses come back as Observables of the body text.
 */
package com.obdera.net.http.rx;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Rx 版请求接口，响应体以字符串发出
 */
public interface RxRequestService {

    /**
     * Each map entry becomes a query parameter, e.g. {a=1} gives ?a=1.
     */
    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @PUT
    Observable<String> put(@Url String url, @FieldMap Map<String, Object> params);

    @DELETE
    Observable<String> delete(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * The body goes out with its own media type, e.g. JSON built by the caller.
     */
    @POST
    Observable<String> postRaw(@Url String url, @Body RequestBody body);

    @PUT
    Observable<String> putRaw(@Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Observable<String> upload(@Url String url, @Part MultipartBody.Part file);
}
