/*
 * Holds one shared RemoteRequester instance, created by the nested holder class on the first
 * getInstance call; the private constructor keeps it the only one.
 */
package com.talvivel.ruidaschool.pcenter.model;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

public class PcenterModel extends RemoteRequester {

    private PcenterModel() {
    }

    public static PcenterModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PcenterModel INSTANCE = new PcenterModel();
    }
}
