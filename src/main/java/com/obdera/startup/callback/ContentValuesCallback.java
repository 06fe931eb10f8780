/*
 * Callback that receives a ContentValues result.
 */
package com.obdera.startup.callback;

import android.content.ContentValues;

/**
 * ContentValues回调
 */
public interface ContentValuesCallback {
	public void onResult(ContentValues values);
}
