package com.obdera.dlupdate.listener;

/**
 * Holds the error handler of the update flow for the places that have no UpdateManager at hand
 * (the update dialog).
 */
public final class UpdateErrorHandlerProvider {

    private static UpdateErrorHandler handler;

    private UpdateErrorHandlerProvider() {
    }

    public static UpdateErrorHandler getHandler() {
        return handler;
    }

    public static void setHandler(UpdateErrorHandler errorHandler) {
        handler = errorHandler;
    }
}
