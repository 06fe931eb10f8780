// Stand-in for the old Weibo share SDK's access token; that SDK is not served. It is read from
// the "access_token" value of a sign-in result.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private final String token;

    private Oauth2AccessToken(String token) {
        this.token = token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        return bundle == null ? null : new Oauth2AccessToken(bundle.getString("access_token", ""));
    }

    public String getToken() {
        return token;
    }
}
