/*
 * Holder idiom gives a single DownloadModel, built on first getInstance call, with request methods
 * inherited from RemoteRequester.
 */
package com.talvivel.ruidaschool.download.model;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

public class DownloadModel extends RemoteRequester {

    private DownloadModel() {

    }

    public static DownloadModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final DownloadModel INSTANCE = new DownloadModel();
    }

}
