/*
 * Provides one shared QuestionModel: the nested holder builds it the first time getInstance runs,
 * and the private constructor stops any other instance from being made.
 */
package com.talvivel.ruidaschool.questionbank.mode;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

public class QuestionModel extends RemoteRequester {
    private QuestionModel() {}

    public static QuestionModel getInstance() {
        return ModelHolder.instance;
    }

    private static class ModelHolder {
        private static final QuestionModel instance = new QuestionModel();
    }
}
