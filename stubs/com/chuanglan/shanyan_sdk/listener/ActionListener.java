// Stand-in for the Shanyan one-key login SDK's callback for user actions on the authorisation
// page (e.g. the agreement box); the SDK is not served.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int action, int code, String result);
}
