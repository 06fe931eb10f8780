// Stand-in for the Meiqia customer-service SDK's init callback (onSuccess on success, onFailure on
// failure); the SDK is not served.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
