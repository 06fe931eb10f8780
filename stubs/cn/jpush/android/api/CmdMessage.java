// Stand-in for the JPush SDK's command result; the SDK is not served.
package cn.jpush.android.api;

public class CmdMessage {
}
