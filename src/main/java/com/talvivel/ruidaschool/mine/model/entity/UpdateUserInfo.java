/*
 * Response to a user-info update: a string result plus a picParam object of type
 * UploadFileServerUrlData.picParamBean, alongside code and msg.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class UpdateUserInfo {
    private int code;
    private String msg;
    private String result;
    private UploadFileServerUrlData.picParamBean picParam;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public UploadFileServerUrlData.picParamBean getPicParam() {
        return picParam;
    }
}
