/*
 * Wraps DoormanRequest calls in RxJava Observables, so callers get either the raw response string
 * or a parsed BaseEntity subclass. createRequest fills in the host, the caller adds parameters,
 * and request or requestModel then runs the call on the io scheduler and delivers results on the
 * Android main thread unless other schedulers are passed. The HTTP call is built and executed
 * inside the subscribe callback, so nothing is sent until something subscribes, and each new
 * subscription sends the request again. The success, HTTP-error and throwable callbacks all report
 * through the same emitter, and most failures arrive as ApiException carrying a numeric code.
 */
package com.obdera.dlnet;

import android.text.TextUtils;

import com.obdera.dlconfig.config2.HostConfig;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.obdera.dlnet.doorman.ApiException;
import com.obdera.dlnet.doorman.DoormanRequest;
import com.obdera.dlnet.entity.BaseEntity;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.net.http.callback.HttpErrorListener;
import com.obdera.net.http.callback.SuccessListener;
import com.obdera.net.http.callback.ThrowableErrorListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    public static final String TAG = "b";


    /**
     * 创建请求
     */
    public DoormanRequest createRequest(String tag, String url) {
        // The host is read from HostConfig each time this runs, so it reflects the value
        // DLCoreApplication.initConfig stored through setHostName. The returned builder still
        // needs its parameters before it is passed to request or requestModel.
        return DoormanRequest.newBuilder()
                .host(HostConfig.getHostName())
                .tag(tag)
                .url(url);
    }

    /**
     * 返回字符串的请求
     */
    public Observable request(DoormanRequest request) {
        // Default threading for requestString: the network call starts on the io pool and the
        // result comes back on the main thread.
        return requestString(request, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * 解析为指定的实体类
     */
    public <T extends BaseEntity> Observable requestModel(DoormanRequest request, Class<T> clazz) {
        // Same default threading as request: io for the call, main thread for delivery.
        return requestModel(request, clazz, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * 解析为指定的实体类
     */
    public <T extends BaseEntity> Observable requestModel(final DoormanRequest request, final Class<T> clazz, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // A null request fails at once with code -2000 instead of throwing from inside
                // subscribe.
                if (request == null) {
                    emitError(new ApiException("数据异常",
                            -2000), emitter);
                    return;
                }
                request.request().setSuccessListener(new SuccessListener() {
                    @Override
                    public void onSuccess(String response) {

                        // If the subscriber has already disposed, the response is dropped before
                        // parsing, so nothing is emitted into a finished stream.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // An empty or null body is reported as code -1004 before any JSON parsing
                        // is tried.
                        if (TextUtils.isEmpty(response)) {
                            // 空包判断
                            emitError(new ApiException("返回数据为空",
                                    -1004), emitter);
                            return;
                        }
                        Logger.info(TAG, "response :" + response);
                        try {

                            // Any exception thrown here or by the calls below, including a JSON
                            // mismatch with clazz, is caught and passed on as that exception
                            // rather than as an ApiException.
                            final T result = JsonHelper.getInstance().fromJson(clazz, response);
                            // The entity's own isSuccess decides the branch; the server error code
                            // and message are read only when it returns false.
                            if (result.isSuccess()) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            } else {
                                // A code such as "401" is digits only and becomes ApiException
                                // code 401, while "E12" or an empty code falls back to -2000 with
                                // the server message kept. A digit string too long for an int
                                // makes parseInt throw, and the catch below passes that exception
                                // on.
                                if (!TextUtils.isEmpty(result.getErrorCode()) && TextUtils.isDigitsOnly(result.getErrorCode())) {
                                    emitter.onError(new ApiException(result.getErrorMsg(),
                                            Integer.parseInt(result.getErrorCode())));
                                } else {
                                    emitter.onError(new ApiException(result.getErrorMsg(),
                                            -2000));
                                }
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitError(e, emitter);
                        }

                    }
                }).setHttpErrorListener(new HttpErrorListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // HTTP-level failures keep the status code and message supplied by the
                        // HTTP layer, so they can be told apart from the fixed codes used in this
                        // class.
                        emitError(new ApiException(errorMsg,
                                errorCode), emitter);
                    }
                }).setErrorListener(new ThrowableErrorListener() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        // The throwable is not passed on, so every transport failure reaches the
                        // subscriber with the same message and code -1005.
                        emitError(new ApiException("接口调用错误",
                                -1005), emitter);
                    }
                }).build().execute();
            }
        })
                // 决定发射事件的 线程
                .subscribeOn(subscribeScheduler)
                // 决定收到 泛型事件 在 哪个线程处理
                .observeOn(observeScheduler);

    }

    /**
     * Same flow as requestModel, but the body is checked with org.json instead of an entity class,
     * and the untouched response string is emitted on success. Success requires the top-level
     * "success" field to read as true through optBoolean; a missing field counts as failure.
     */
    public Observable requestString(final DoormanRequest request, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (request == null) {
                    emitError(new ApiException("数据异常",
                            -2000), emitter);
                    return;
                }
                request.request().setSuccessListener(new SuccessListener() {
                    @Override
                    public void onSuccess(String response) {

                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (TextUtils.isEmpty(response)) {
                            // 空包判断
                            emitError(new ApiException("返回数据为空",
                                    -1004), emitter);
                            return;
                        }
                        Logger.info(TAG, "response :" + response);
                        try {
                            // A body that is not a JSON object, such as an HTML page or a bare
                            // array, throws JSONException and is emitted as that exception, not as
                            // an ApiException.
                            JSONObject json = new JSONObject(response);
                            if (json.optBoolean("success")) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                // Unlike requestModel, the code is read with optInt, so a missing
                                // errorCode becomes 0 and a missing errorMsg becomes an empty
                                // string.
                                emitter.onError(new ApiException(json.optString("errorMsg"),
                                        json.optInt("errorCode")));
                                emitter.onComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            emitError(e, emitter);
                        }

                    }
                }).setHttpErrorListener(new HttpErrorListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        emitError(new ApiException(errorMsg,
                                errorCode), emitter);
                    }
                }).setErrorListener(new ThrowableErrorListener() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        emitError(new ApiException("接口调用错误",
                                -1005), emitter);
                    }
                }).build().execute();
            }
        })
                // 决定发射事件的 线程
                .subscribeOn(subscribeScheduler)
                // 决定收到 泛型事件 在 哪个线程处理
                .observeOn(observeScheduler);
    }

    /**
     * Shared error path for both request styles. Once the subscriber has disposed it does nothing,
     * so callbacks that arrive after cancellation are dropped.
     */
    private <T> void emitError(Exception e, ObservableEmitter<T> emitter) {
        if (!emitter.isDisposed()) {
            emitter.onError(e);
            emitter.onComplete();
        }
    }
}
