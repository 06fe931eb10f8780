// Stand-in for the QQ open SDK's error (com.tencent.tauth.UiError); that SDK is not served.
package com.tencent.tauth;

public class UiError {
}
