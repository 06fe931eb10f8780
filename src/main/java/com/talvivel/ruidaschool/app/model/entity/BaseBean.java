/*
 * Carries the shared {code, msg, result} reply that both data sources use for several status-only
 * requests.
 */
package com.talvivel.ruidaschool.app.model.entity;

/**
 * 通用返回：code 为 1 表示成功，result 为文本结果
 */
public class BaseBean {
    private int code;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
