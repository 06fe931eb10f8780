/*
 * An unchecked exception that carries an API error message together with its numeric error code.
 */
package com.obdera.dlnet.doorman;

/**
 * 接口错误：错误信息与错误码
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
