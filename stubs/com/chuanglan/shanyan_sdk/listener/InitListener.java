// Stand-in for the Shanyan one-key login SDK's callback for the init result;
// the SDK is not served.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
