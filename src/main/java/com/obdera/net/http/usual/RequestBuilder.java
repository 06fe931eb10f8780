/*
 * Collects request settings through chained setters and hands them to a new HttpRequest in build.
 * Each setter returns the same builder, so a later call to a setter replaces the earlier value.
 * Params accumulate in one map per builder rather than being replaced.
 */
package com.obdera.net.http.usual;

import com.obdera.net.http.HeldKeysWeakHashMap;
import com.obdera.net.http.callback.CompleteListener;
import com.obdera.net.http.callback.ErrorListener;
import com.obdera.net.http.callback.HttpErrorListener;
import com.obdera.net.http.callback.SuccessListener;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBuilder {

    /**
     * This one map instance is handed to every HttpRequest this builder builds, so params added
     * after build also appear in requests already built.
     */
    protected WeakHashMap<String, Object> params = new HeldKeysWeakHashMap();
    protected File file = null;
    protected String path = null;
    protected String cacheKey = null;
    protected String tag = null;
    protected String fileName = null;
    protected String contentType = null;

    protected HttpErrorListener httpErrorListener = null;
    protected CompleteListener completeListener = null;
    protected SuccessListener successListener = null;
    protected ErrorListener errorListener = null;

    protected RequestBody body = null;



    public RequestBuilder() {
        params.clear();
    }

    public RequestBuilder setTag(String tag){
        this.tag = tag;
        return this;
    }

    public RequestBuilder setPath(String path){
        this.path = path;
        return this;
    }

    /**
     * Entries are copied in; a key already present takes the incoming value.
     */
    public RequestBuilder putAllParams(WeakHashMap<String, Object> params){
        this.params.putAll(params);
        return this;
    }

    /**
     * Putting an existing key again replaces its value.
     */
    public RequestBuilder addParam(String key, Object value){
        params.put(key, value);
        return this;
    }

    public RequestBuilder setFile(File file){
        this.file = file;
        return this;
    }

    /**
     * Replaces any File given to setFile, and vice versa; whichever runs last wins.
     */
    public RequestBuilder setFilePath(String path){
        this.file = new File(path);
        return this;
    }

    public RequestBuilder setCacheKey(String cacheKey){
        this.cacheKey = cacheKey;
        return this;
    }

    public RequestBuilder setContentType(String contentType){
        this.contentType = contentType;
        return this;
    }

    public RequestBuilder setFileName(String fileName){
        this.fileName = fileName;
        return this;
    }

    /**
     * Once this is set, post and put on the built request send this body and require params to be
     * empty; get, delete and upload ignore it.
     */
    public RequestBuilder setJsonBody(String jsonBody){
        this.body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody);
        return this;
    }

    public RequestBuilder setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    public RequestBuilder setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    public RequestBuilder setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public RequestBuilder setHttpErrorListener(HttpErrorListener httpErrorListener) {
        this.httpErrorListener = httpErrorListener;
        return this;
    }

    /**
     * May be called more than once; every request built shares the params map and takes the other
     * fields' values as they are at that moment.
     */
    public HttpRequest build(){
        return new HttpRequest(path,file,cacheKey,httpErrorListener, tag,fileName,
                completeListener,successListener,errorListener,body,contentType,params);
    }
}
