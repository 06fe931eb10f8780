/*
 * Callback that receives a measured download speed as an integer.
 */
package com.obdera.download.speed;

public interface ProgressListener {

    void onProgress(int speed);
}
