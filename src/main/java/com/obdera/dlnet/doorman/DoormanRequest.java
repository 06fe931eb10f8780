/*
 * Builds a form POST to a doorman gateway. The outer setters collect site, host, url, path, action
 * and params, and request returns a Sender that wraps the HTTP library's RequestBuilder.
 * Sender.build reads the outer fields at the moment it runs, so all outer setters must be called
 * first. execute must come after build, because only build sets the path and parameters. The order
 * is request, listener setters, build, execute.
 */
package com.obdera.dlnet.doorman;

import com.obdera.net.http.callback.ErrorListener;
import com.obdera.net.http.callback.HttpErrorListener;
import com.obdera.net.http.callback.SuccessListener;
import com.obdera.net.http.usual.CancellableCall;
import com.obdera.net.http.usual.HttpRequest;
import com.obdera.net.http.usual.RequestBuilder;

import java.util.WeakHashMap;

/**
 * doorman 网关请求：以表单 POST 到 url + path，参数之外带上 action 与 site。
 * 响应为 {success, result, errorCode, errorMsg}
 */
public class DoormanRequest {

    private String site;
    private String host;
    private String tag;
    private String url;
    private String action;
    /**
     * Defaults to empty, so url + path is just url when no path is set.
     */
    private String path = "";
    private WeakHashMap<String, Object> params = new WeakHashMap<>();

    public static DoormanRequest newBuilder() {
        return new DoormanRequest();
    }

    public DoormanRequest site(String site) {
        this.site = site;
        return this;
    }

    /**
     * 站点主机名，未设置 site 时作为 site 发送
     */
    public DoormanRequest host(String host) {
        this.host = host;
        return this;
    }

    public DoormanRequest tag(String tag) {
        this.tag = tag;
        return this;
    }

    public DoormanRequest url(String url) {
        this.url = url;
        return this;
    }

    public DoormanRequest action(String action) {
        this.action = action;
        return this;
    }

    public DoormanRequest path(String path) {
        this.path = path;
        return this;
    }

    public DoormanRequest params(WeakHashMap params) {
        // A null map is ignored; later calls add to the earlier entries and overwrite keys they
        // share.
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * 设置回调并发送
     */
    public Sender request() {
        return new Sender();
    }

    public class Sender {

        private final RequestBuilder builder = HttpRequest.newBuilder();

        public Sender setSuccessListener(SuccessListener listener) {
            builder.setSuccessListener(listener);
            return this;
        }

        public Sender setHttpErrorListener(HttpErrorListener listener) {
            builder.setHttpErrorListener(listener);
            return this;
        }

        public Sender setErrorListener(ErrorListener listener) {
            builder.setErrorListener(listener);
            return this;
        }

        public Sender build() {
            // site wins over host; with neither set, no site parameter is sent.
            String siteName = site != null ? site : host;
            // The request tag is the url itself, and the target is url followed by path.
            builder.setTag(url).setPath(url + path).putAllParams(params);
            if (action != null) {
                builder.addParam("action", action);
            }
            if (siteName != null) {
                builder.addParam("site", siteName);
            }
            return this;
        }

        public CancellableCall execute() {
            return builder.build().post();
        }
    }
}
