/*
 * Single shared model that serves network requests through DownloadModel, choosing the call by
 * request id. It gives no cache observable and no cache mode, returning null for both.
 */
package com.talvivel.ruidaschool.download.model;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.player.model.entity.CwareChapterInfo;

public class DownloadListModel extends CachePolicyModel {


    private DownloadModel downloadModel;

    private DownloadListModel() {
        downloadModel = DownloadModel.getInstance();
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        Observable observable;
        // Id 1 parses the response into CwareChapterInfo, id 0 returns the raw string body, and
        // any other id yields null.
        switch (params.getRequestId()) {
            case 1:
                observable = downloadModel.fetchObjectDirect(params, CwareChapterInfo.class);
                break;
            case 0:
                observable = downloadModel.fetchStringBody(params);
                break;
            default:
                observable = null;
        }
        return observable;
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }

    /**
     * The instance is built the first time getInstance reads this holder, and JVM class
     * initialization runs that only once.
     */
    private static class InstanceHolder {
        private static final DownloadListModel INSTANCE = new DownloadListModel();
    }

    public static DownloadListModel getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
