/*
 * Shares homework state across screens through one process-wide object: the current homework info,
 * extra values, an index and the submission parameter. Callers reach it through getInstance, which
 * builds it on first use. After clearInstance, the next getInstance returns a new holder with
 * empty fields.
 */
package com.talvivel.ruidaschool.study.helper;

import com.talvivel.ruidaschool.study.model.entity.DoHomeworkParameter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;

import java.util.Map;

public class HomeworkHolder {

    private static HomeworkHolder instance;

    public static HomeworkHolder getInstance() {
        if (instance == null) {
            instance = new HomeworkHolder();
        }
        return instance;
    }

    private HomeworkInfo homeworkInfo;
    private Map<String, Object> extras;
    private int index;

    private HomeworkHolder() {
    }

    public HomeworkInfo getHomeworkInfo() {
        return homeworkInfo;
    }

    public void setHomeworkInfo(HomeworkInfo homeworkInfo) {
        this.homeworkInfo = homeworkInfo;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private DoHomeworkParameter parameter;

    /**
     * Never returns null, because a missing or nulled parameter is replaced here by a new default
     * object.
     */
    public DoHomeworkParameter getParameter() {
        if (parameter == null) {
            parameter = new DoHomeworkParameter();
        }
        return parameter;
    }

    public void setParameter(DoHomeworkParameter parameter) {
        this.parameter = parameter;
    }

    /**
     * Only the static reference is dropped, so code still holding the old holder keeps seeing its
     * data.
     */
    public void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }
}
