/*
 * Wraps two request styles in RxJava Observables that subscribe on the IO thread and deliver on
 * the Android main thread. The methods that build a DoormanRequest start it inside
 * Observable.create and turn its three callbacks into emissions: a success body is parsed or
 * passed through, an HTTP error becomes an ApiException carrying the server's code, and a generic
 * failure becomes an ApiException with a fixed code. The other methods use DecryptingRxRequest,
 * which already yields an Observable of the body, and only map that string to the target type.
 * Every method except requestObjectPlain passes its parameters through the overridable buildParams
 * hook.
 */
package com.talvivel.ruidaschool.common.net;

import android.text.TextUtils;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.obdera.dlnet.DecryptingRxRequest;
import com.obdera.dlnet.doorman.DoormanRequest;
import com.obdera.net.http.callback.ErrorListener;
import com.obdera.net.http.callback.HttpErrorListener;
import com.obdera.net.http.callback.SuccessListener;
import com.talvivel.ruidaschool.common.config.AppConstants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 网络请求器的基类，请求在 IO 线程执行，结果回调到主线程
 */
public abstract class RemoteRequester {

    private static final String SUCCESS_CODE = "a";

    /**
     * Message used by requestCodedObject when a success body lacks a result object or its inner
     * result string is empty.
     */
    private static final String NO_DATA_MESSAGE = "没有找到数据，稍后再试试吧～";
    /**
     * Message for the generic ErrorListener path, where the library reports no code or text of its
     * own.
     */
    private static final String INTERFACE_ERROR_MESSAGE = "接口调用错误";

    /**
     * Hook through which the gateway and decrypting requests get their parameter map, except
     * requestObjectPlain, which reads the map directly; the default returns the caller's map
     * unchanged, so a subclass override changes what those requests send.
     */
    protected WeakHashMap buildParams(RequestParams params) {
        return params.getParams();
    }

