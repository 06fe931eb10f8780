// Stand-in for the Meiqia customer-service SDK's manager (obfuscated name as its callers use it:
// a(Context) gets it, f() closes the service); the SDK is not served and its chat service can't
// be had, so there is no service to close.
package com.meiqia.core;

import android.content.Context;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    public void f() {
    }
}
