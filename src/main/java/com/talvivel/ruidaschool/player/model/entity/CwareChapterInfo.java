/*
 * Response shape that PlayerRepository produces for ID_CWARE_CHAPTER. CoursePlayerPresenter
 * accepts it only when code is 1 and result is non-empty, and shows msg for any other code.
 */
package com.talvivel.ruidaschool.player.model.entity;

import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import java.util.List;

public class CwareChapterInfo {

    private int code;
    private String msg;
    /**
     * Holds database chapter beans, which the presenter fills and saves as they are.
     */
    private List<CourseCwareChapterBean> result;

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

    public List<CourseCwareChapterBean> getResult() {
        return result;
    }

    public void setResult(List<CourseCwareChapterBean> result) {
        this.result = result;
    }
}
