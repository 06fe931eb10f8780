/*
 * Being unchecked, it needs no throws clauses; the code is fixed at construction and read back
 * through getCode.
 */
package com.talvivel.ruidaschool.common.net;

/**
 * 接口返回的错误：服务端或 HTTP 给出的提示信息和错误码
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
