/*
 * Holds a law detail response: one ResultBean with the law's name, level, release and run data,
 * head content and an ordered list of provisions, each with content, an int id and an int type.
 * Catalogue pairs a position number with one provision, so a list of Catalogue entries can serve
 * as an index into the text. ResultBean and ProvisionBean implement Serializable, while the outer
 * bean and Catalogue do not.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.io.Serializable;
import java.util.List;

public class LawDetailBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String head_content;
        private String level;
        private String name;
        private List<ProvisionBean> provision;
        private String release_department;
        private String release_no;
        private String release_time;
        private String run_time;

        public String getHead_content() {
            return head_content;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public List<ProvisionBean> getProvision() {
            return provision;
        }

        public String getRelease_department() {
            return release_department;
        }

        public String getRelease_no() {
            return release_no;
        }

        public String getRelease_time() {
            return release_time;
        }

        public String getRun_time() {
            return run_time;
        }

        public static class ProvisionBean implements Serializable {
            private String content;
            private int id;
            private int type;

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }
        }
    }

    /**
     * Catalogue holds a reference to the provision, so it sees the same ProvisionBean object that
     * sits in the ResultBean's list; the index is whatever the creator passes and is not checked
     * against that list.
     */
    public static class Catalogue {
        private int index;
        private ResultBean.ProvisionBean provisionBean;

        public Catalogue(int index, ResultBean.ProvisionBean provisionBean) {
            this.index = index;
            this.provisionBean = provisionBean;
        }

        public int getIndex() {
            return index;
        }

        public ResultBean.ProvisionBean getProvisionBean() {
            return provisionBean;
        }
    }
}
