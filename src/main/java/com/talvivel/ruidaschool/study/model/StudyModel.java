/*
 * Holds the single RemoteRequester used by both study models; the private constructor and nested
 * holder make getInstance return one lazily created instance.
 */
package com.talvivel.ruidaschool.study.model;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

public class StudyModel extends RemoteRequester {

    private StudyModel() {
    }

    public static StudyModel getInstance() {
        return StudyModel.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final StudyModel INSTANCE = new StudyModel();
    }
}
