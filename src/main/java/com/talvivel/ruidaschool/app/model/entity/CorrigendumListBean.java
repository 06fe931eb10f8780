/*
 * Holds a response whose result is a list of entries, each with a creation time, a name and a URL,
 * all kept as strings.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class CorrigendumListBean {
    private int code;
    private String msg;
    /**
     * Null rather than empty when never filled, so callers that iterate it must check it first.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String createTime;
        private String errataName;
        private String errataUrl;

        public String getCreateTime() {
            return createTime;
        }

        public String getErrataName() {
            return errataName;
        }

        public String getErrataUrl() {
            return errataUrl;
        }
    }
}