    /**
     * 通过 doorman 网关请求数据，并将返回的 result 解析为指定类型
     */
    @SuppressWarnings("unchecked")
    public <T> Observable requestObject(final RequestParams params, final Class<T> clazz) {
        // Cold source: each subscription builds and executes a new request, so subscribing twice
        // sends two calls.
        Observable observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // Runs on the IO thread because of subscribeOn below; the listeners fire later
                // from the request library, and their emissions are moved to the main thread by
                // observeOn.
                DoormanRequest.newBuilder()
                        .site("your_site_id")
                        .url("https://gateway.example")
                        .action(params.getAction()).path("/doorman/op").params(buildParams(params)).request()
                        .setSuccessListener(new SuccessListener() {
                            @Override
                            public void onSuccess(String responseString) {
                                // A disposed subscriber no longer takes the result, so parsing is
                                // skipped.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                try {
                                    JSONObject responseObject = new JSONObject(responseString);
                                    // optBoolean yields false when the flag is missing or not a
                                    // boolean, so such a body is treated as a failure.
                                    if (responseObject.optBoolean("success")) {
                                        // The result field is read as text, so a nested object
                                        // comes back as its JSON string and is then parsed into
                                        // clazz.
                                        String result = responseObject.optString("result");
                                        T object = JsonHelper.getInstance().fromJson(clazz, result);
                                        // A null from JsonHelper is reported as a parse failure
                                        // with code -1005 rather than passed to onNext, which
                                        // RxJava 2 does not accept with null.
                                        if (object == null) {
                                            ApiException apiException = new ApiException("解析失败,服务端数据返回异常", -1005);
                                            emitter.onError(apiException);
                                        } else {
                                            emitter.onNext(object);
                                        }
                                    } else {
                                        String errorMessage = responseObject.optString("errorMsg");
                                        // optInt returns 0 when errorCode is absent or not
                                        // numeric, so subscribers may see code 0 together with the
                                        // server's message.
                                        int errorCode = responseObject.optInt("errorCode");
                                        ApiException apiException = new ApiException(errorMessage, errorCode);
                                        emitter.onError(apiException);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // JSON syntax errors and anything thrown by JsonHelper reach
                                    // the subscriber as they are, not wrapped in ApiException.
                                    emitter.onError(e);
                                }
                                // After onError the emitter ignores this call, so it only ends the
                                // stream on the onNext path, giving exactly one item followed by
                                // completion.
                                emitter.onComplete();
                            }
                        }).setHttpErrorListener(new HttpErrorListener() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // The disposal check before onError matters: RxJava 2 sends an error aimed
                        // at a disposed emitter to the global RxJavaPlugins error handler instead
                        // of dropping it.
                        if (!emitter.isDisposed()) {
                            // The HTTP error code and message from the library become the
                            // ApiException's code and message unchanged.
                            ApiException apiException = new ApiException(errorMessage, errorCode);
                            emitter.onError(apiException);
                            emitter.onComplete();
                        }
                    }
                }).setErrorListener(new ErrorListener() {
                    @Override
                    public void onError() {
                        if (!emitter.isDisposed()) {
                            // -1004 is a fixed code for failures the library reports without any
                            // code or message.
                            ApiException apiException = new ApiException(INTERFACE_ERROR_MESSAGE, -1004);
                            emitter.onError(apiException);
                            emitter.onComplete();
                        }
                    }
                }).build().execute();
            }
        });
        // Subscription work moves to the IO scheduler and every emission, errors included, is
        // delivered on the main thread, so subscribers can update views directly.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过 doorman 网关请求数据，返回原始字符串
     */
    public Observable requestString(final RequestParams params) {
        // Unlike requestObject, no success flag is checked: any body the library hands to the
        // success listener is emitted as is, including one whose success field is false.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                DoormanRequest.newBuilder()
                        .site("your_site_id")
                        .url("https://gateway.example")
                        .action(params.getAction())
                        .path("/doorman/op")
                        .params(buildParams(params))
                        .request()
                        .setSuccessListener(new SuccessListener() {
                            @Override
                            public void onSuccess(String responseString) {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onNext(responseString);
                                emitter.onComplete();
                            }
                        })
                        .setHttpErrorListener(new HttpErrorListener() {
                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                if (!emitter.isDisposed()) {
                                    ApiException apiException = new ApiException(errorMessage, errorCode);
                                    emitter.onError(apiException);
                                    emitter.onComplete();

                                }
                            }
                        })
                        .setErrorListener(new ErrorListener() {
                            @Override
                            public void onError() {
                                if (!emitter.isDisposed()) {
                                    ApiException apiException = new ApiException(INTERFACE_ERROR_MESSAGE, -1004);
                                    emitter.onError(apiException);
                                    emitter.onComplete();
                                }
                            }
                        }).build().execute();
            }
        });
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过 doorman 网关请求数据，按 result 中的 code 判断结果，成功时解析为指定类型
     */
    @SuppressWarnings("unchecked")
    public <T> Observable requestCodedObject(final RequestParams params, final Class<T> clazz) {
        // Expects a two-level body: the outer success flag, then a result object whose own code
        // decides success and whose own result string holds the payload. Example: {success:true,
        // result:{code:X, result:"{...}"}} with X equal to AppConstants.defaultStatus parses the
        // inner string into clazz.
        Observable observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // No site is set here, unlike requestObject and requestString.
                DoormanRequest.newBuilder()
                        .url("https://gateway.example")
                        .action(params.getAction())
                        .path("/doorman/op")
                        .params(buildParams(params))
                        .request()
                        .setSuccessListener(new SuccessListener() {
                            @Override
                            public void onSuccess(String responseString) {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                try {
                                    JSONObject responseObject = new JSONObject(responseString);
                                    if (responseObject.optBoolean("success")) {
                                        // optJSONObject returns null when result is missing or is
                                        // not an object, such as a string or array, and both cases
                                        // are reported as no data.
                                        JSONObject result = responseObject.optJSONObject("result");
                                        if (result == null) {
                                            ApiException apiException = new ApiException(NO_DATA_MESSAGE, AppConstants.defaultCode);
                                            emitter.onError(apiException);
                                            // Returning skips the onComplete at the end, since
                                            // onError has already terminated the stream.
                                            return;
                                        }

                                        // The code is read as a string for the comparison, so a
                                        // numeric code such as 200 is compared as the text "200".
                                        String code = result.optString("code");
                                        if (AppConstants.defaultStatus.equals(code)) {
                                            String resultString = result.optString("result");
                                            // TextUtils.isEmpty covers both a missing field, which
                                            // optString turns into an empty string, and an
                                            // explicitly empty one.
                                            if (TextUtils.isEmpty(resultString)) {
                                                ApiException apiException = new ApiException(NO_DATA_MESSAGE, AppConstants.defaultCode);
                                                emitter.onError(apiException);
                                                return;
                                            }
                                            T object = JsonHelper.getInstance().fromJson(clazz, resultString);
                                            emitter.onNext(object);
                                        } else {
                                            // On any other inner code, the inner msg and code
                                            // become the error; the same code field is read again
                                            // as an int, which gives 0 if it is not numeric.
                                            String errorMessage = result.optString("msg");
                                            int errorCode = result.optInt("code");
                                            ApiException apiException = new ApiException(errorMessage, errorCode);
                                            emitter.onError(apiException);
                                        }
                                    } else {
                                        // An outer failure is reported from errorMsg and errorCode
                                        // exactly as in requestObject.
                                        String errorMessage = responseObject.optString("errorMsg");
                                        int errorCode = responseObject.optInt("errorCode");
                                        ApiException apiException = new ApiException(errorMessage, errorCode);
                                        emitter.onError(apiException);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onError(e);
                                }
                                emitter.onComplete();
                            }
                        }).setHttpErrorListener(new HttpErrorListener() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (!emitter.isDisposed()) {
                            ApiException apiException = new ApiException(errorMessage, errorCode);
                            emitter.onError(apiException);
                            emitter.onComplete();
                        }
                    }
                }).setErrorListener(new ErrorListener() {
                    @Override
                    public void onError() {
                        if (!emitter.isDisposed()) {
                            // Uses AppConstants.networkErrorCode where the other gateway methods
                            // use -1004.
                            ApiException apiException = new ApiException(INTERFACE_ERROR_MESSAGE, AppConstants.networkErrorCode);
                            emitter.onError(apiException);
                            emitter.onComplete();
                        }
                    }
                }).build().execute();
            }
        });
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * GET through DecryptingRxRequest to the URL carried by params rather than the gateway, with
     * empty decrypt name and filter arrays; the body is parsed into clazz inside map, so a parse
     * exception becomes onError, while errors from the library pass through without being wrapped
     * in ApiException.
     */
    public <T> Observable fetchObject(final RequestParams params, final Class<T> clazz) {
        return DecryptingRxRequest.newBuilder()
                .url(params.getUrl())
                .action(params.getAction())
                .params(buildParams(params))
                .decryptNames(new String[0])
                .decryptFilters(new String[0])
                .build()
                .get()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String s) throws Exception {
                        return JsonHelper.getInstance().fromJson(clazz, s);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * GET like fetchObject but emits the body unchanged; the identity map only fixes the element
     * type to String, and the type parameter T is not used.
     */
    public <T> Observable fetchString(final RequestParams params) {
        return DecryptingRxRequest.newBuilder()
                .url(params.getUrl())
                .action(params.getAction())
                .params(buildParams(params))
                .decryptNames(new String[0])
                .decryptFilters(new String[0])
                .build()
                .get()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String request) throws Exception {
                        return request;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST variant of fetchString; no decrypt names or filters are set, so the builder's own
     * defaults apply.
     */
    public <T> Observable fetchStringBody(final RequestParams params) {
        return DecryptingRxRequest.newBuilder()
                .url(params.getUrl())
                .action(params.getAction())
                .params(buildParams(params))
                .build()
                .post()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String request) throws Exception {
                        return request;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST counterpart of fetchObject, likewise without decrypt settings, parsing the body into
     * clazz.
     */
    public <T> Observable fetchObjectDirect(final RequestParams params, final Class<T> clazz) {
        return DecryptingRxRequest.newBuilder()
                .url(params.getUrl())
                .action(params.getAction())
                .params(buildParams(params))
                .build()
                .post()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String request) throws Exception {
                        return JsonHelper.getInstance().fromJson(clazz, request);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POST whose decryption is driven by the caller's field names and filters, which go to the
     * builder as given.
     */
    public <T> Observable requestObjectWithFilters(final RequestParams params, final Class<T> clazz, String[] decryptNames, String[] decryptFilters) {
        return DecryptingRxRequest.newBuilder()
                .url(params.getUrl())
                .action(params.getAction())
                .params(buildParams(params))
                .decryptNames(decryptNames)
                .decryptFilters(decryptFilters)
                .build()
                .post()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String request) throws Exception {
                        return JsonHelper.getInstance().fromJson(clazz, request);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like requestObjectWithFilters but sets only decryptNames, leaving the filters at the
     * builder's default.
     */
    public <T> Observable requestObjectWithNames(final RequestParams params, final Class<T> clazz, String[] decryptNames) {
        return DecryptingRxRequest.newBuilder()
                .url(params.getUrl())
                .action(params.getAction())
                .params(buildParams(params))
                .decryptNames(decryptNames)
                .build()
                .post()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String request) throws Exception {
                        return JsonHelper.getInstance().fromJson(clazz, request);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * GET that hands params.getParams() straight to the builder, so a subclass's buildParams
     * override has no effect here, and no decrypt settings are set.
     */
    public <T> Observable requestObjectPlain(final RequestParams params, final Class<T> clazz) {
        return DecryptingRxRequest.newBuilder()
                .url(params.getUrl())
                .action(params.getAction())
                .params(params.getParams())
                .build()
                .get()
                .map(new Function<String, T>() {

                    @Override
                    public T apply(String request) throws Exception {
                        return JsonHelper.getInstance().fromJson(clazz, request);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
