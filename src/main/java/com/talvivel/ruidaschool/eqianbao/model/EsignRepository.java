/*
 * Provides one shared RemoteRequester for the e-sign calls, reached through getInstance;
 * EsignDataModel holds it and calls fetchObjectDirect on it.
 */
package com.talvivel.ruidaschool.eqianbao.model;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

public class EsignRepository extends RemoteRequester {

    private static class InstanceHolder {
        private static final EsignRepository INSTANCE = new EsignRepository();
    }

    private EsignRepository() {
    }

    public static EsignRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
