/*
 * Call-based twin of the Rx interface: the same verbs, @Url addressing and parameter placement.
 * Each method returns a Retrofit Call that the caller runs with execute or enqueue. Query maps
 * feed GET and DELETE, and form fields feed POST and PUT. Raw bodies and one multipart part are
 * sent as given.
 */
package com.obdera.net.http.usual;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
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
 * 通用请求接口，path 为相对 base url 的路径或完整地址
 */
public interface RequestService {

    @GET
    Call<String> get(@Url String path, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<String> post(@Url String path, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @PUT
    Call<String> put(@Url String path, @FieldMap Map<String, Object> params);

    @DELETE
    Call<String> delete(@Url String path, @QueryMap Map<String, Object> params);

    @POST
    Call<String> postRaw(@Url String path, @Body RequestBody body);

    @PUT
    Call<String> putRaw(@Url String path, @Body RequestBody body);

    @Multipart
    @POST
    Call<String> upload(@Url String path, @Part MultipartBody.Part file);
}
