// Stand-in for the Meiqia customer-service SDK's init callback (obfuscated name as its caller
// uses it: a(String) on success, a(int, String) on failure); the SDK is not served.
package com.meiqia.core.c;

public interface m {
    void a(String clientId);

    void a(int code, String message);
}
