/*
 * Keeps one Weibo access token in a private SharedPreferences file so it can be read back on a
 * later run. Only the token string is written. Reading rebuilds an Oauth2AccessToken from that
 * single value, or gives null when nothing usable is stored.
 */
package com.talvivel.ruidaschool.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博分享时取得的 access token，下次分享时带上
 */
public class AccessTokenStore {

    /**
     * Both methods must use this file name and key, or a written token is never found again.
     */
    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * 返回保存的 token，没有保存过时返回 null
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // With "" as the default, a missing key and an empty stored string both end in null.
        String token = preferences.getString(KEY_ACCESS_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The bundle holds only the token string, since that is all the store ever saved.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCESS_TOKEN, token);
        return Oauth2AccessToken.parseAccessToken(bundle);
    }

    /**
     * A null token leaves the stored one as it is.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context also makes this a no-op.
        if (context == null || token == null) {
            return;
        }
        // If the token's string is empty it is still written, and readAccessToken later returns
        // null for it.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .apply();
    }
}
