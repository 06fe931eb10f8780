/*
 * Describes a course through three levels: the outer code and message, a result with title and
 * logo, and a module of flags plus a teacher QR URL and a WeChat name. Nothing links the levels
 * except plain getters, so each step down can return null.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class CourseWareInfo {

    private int code;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A single object, not a list, and its module field is itself optional.
     */
    public static class ResultBean {

        private String selCourseTitle;
        private String logo;
        /**
         * Null until setModule is called, so getModule() needs a null check before isCwareView()
         * or any other flag is read.
         */
        private ModuleBean module;

        public String getSelCourseTitle() {
            return selCourseTitle;
        }

        public void setSelCourseTitle(String selCourseTitle) {
            this.selCourseTitle = selCourseTitle;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public ModuleBean getModule() {
            return module;
        }

        public void setModule(ModuleBean module) {
            this.module = module;
        }

        /**
         * Mixes six primitive booleans with one boxed Integer, so the fields differ in whether an
         * unset value can be null.
         */
        public static class ModuleBean {

            /**
             * Primitive booleans default to false, so an unset flag cannot be told apart from an
             * explicit false.
             */
            private boolean cwareView;
            private boolean courseView;
            private boolean agreementView;
            private boolean lectureView;
            private boolean scheduleView;
            private boolean teacherView;
            /**
             * Unlike the boolean flags beside it, this is a nullable Integer, so unboxing it
             * without a null check throws NullPointerException.
             */
            private Integer materialView;
            /**
             * Kept as a String, and nothing here checks that it is a valid URL.
             */
            private String teacherQRUrl;
            private String wechatName;

            public boolean isCwareView() {
                return cwareView;
            }

            public void setCwareView(boolean cwareView) {
                this.cwareView = cwareView;
            }

            public boolean isCourseView() {
                return courseView;
            }

            public void setCourseView(boolean courseView) {
                this.courseView = courseView;
            }

            public boolean isAgreementView() {
                return agreementView;
            }

            public void setAgreementView(boolean agreementView) {
                this.agreementView = agreementView;
            }

            public boolean isLectureView() {
                return lectureView;
            }

            public void setLectureView(boolean lectureView) {
                this.lectureView = lectureView;
            }

            public boolean isScheduleView() {
                return scheduleView;
            }

            public void setScheduleView(boolean scheduleView) {
                this.scheduleView = scheduleView;
            }

            public boolean isTeacherView() {
                return teacherView;
            }

            public void setTeacherView(boolean teacherView) {
                this.teacherView = teacherView;
            }

            public Integer getMaterialView() {
                return materialView;
            }

            public void setMaterialView(Integer materialView) {
                this.materialView = materialView;
            }

            public String getTeacherQRUrl() {
                return teacherQRUrl;
            }

            public void setTeacherQRUrl(String teacherQRUrl) {
                this.teacherQRUrl = teacherQRUrl;
            }

            public String getWechatName() {
                return wechatName;
            }

            public void setWechatName(String wechatName) {
                this.wechatName = wechatName;
            }
        }
    }
}
