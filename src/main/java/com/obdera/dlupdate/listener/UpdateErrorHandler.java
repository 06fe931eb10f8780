package com.obdera.dlupdate.listener;

/**
 * Receives the exceptions of the update flow (set with UpdateManager.Builder.setErrorHandler).
 */
public interface UpdateErrorHandler {

    void onError(Exception e);
}
