/*
 * Holds the single RemoteRequester subclass instance that MineDataLoader sends every fetch call
 * through, created lazily by a holder class.
 */
package com.talvivel.ruidaschool.mine.model;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

public class MineModel extends RemoteRequester {

    private MineModel() {
    }

    public static MineModel getInstance() {
        return MineModel.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MineModel INSTANCE = new MineModel();
    }
}
