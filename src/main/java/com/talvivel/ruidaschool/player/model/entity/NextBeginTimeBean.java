/*
 * Response shape that PlayerRepository produces for ID_NEXT_BEGIN_TIME. CoursePlayerPresenter
 * writes each non-null result entry to the local database and keeps whichever record has the later
 * or equal update time.
 */
package com.talvivel.ruidaschool.player.model.entity;

import com.talvivel.ruidaschool.download.database.NextBeginTime;
import java.util.List;

public class NextBeginTimeBean {

    private int code;
    private String msg;
    private List<NextBeginTime> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<NextBeginTime> getResult() {
        return result;
    }

    public void setResult(List<NextBeginTime> result) {
        this.result = result;
    }
}
