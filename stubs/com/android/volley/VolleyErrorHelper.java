// Stand-in for a member of the company fork of Volley (com.android.volley.VolleyErrorHelper);
// stock Volley 1.2.1, which the build uses, lacks it. It turns a Volley error into a short
// readable message.
package com.android.volley;

import android.content.Context;

public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "连接超时";
        }
        if (error instanceof NoConnectionError) {
            return "无网络连接";
        }
        if (error instanceof NetworkError) {
            return "网络错误";
        }
        if (error.networkResponse != null) {
            return "服务器错误" + error.networkResponse.statusCode;
        }
        return error.getMessage() != null ? error.getMessage() : "请求失败";
    }
}
