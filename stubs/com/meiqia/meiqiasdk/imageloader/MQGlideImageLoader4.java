// Stand-in for the Meiqia customer-service SDK's Glide 4 image loader; the SDK is not served and
// its chat screen, the only user of the loader, never opens.
package com.meiqia.meiqiasdk.imageloader;

public class MQGlideImageLoader4 {
}
