package com.obdera.dlupdate.listener;

import android.content.Intent;

/**
 * The result of an activity started through ActivityResultFragment.startActivityWithCallback.
 */
public interface ActivityResultCallback {

    void onResult(int resultCode, Intent data);
}
