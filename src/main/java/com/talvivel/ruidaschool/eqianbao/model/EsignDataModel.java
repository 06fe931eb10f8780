/*
 * Serves the e-sign network requests through one shared model. A caller's RequestParams reaches
 * fetchFromNetwork, whose request id picks the response class that the shared repository parses
 * the reply into. The id values come from RequestTypes and are set on the params by
 * EsignRequestFactory, so a new request kind needs a matching constant, a factory method and a
 * case here. The two cache hooks return null rather than a cache source or mode.
 */
package com.talvivel.ruidaschool.eqianbao.model;

import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.CHECK_IDENTITY_TYPE;
import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.DOWNLOAD_URL_TYPE;
import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.TEMPLATE_TYPE;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.eqianbao.model.entity.CheckUserIdentity;
import com.talvivel.ruidaschool.eqianbao.model.entity.FileDownloadUrlInfo;
import com.talvivel.ruidaschool.eqianbao.model.entity.TemplateUrlInfo;

public class EsignDataModel extends CachePolicyModel {
    /**
     * The model exists once, so every e-sign request shares this one repository.
     */
    private EsignRepository repository = EsignRepository.getInstance();

    /**
     * Holder idiom: the JVM builds INSTANCE on the first getInstance call, and class
     * initialization makes that construction happen once even across threads.
     */
    private static class InstanceHolder {
        private static final EsignDataModel INSTANCE = new EsignDataModel();
    }

    private EsignDataModel() {
    }

    public static EsignDataModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams requestParams) {
        // For example, params built by createDownloadRequest carry id 2, so the reply is parsed as
        // FileDownloadUrlInfo. An id outside 0 to 2 matches no case and reaches the null return
        // below.
        switch (requestParams.getRequestId()) {
            case TEMPLATE_TYPE:
                return repository.fetchObjectDirect(requestParams, TemplateUrlInfo.class);

            case CHECK_IDENTITY_TYPE:
                return repository.fetchObjectDirect(requestParams, CheckUserIdentity.class);

            case DOWNLOAD_URL_TYPE:
                return repository.fetchObjectDirect(requestParams,FileDownloadUrlInfo.class);
        }
        return null;
    }

    @Override
    protected Observable fetchFromCache(RequestParams requestParams) {
        return null;
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams requestParams) {
        return null;
    }
}
