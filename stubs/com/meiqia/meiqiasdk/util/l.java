// Stand-in for the Meiqia customer-service SDK's chat intent builder (obfuscated names as its
// caller uses them: a(Bundle) product card, a/b(HashMap) client info, b(String) customised id,
// d(String) group, a() build); the SDK is not served. Its chat screen can't be had, so the
// intent carries the values and names no screen; callers only build it after a successful init,
// which never happens here.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class l {

    private final Intent intent = new Intent();

    public l(Context context) {
    }

    public l a(Bundle productCard) {
        intent.putExtra("productCard", productCard);
        return this;
    }

    public l a(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public l b(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public l b(String customizedId) {
        intent.putExtra("customizedId", customizedId);
        return this;
    }

    public l d(String groupId) {
        intent.putExtra("groupId", groupId);
        return this;
    }

    public Intent a() {
        return intent;
    }
}
