/*
 * Mutable id-and-name pair with getters and setters; both start null until set, and paramID is a
 * String, so compare it with equals.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class PopBean {
    private String paramID;
    private String paramName;

    public String getParamID() {
        return paramID;
    }

    public void setParamID(String paramID) {
        this.paramID = paramID;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
