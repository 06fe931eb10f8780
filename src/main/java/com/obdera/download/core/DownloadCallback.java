/*
 * Generic callback for download results: per-item finish, error and progress, a finished list, and
 * cancellation.
 */
package com.obdera.download.core;

import android.content.Intent;

import java.util.ArrayList;

/**
 * currentVideo is the type parameter, not a class; implementations choose the item type that each
 * method receives.
 */
public interface DownloadCallback<currentVideo> {

	public void onFinish(currentVideo currVideo);

	public void onFinishWithIntent(currentVideo currVideo, Intent intent);

	public void onFinishList(ArrayList<currentVideo> currVideo);

	public void onError(currentVideo currVideo);

	public void onProgress(currentVideo currVideo);
	
	public void onCancel();

}
