/*
 * Callback that receives a download failure as a text message.
 */
package com.obdera.download.speed;

public interface ErrorListener {


    void onError(String error);

}
