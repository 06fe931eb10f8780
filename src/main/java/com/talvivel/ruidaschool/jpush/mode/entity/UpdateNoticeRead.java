package com.talvivel.ruidaschool.jpush.mode.entity;

public class UpdateNoticeRead {
    private int code;
    private String msg;
    private int result;
    private int selectPosition;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
