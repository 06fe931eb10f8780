// Stand-in for the Umeng share SDK's WeChat result screen (the app's WXEntryActivity extends it);
// the share SDK is not served. WeChat is not on this phone, so no result ever arrives: the screen
// closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
