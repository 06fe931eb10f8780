/*
 * Intercepts each OkHttp call through one shared instance. RequestExecutor adds common parameters
 * and headers, sends the request, and for text or JSON replies reads the body into a string while
 * rebuilding the response. intercept returns at once on a 401 carrying code 101, which also starts
 * a token refresh, or on a doorman block or token error. Any other reply above 299 except 401 is
 * resent against a backup IP up to maxRetryTimes times.
 */
package com.talvivel.ruidaschool.network;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.framework.util.DecryptUtil;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.common.util.SessionManager;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryInterceptor implements Interceptor {
    public static final int DOORMAN_TOKEN_ERROR = -13;
    private static final String HOST_HEADER = "host";
    private static final String CODE_KEY = "code";
    private static final int RELOGIN_CODE = 101;
    private static final String BACKUP_HOST_IP = "203.0.113.5";
    private static final String DEFAULT_HOST_IP = "203.0.113.48";
    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int DOORMAN_ERROR_BLOCKED = -6;
    /**
     * Codes above this count as failures, and a code below 200 is never retried either.
     */
    private static final int HTTP_MAX_SUCCESS_CODE = 299;//成功返回码
    private static final int DEFAULT_RETRY_TIMES = 3;
    /**
     * The number of extra attempts after the first request, fixed when the singleton is built.
     */
    private int maxRetryTimes;

    /**
     * RETRY_TIMES takes effect only as an Integer, otherwise the default of 3 applies. Zero or a
     * negative value disables retries, and 2 allows at most three requests.
     */
    private RetryInterceptor() {
        Object retry = AppConfig.getValue("RETRY_TIMES");
        if (retry != null && retry instanceof Integer) {
            maxRetryTimes = (Integer) retry;
        } else {
            maxRetryTimes = DEFAULT_RETRY_TIMES;//默认重试3次
        }
    }

    /**
     * SingletonHolder is initialized on the first call, so RETRY_TIMES is read then, and the JVM
     * runs that initialization only once.
     */
    public static RetryInterceptor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        checkHeaders(headers);
        if (request != null) {
            RequestExecutor requestExecutor = new RequestExecutor(chain, request).execute();
            // From here, request is the rewritten one with common parameters and headers, so
            // retries copy it rather than adding parameters again.
            request = requestExecutor.getRequest();
            Response response = requestExecutor.getResponse();
            // This is null when the body was not text, was missing or was too large; both checks
            // below then return false, and only the retry loop applies.
            String resultStr = requestExecutor.getResponseBody();
            //重新登录后，不再做域名轮询
            if (isReloginRequired(response, resultStr)) return response;
            //盾行错误， 直接返回，不再重试
            if (isDoormanError(request, response, resultStr)) {
                return response;
            }
            // 请求失败时切换到备用IP重试
            int retryCount = 0;
            // Example with maxRetryTimes 3: a first reply of 503 is resent. If three retries all
            // return 503, the else branch breaks and that last 503 is returned. A 200 or 401 on
            // any attempt ends the loop.
            while (response != null && response.code() > HTTP_MAX_SUCCESS_CODE
                    && response.code() != HTTP_UNAUTHORIZED) {
                if (retryCount < maxRetryTimes) {
                    // request is never replaced by newRequest, so each attempt starts from the
                    // original host and gets the same IP.
                    String host = request.url().host();
                    String ipAddress = getBackupHost(host);
                    // getBackupHost returns empty only for an empty host, and the failing response
                    // is then returned as is.
                    if (TextUtils.isEmpty(ipAddress)) {
                        return response;
                    }
                    String oldUrl = request.url().toString();
                    // replaceFirst treats the host as a regular expression and swaps its first
                    // match, normally the host after the scheme, for the IP; the original name
                    // goes into the host header.
                    String ipUrl = oldUrl.replaceFirst(host, ipAddress);
                    Request.Builder builder = request.newBuilder();
                    Request newRequest = builder.url(ipUrl)
                            .header(HOST_HEADER, host)
                            .build();
                    //重试
                    response.close();
                    response = chain.proceed(newRequest);
                    retryCount++;
                } else {
                    break;
                }
            }
            return response;
        } else {
            return chain.proceed(chain.request());
        }
    }

    private void checkHeaders(Headers headers) {
        if (headers != null && headers.size() != 0) {
            for (int i = 0; i < headers.size(); i++) {
            }
        }
    }

    /**
     * 盾形异常，不再重试
     */
    private boolean isDoormanError(Request request, Response response, String resultStr) {
        // Only replies to URLs containing doorman are parsed, and an errorCode of -6 or -13 gives
        // true. A missing errorCode reads as 0 and gives false; a non-JSON body throws into the
        // catch and also gives false.
        if (response == null || TextUtils.isEmpty(resultStr)) return false;
        try {
            HttpUrl httpUrl = request.url();
            if (httpUrl == null) return false;
            String url = httpUrl.toString();
            if (!TextUtils.isEmpty(url) && url.contains("doorman")) {
                JSONObject jsonObject = new JSONObject(resultStr);
                int status = jsonObject.optInt("errorCode");
                if (DOORMAN_ERROR_BLOCKED == status) {
                    return true;
                }
                if (DOORMAN_TOKEN_ERROR == status) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 非法登录，重新登录
     * 若非法登录（401且code为101），则重新请求登录
     */
    private boolean isReloginRequired(Response response, String resultStr) {
        // A non-JSON body, or any code other than 101, gives false, so the 401 moves on to the
        // doorman check and then the loop, which never retries 401.
        if (response == null || response.code() != HTTP_UNAUTHORIZED || TextUtils.isEmpty(resultStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            int code = jsonObject.optInt(CODE_KEY);
            if (RELOGIN_CODE == code) {
                // This method does not resend the triggering request; intercept returns the 401 as
                // it is.
                DataRouter.getInstance().request(ApiRequests.getToken())
                        .subscribe(createLoginObserver());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Only onNext does any work; errors and completion are ignored, so a failed token request
     * never reaches saveToken.
     */
    private Observer<String> createLoginObserver() {
        Observer<String> loginObserver = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                handleLoginResponse(s);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleLoginResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // getString throws when a field is missing; the catch below swallows it
                        // and nothing is saved.
                        String resettedResult = responseObj.getString("code");
                        if ("1".equals(resettedResult)) {
                            String paramValue = responseObj.getString("paramValue");
                            // The decrypted JSON must hold token, longtime and timeout, and all
                            // three are read before saveToken, so a missing one saves nothing.
                            String jsonStr = DecryptUtil.decrypt(paramValue);
                            JSONObject object = new JSONObject(jsonStr);
                            String unreId = object.getString("token");
                            String longtime = object.getString("longtime");
                            String timeout = object.getString("timeout");
                            //重新存储token
                            SessionManager.getInstance().saveToken(unreId, longtime, timeout);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        return loginObserver;
    }

    /**
     * 返回备用IP
     */
    private String getBackupHost(String url) {
        // A host containing any listed substring gets BACKUP_HOST_IP, and every other nonempty
        // host gets DEFAULT_HOST_IP, so only empty input yields the empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("sitealpha")
                || url.contains("sitebeta")
                || url.contains("sitegamma")
                || url.contains("gateway")
                || url.contains("sitedelta")) {
            return BACKUP_HOST_IP;
        }
        return DEFAULT_HOST_IP;
    }


    /**
     * application/json passes through the json check and text/html through the type check, while
     * image/png and a null type return false.
     */
    private boolean isTextType(MediaType mediaType) {
        return mediaType != null
                && (mediaType.type().contains("text")
                || (mediaType.toString().contains("json")));
    }

    private static final class SingletonHolder {
        private static final RetryInterceptor INSTANCE = new RetryInterceptor();
    }


    /**
     * A single-use holder: intercept creates one per call, and execute overwrites its request and
     * response fields.
     */
    private class RequestExecutor {

        private Chain chain;
        private Request request;
        private Response response;
        private String responseBody;

        RequestExecutor(Chain chain, Request request) {
            this.chain = chain;
            this.request = request;
        }

        Request getRequest() {
            return request;
        }

        Response getResponse() {
            return response;
        }

        String getResponseBody() {
            return responseBody;
        }

        /**
         * The method is uppercased before matching. Only GET and POST are rewritten, so PUT,
         * DELETE and other methods go out without common parameters or the added headers.
         */
        RequestExecutor execute() throws IOException {
            String method = request.method().toUpperCase();
            // 若是GET方法,添加通用参数到url
            // 若是POST方法,添加通用参数到body
            switch (method) {
                case "GET":
                    request = CommonParamsHelper.addCommonParamsToGet(request);
                    break;
                case "POST":
                    request = CommonParamsHelper.addCommonParamsToPost(request);
                    break;
                default:
                    break;
            }

            if ("POST".equals(method)) {
                StringBuilder sb = new StringBuilder();
                if (request.body() != null) {
                    MediaType mediaType = request.body().contentType();
                    if (request.body() instanceof FormBody) {
                        FormBody body = (FormBody) request.body();
                        for (int i = 0; i < body.size(); i++) {
                            sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                        }
                        if (sb.length() > 0) {
                            sb.delete(sb.length() - 1, sb.length());
                        }
                    } else {
                        isTextType(mediaType);
                    }
                }
            }

            System.currentTimeMillis();
            response = chain.proceed(request);
            System.currentTimeMillis();

            ResponseBody responseBody = response.body();
            MediaType contentType = null;
            if (responseBody != null) {
                contentType = responseBody.contentType();
            }
            // 由于http返回结果使用流的方式，只能读取一次，当前为了不影响返回结果，需要返回新的流给下游
            if (responseBody != null && isTextType(contentType)) {
                // 限制读取大小为1M
                if (responseBody.contentLength() < 1024 * 1024) {
                    // contentLength() is -1 when the length is unknown, which also passes the size
                    // check, so such bodies are read whole; new String decodes them with the
                    // platform default charset.
                    byte[] bytes = responseBody.bytes();

                    if (bytes.length > 0) {
                        this.responseBody = new String(bytes);
                    } else {
                        this.responseBody = "";
                    }
                    if (!TextUtils.isEmpty(this.responseBody)) {
                        Response.Builder newBuilder = response.newBuilder();
                        newBuilder.headers(response.headers())
                                .body(ResponseBody.create(contentType, bytes));
                        response = newBuilder.build();
                    } else {
                        Response.Builder newBuilder = response.newBuilder();
                        newBuilder.headers(response.headers())
                                .body(ResponseBody.create(contentType, ""));
                        response = newBuilder.build();
                    }
                }
            }
            return this;
        }
    }

}
