/*
 * Lazily created process-wide holder for the current quiz's paper info, mode, question parameters
 * and a shared string-keyed data map that QuizHelper reads and writes.
 */
package com.talvivel.ruidaschool.quesbank.keyboard;

import com.talvivel.ruidaschool.questionbank.mode.entity.DoQuestionParameter;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;

import java.util.Map;

public class QuizSession {
    private static QuizSession instance;
    private PaperInfo paperInfo;
    private Map<String, Object> dataMap;
    private int mode;
    private DoQuestionParameter doQuestionParameter;

    public static QuizSession getInstance() {
        if (instance == null) {
            instance = new QuizSession();
        }

        return instance;
    }

    private QuizSession() {
    }

    public PaperInfo getPaperInfo() {
        return this.paperInfo;
    }

    public void setPaperInfo(PaperInfo paperInfo) {
        this.paperInfo = paperInfo;
    }

    /**
     * Null until setDataMap is called, so callers that put into it need it set first.
     */
    public Map<String, Object> getDataMap() {
        return this.dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Created on first read, so this never returns null, even after setDoQuestionParameter(null).
     */
    public DoQuestionParameter getDoQuestionParameter() {
        if (this.doQuestionParameter == null) {
            this.doQuestionParameter = new DoQuestionParameter();
        }

        return this.doQuestionParameter;
    }

    public void setDoQuestionParameter(DoQuestionParameter p) {
        this.doQuestionParameter = p;
    }

    /**
     * Drops only the static reference. The next getInstance builds a fresh session with every
     * field empty, while holders of the old object keep its data.
     */
    public void clearInstance() {
        if (instance != null) {
            instance = null;
        }

    }
}
