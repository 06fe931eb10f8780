/*
 * Holds one fully configured request and sends it through a Retrofit service chosen by serviceTag.
 * Each public verb method picks a dispatch type. send then looks up the RequestService and fires
 * onRequestStart. It builds the matching call from path plus params, body or file, enqueues it
 * with a ResponseCallback that wraps the four listeners, and returns a CancellableCall around it.
 * post and put switch to the raw-body variants when a JSON body was set. cacheRequest skips send
 * and hands the same settings to CacheRequest.
 */
package com.obdera.net.http.usual;

import com.obdera.net.http.ServiceFactory;
import com.obdera.net.http.cache.CacheRequest;
import com.obdera.net.http.callback.CompleteListener;
import com.obdera.net.http.callback.ErrorListener;
import com.obdera.net.http.callback.HttpErrorListener;
import com.obdera.net.http.callback.SuccessListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class HttpRequest {

    private final String path,cacheKey, fileName, serviceTag, contentType;
    private final File file;
    private final WeakHashMap<String, Object> params;
    // Holds the keys strongly so their entries stay in params for every send.
    private final Set<String> paramKeys;
    private final ErrorListener errorListener;
    private final SuccessListener successListener;
    private final CompleteListener completeListener;
    private final HttpErrorListener httpErrorListener;
    private final RequestBody body;


    public HttpRequest(String path, File file, String cacheKey,
                       HttpErrorListener httpErrorListener,
                       String serviceTag, String fileName,
                       CompleteListener completeListener,
                       SuccessListener successListener,
                       ErrorListener errorListener, RequestBody body, String contentType,
                       WeakHashMap<String, Object> params) {
        this.path = path;
        this.file = file;
        this.cacheKey = cacheKey;
        this.params = params;
        // The key set is copied once, here; keys put into the same map after construction (the map
        // is the builder's own instance) are not held by this set.
        this.paramKeys = params == null ? null : new HashSet<>(params.keySet());
        this.httpErrorListener = httpErrorListener;
        this.serviceTag = serviceTag;
        this.completeListener = completeListener;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.body = body;
        this.fileName = fileName;
        this.contentType = contentType;
    }

    public static RequestBuilder newBuilder() {
        return new RequestBuilder();
    }


    /**
     * type must match one of the case labels. Any other string leaves call null, so nothing is
     * enqueued, onRequestStart has still fired with no matching end, and the returned
     * CancellableCall ignores cancel.
     */
    private CancellableCall send(String type){
        final RequestService client = ServiceFactory.getService(serviceTag);
        Call call = null;

        if (completeListener != null) {
            completeListener.onRequestStart();
        }
        switch (type) {
            case "GET":
                call = client.get(path, params);
                break;
            case "POST":
                call = client.post(path, params);
                break;
            case "PUT":
                call = client.put(path, params);
                break;
            case "DELETE":
                call = client.delete(path, params);
                break;
            case "POST_RAW":
                call = client.postRaw(path, body);
                break;
            case "PUT_RAW":
                call = client.putRaw(path, body);
                break;
            case "UPLOAD":
                // Upload wraps the whole file as a multipart/form-data part named "file", using
                // the file's own name; the fileName and params fields play no part here.
                RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = client.upload(path, part);
                break;
            default:
                break;
        }

        if (call != null) {
            // enqueue runs the request asynchronously and returns at once; results reach the
            // listeners only through the callback.
            call.enqueue(createCallback());
        }
        return new CancellableCall(call);
    }


    private Callback<String> createCallback() {
        return new ResponseCallback(completeListener, successListener, errorListener, httpErrorListener);
    }


    public CancellableCall get() {
        return send("GET");
    }

    /**
     * With a JSON body set, params must be empty or this throws before anything is sent; without a
     * body, params are passed to the service's post method.
     */
    public final CancellableCall post() {
        if (body == null) {
            return send("POST");
        } else {
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            return send("POST_RAW");
        }
    }


    public final CancellableCall put() {
        if (body == null) {
            return send("PUT");
        } else {
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            return send("PUT_RAW");
        }
    }

    public final CancellableCall delete() {
        return send("DELETE");
    }

    public final CancellableCall upload() {
        return send("UPLOAD");
    }

    /**
     * Unlike the verb methods, this returns nothing to cancel, and file and body are not passed
     * on.
     */
    public final void cacheRequest(){
        new CacheRequest(path, params, completeListener, contentType, fileName, cacheKey, successListener, errorListener, httpErrorListener, serviceTag).execute();
    }
}
