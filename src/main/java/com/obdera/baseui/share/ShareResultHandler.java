package com.obdera.baseui.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands the result of a share screen (started with REQUEST_SHARE) to the share listener:
 * RESULT_OK completes the share, RESULT_CANCELED cancels it. Other results are not shares.
 */
public class ShareResultHandler {

    public static final int REQUEST_SHARE = 0x5348;

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            ShareListeners.getListener().onComplete(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            ShareListeners.getListener().onCancel();
        }
    }
}
