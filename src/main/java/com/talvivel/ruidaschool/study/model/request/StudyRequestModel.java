/*
 * Sends any RequestParams, whatever its id, through the shared StudyModel as a string-body fetch.
 * Both cache hooks return null, and the holder class creates one instance lazily on the first
 * getInstance call.
 */
package com.talvivel.ruidaschool.study.model.request;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.study.model.StudyModel;

public class StudyRequestModel extends CachePolicyModel {
    /**
     * The same StudyModel singleton that StudyDataModel uses.
     */
    private StudyModel studyModel;

    public static StudyRequestModel getInstance() {
        return StudyRequestModel.SingletonHolder.INSTANCE;
    }

    private StudyRequestModel() {
        this.studyModel = StudyModel.getInstance();
    }

    /**
     * No id table: the response body is returned as a string.
     */
    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        return studyModel.fetchStringBody(params);
    }

    /**
     * Null for every request, as in StudyDataModel.
     */
    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {

        return null;


    }
    private static class SingletonHolder {
        private static final StudyRequestModel INSTANCE = new StudyRequestModel();
    }
}
