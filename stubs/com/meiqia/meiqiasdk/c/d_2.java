// Stand-in for the Meiqia customer-service SDK's image loader holder (obfuscated name as its
// caller uses it: a(loader) sets the loader); the SDK is not served.
package com.meiqia.meiqiasdk.c;

public class d_2 {

    private static g_2 loader;

    public static void a(g_2 imageLoader) {
        loader = imageLoader;
    }
}
