// Stand-in for the Meiqia customer-service SDK's link/product-card click callback (obfuscated
// name as its caller uses it); the SDK is not served.
package com.meiqia.meiqiasdk.a;

public interface l {
    void a(String customUrl);
}
