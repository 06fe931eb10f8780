// Stand-in for the Shanyan one-key login SDK's callback for the one-key login result;
// the SDK is not served.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
