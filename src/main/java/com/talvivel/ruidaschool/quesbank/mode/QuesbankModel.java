/*
 * Holds one shared remote requester for the question bank; the private constructor and lazy holder
 * class make every getInstance call return the same object.
 */
package com.talvivel.ruidaschool.quesbank.mode;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

/**
 * Description : 题库model
 */
public class QuesbankModel extends RemoteRequester {

    private QuesbankModel() {
    }

    public static QuesbankModel getInstance() {
        return QuesbankModel.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final QuesbankModel instance = new QuesbankModel();
    }
}
