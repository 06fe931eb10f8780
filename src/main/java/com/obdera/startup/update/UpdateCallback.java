package com.obdera.startup.update;

/**
 * The outcome of UpdateRequest.requestUpdate.
 */
public interface UpdateCallback {

    void onResult(UpdateInfo info);

    void onError();
}
