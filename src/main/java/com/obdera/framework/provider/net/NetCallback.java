/*
 * Receives a request's response text on success, or a failure description.
 */
package com.obdera.framework.provider.net;

public interface NetCallback {

    public void onSuccess(String result);

    public void onFailure(String desc);

}
