/*
 * Holds a list of teacher profiles, each with a picture path, an int isStar, and career,
 * education, id and name as strings. The profile shape matches TeacherDetailBean's teacherInfo,
 * but the two are separate types, so one cannot be passed where the other is expected.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class TeacherTeamBean {
    private int code;
    private String msg;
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
        private String appPath;
        private int isStar;
        private String tCareer;
        private String tEducation;
        private String tId;
        private String tName;

        public String getAppPath() {
            return appPath;
        }

        public int getIsStar() {
            return isStar;
        }

        public String getTCareer() {
            return tCareer;
        }

        public String getTEducation() {
            return tEducation;
        }

        public String getTId() {
            return tId;
        }

        public String getTName() {
            return tName;
        }
    }
}
