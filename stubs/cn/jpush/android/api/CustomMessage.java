// Stand-in for the JPush SDK's custom (in-app) message; the SDK is not served.
package cn.jpush.android.api;

public class CustomMessage {
}
