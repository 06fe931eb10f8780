// Stand-in for the Meiqia customer-service SDK's image loader holder (setImageLoader(loader) sets
// the loader); the SDK is not served.
package com.meiqia.meiqiasdk.imageloader;

public class MQImage {

    private static MQGlideImageLoader4 loader;

    public static void setImageLoader(MQGlideImageLoader4 imageLoader) {
        loader = imageLoader;
    }
}
