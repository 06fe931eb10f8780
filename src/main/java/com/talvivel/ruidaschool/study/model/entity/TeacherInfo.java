/*
 * Holds a status code, a message and a list of ResultBean entries, each giving one teacher's name,
 * education, career text, an appPath string and an isStar flag.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class TeacherInfo {

    private int code;
    private String msg;
    /**
     * A list rather than a single object; null until set and possibly empty, so check both before
     * reading an element.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Each accessor returns exactly what was stored, with no trimming or defaulting.
     */
    public static class ResultBean {

        /**
         * The getter and setter for this field are named getTName and setTName, so bean-style or
         * reflection tools that map by accessor name see a property with a capital T, which may
         * not match the field name.
         */
        private String tName;
        private String tEducation;
        private String tCareer;
        private String appPath;
        /**
         * Primitive int, so it reads 0 when never set; only the value is stored and no meaning is
         * attached to particular numbers here.
         */
        private int isStar;

        public String getTName() {
            return tName;
        }

        public void setTName(String tName) {
            this.tName = tName;
        }

        public String getTEducation() {
            return tEducation;
        }

        public void setTEducation(String tEducation) {
            this.tEducation = tEducation;
        }

        public String getTCareer() {
            return tCareer;
        }

        public void setTCareer(String tCareer) {
            this.tCareer = tCareer;
        }

        public String getAppPath() {
            return appPath;
        }

        public void setAppPath(String appPath) {
            this.appPath = appPath;
        }

        public int getIsStar() {
            return isStar;
        }

        public void setIsStar(int isStar) {
            this.isStar = isStar;
        }
    }
}
