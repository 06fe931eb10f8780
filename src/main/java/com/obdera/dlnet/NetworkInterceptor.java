/*
 * OkHttp interceptor, shared as a single instance, that injects common parameters, logs each
 * exchange and reacts to certain failures. RequestExchange first adds the parameters, sends the
 * request and buffers a small text body. That body feeds two checks: a 401 with code 101 runs
 * LoginRequiredHandler, and errorCode -6 on a URL containing "doorman" asks TokenRequester for a
 * new token. Otherwise, statuses above 299 other than 401 are retried against a fixed IP, with the
 * Host header keeping the original domain, up to the configured retry count.
 */
package com.obdera.dlnet;

import android.text.TextUtils;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.config2.TokenRequester;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 网络请求拦截器
 *
 */

public class NetworkInterceptor implements Interceptor {

    private static final String TAG = "d";
    private static final String LOG_PREFIX = "DL";
    /** 主机名*/
    private static final String HOST_HEADER = "host";
    private static final String CODE_KEY = "code";
    private static final int CODE_LOGIN_REQUIRED = 101;
    /**
     * Fixed addresses that replace the domain in retried URLs; pickHostForUrl chooses between
     * them.
     */
    private static final String HOST_IP_ALTERNATE = "203.0.113.5";
    private static final String HOST_IP_DEFAULT = "203.0.113.48";
    private static final int HTTP_UNAUTHORIZED = 401;
    public static final int ERROR_CODE_GENERIC = -13;
    private static final int ERROR_CODE_TOKEN_EXPIRED = -6;
    /**
     * Statuses up to 299 count as success; anything higher except 401 enters the retry loop.
     */
    private static final int MAX_SUCCESS_CODE = 299;
    private static final int DEFAULT_RETRY_TIMES = 3;
    /**
     * Number of extra attempts after the first call, fixed when the singleton is built.
     */
    private int maxRetries;

    /**
     * "RETRY_TIMES" must be stored as an Integer; any other type, such as a Long or a String,
     * falls back to 3. The constructor runs only once, so later changes to that value are ignored.
     */
    private NetworkInterceptor() {
        // load config setting or use default
        Object retryTimes = AppConfig.getValue("RETRY_TIMES");
        if (retryTimes != null && retryTimes instanceof Integer) {
            maxRetries = (int) retryTimes;
        } else {
            maxRetries = DEFAULT_RETRY_TIMES;
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final NetworkInterceptor INSTANCE = new NetworkInterceptor();
    }

    public static NetworkInterceptor getInstance() {
        return NetworkInterceptor.InstanceHolder.INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.debug(TAG, "printHeaders step1:");
        // These are the headers of the incoming request, before the common parameters and extra
        // headers are added.
        logHeaders(request.headers());
        if (request != null) {
            // proceedAndLog swaps in the request with parameters added and sends it, so req below,
            // not the original request, is the one any retry resends.
            RequestExchange exchange = new RequestExchange(chain, request).proceedAndLog();
            Request req = exchange.getRequest();
            Response response = exchange.getResponse();
            String bodyString = exchange.getBody();
            // 登陆失效
            if (handleLoginRequired(response, bodyString)) {
                return response;
            }

            // token失效
            if (handleTokenExpired(req, response, bodyString)) {
                return response;
            }

            // retry
            return retryWithAlternateHost(chain, req, response);
        } else {
            return chain.proceed(chain.request());
        }
    }
    private void logHeaders(Headers headers) {
        if (headers != null && headers.size() != 0) {
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                String name = headers.name(i);
                String value = headers.value(i);
                Logger.debug(TAG, "name:" + name + " value:" + value);
            }
        } else {
            Logger.debug(TAG, "printHeaders: headers empty");
        }

    }
    /**
     * Each pass swaps the domain for an IP, keeps the domain in the Host header, closes the
     * previous response and sends the request again. With maxRetries 3 and a server that keeps
     * answering 503, the request goes out four times in all and the last 503 is returned. The
     * domain always comes from req, so every pass targets the same IP.
     */
    private Response retryWithAlternateHost(Chain chain, Request req, Response response) throws IOException {

        int retries = 0;
        // A null response, a status of 299 or lower, or a 401 ends the loop at once.
        while (response != null && response.code() > MAX_SUCCESS_CODE && response.code() != HTTP_UNAUTHORIZED && retries < this.maxRetries) {
            String domain = req.url().host();
            //选取替换域名用的ip
            String tempIp = pickHostForUrl(domain);
            // An empty domain gives "" and stops retrying with the current response.
            if (TextUtils.isEmpty(tempIp)) {
                return response;
            }
            Request.Builder builder = req.newBuilder();
            Request newRequest = builder.url(req.url()
                    .toString().replaceFirst(domain, tempIp))
                    .header(HOST_HEADER, domain)
                    .build();
            //重新请求,将域名替换为ip
            response.close();
            // The response just closed is replaced, so only the newest response stays open and is
            // returned.
            response = chain.proceed(newRequest);
            retries++;
        }
        return response;
    }

