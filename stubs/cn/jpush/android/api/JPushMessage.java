// Stand-in for the JPush SDK's alias/tag operation result; the SDK is not served.
package cn.jpush.android.api;

public class JPushMessage {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
