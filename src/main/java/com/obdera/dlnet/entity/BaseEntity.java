/*
 * A read-only view of the success flag, error code and error message shared by doorman responses;
 * there are no setters.
 */
package com.obdera.dlnet.entity;

/**
 * doorman 响应的公共部分
 */
public class BaseEntity {

    private boolean success;
    private String errorCode;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