    /**
     * Only URLs containing "doorman" are checked, whatever the HTTP status, and only errorCode -6
     * counts. A body that is not a JSON object is caught here and treated as not expired.
     */
    private boolean handleTokenExpired(Request req, Response response, String bodyString) {
        if (response != null && !TextUtils.isEmpty(bodyString)) {
            try {
                HttpUrl url = req.url();
                if (url != null) {
                    String urlStr = url.toString();
                    if (!TextUtils.isEmpty(urlStr)) {
                        //判断是否包含DOORMAN的域名
                        if (urlStr.contains("doorman")) {
                            JSONObject json = new JSONObject(bodyString);
                            int errorCode = json.optInt("errorCode");
                            if (ERROR_CODE_TOKEN_EXPIRED == errorCode) {
                                // The context comes from AppConfig, which
                                // DLCoreApplication.initHttpClient sets.
                                TokenRequester.requestToken(AppConfig.getContext());
                                return true;
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 处理登录失效
     */
    private boolean handleLoginRequired(Response response, String bodyString) {
        // This needs status 401 and a non-empty buffered body. A 401 whose body was not buffered,
        // because it is not text or declares 1 MiB or more, leaves bodyString empty and is not
        // handled here.
        if (response != null && response.code() == HTTP_UNAUTHORIZED && !TextUtils.isEmpty(bodyString)) {
            try {
                JSONObject json = new JSONObject(bodyString);
                int code = json.optInt(CODE_KEY);
                if (CODE_LOGIN_REQUIRED == code) {
                    new LoginRequiredHandler().handle();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A domain containing any of the five listed substrings, for example "api.gateway.x", maps to
     * HOST_IP_ALTERNATE, and every other non-empty domain maps to HOST_IP_DEFAULT.
     */
    private String pickHostForUrl(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return "";
        } else if (!domain.contains("sitealpha") && !domain.contains("sitebeta") && !domain.contains("sitegamma") && !domain.contains("gateway") && !domain.contains("sitedelta")) {
            return HOST_IP_DEFAULT;
        } else {
            return HOST_IP_ALTERNATE;
        }
    }

    /**
     * True for any "text" top-level type, or any media type whose string contains "json", so
     * "application/json; charset=utf-8" passes and "application/octet-stream" does not.
     */
    private boolean isTextType(MediaType mediaType) {
        return mediaType != null && (mediaType.type().contains("text") || mediaType.toString().contains("json"));
    }

    /**
     * Holds one round trip. proceedAndLog must run before the getters, otherwise the response and
     * body are still null.
     */
    private class RequestExchange {
        private Interceptor.Chain chain;
        private Request request;
        private Response response;
        private String body;

        RequestExchange(Interceptor.Chain chain, Request request) {
            this.chain = chain;
            this.request = request;
        }

        Request getRequest() {
            return this.request;
        }

        Response getResponse() {
            return this.response;
        }

        String getBody() {
            return this.body;
        }

        RequestExchange proceedAndLog() throws IOException {
            // Only GET and POST get common parameters; PUT, DELETE and other methods are sent as
            // they are.
            String method = this.request.method().toUpperCase();
            switch (method) {
                case "GET":
                    // GET 请求拼串
                    this.request = CommonParamsInjector.addCommonParamsToUrl(this.request);
                    break;
                case "POST":
                    // POST 请求拼串
                    this.request = CommonParamsInjector.addCommonParamsToForm(this.request);
                    break;
            }

            Logger.info(LOG_PREFIX, "\n");
            Logger.info(LOG_PREFIX, "----------Start----------------");
            Logger.info(LOG_PREFIX, "| " + this.request.toString());
            if ("POST".equals(method)) {
                StringBuilder sb = new StringBuilder();
                if (this.request.body() != null) {
                    MediaType mediaType = this.request.body().contentType();
                    if (this.request.body() instanceof FormBody) {
                        FormBody body = (FormBody) this.request.body();

                        // Form fields are logged in their encoded form, separated by commas, and
                        // the trailing comma is removed below.
                        for (int i = 0; i < body.size(); ++i) {
                            sb.append(body.encodedName(i));
                            sb.append("=");
                            sb.append(body.encodedValue(i));
                            sb.append(",");
                        }

                        if (sb.length() > 0) {
                            sb.delete(sb.length() - 1, sb.length());
                        }
                        Logger.info(LOG_PREFIX, "| RequestParams:{" + sb.toString() + "}");
                    } else if (NetworkInterceptor.this.isTextType(mediaType)) {
                        Logger.info(LOG_PREFIX, "| RequestParams:{" + this.request.body().toString() + "}");
                    }
                }
            }

            // Wall-clock milliseconds around chain.proceed, printed in the End line.
            long startNs = System.currentTimeMillis();
            this.response = this.chain.proceed(this.request);
            long endNs = System.currentTimeMillis();
            MediaType resMediaType = null;
            ResponseBody responseBody = this.response.body();
            if (responseBody != null) {
                resMediaType = responseBody.contentType();
            }

            String responseString = "";
            Logger.info(NetworkInterceptor.TAG, "| Response Code:" + this.response
                    .code() + " mediaType: " + (resMediaType != null ? resMediaType.toString() : ""));
            // Only text or JSON bodies whose declared length is below 1 MiB (1048576 bytes) are
            // read. An unknown length, reported as -1, also passes. Any other body is left unread
            // and the body string stays "".
            if (responseBody != null && NetworkInterceptor.this.isTextType(resMediaType) && responseBody.contentLength() < 1048576L) {
                // bytes() consumes the stream, so the response is rebuilt below with a new
                // ResponseBody holding the same bytes; otherwise later readers would find the body
                // already used up.
                byte[] bytes = responseBody.bytes();
                // The String constructor uses the platform default charset.
                responseString = bytes.length > 0 ? new String(bytes) : "";
                Logger.info(NetworkInterceptor.TAG, "| Response:" + this.response.toString() + responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    this.response = this.response.newBuilder().headers(this.response.headers()).body(ResponseBody.create(resMediaType, bytes)).build();
                } else {
                    this.response = this.response.newBuilder().headers(this.response.headers()).body(ResponseBody.create(resMediaType, "")).build();
                }
            }

            Logger.info(LOG_PREFIX, "----------End:" + (endNs - startNs) + "毫秒----------");
            // The buffered text is what the login and token checks parse; it is "" whenever the
            // body was not read.
            this.body = responseString;
            return this;
        }
    }
}
