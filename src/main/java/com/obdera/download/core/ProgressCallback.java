/*
 * Callback for two events: a text message tied to a file name, and cancellation.
 */
package com.obdera.download.core;

public interface ProgressCallback {

	void onMessage(String fileName, String message);
	
	void onCancel();
}
