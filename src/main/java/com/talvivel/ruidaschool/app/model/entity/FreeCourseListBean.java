/*
 * Holds a free course response split into an objective map and a subjective map, each with a
 * course list and one picture entry that links elsewhere. Both maps and every type inside them
 * implement Serializable, so either map can be written out whole, while the outer bean and its
 * ResultBean do not. The two maps are built from separate but matching types, so code that handles
 * both must be written twice or copy between them.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.io.Serializable;
import java.util.List;

public class FreeCourseListBean {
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

    /**
     * ResultBean does not implement Serializable, so only the maps it holds, not ResultBean
     * itself, can be passed where a Serializable is required; Java serialization of ResultBean
     * throws NotSerializableException.
     */
    public static class ResultBean {
        private ObjectiveMapBean objectiveMap;
        private SubjectiveMapBean subjectiveMap;

        public ObjectiveMapBean getObjectiveMap() {
            return objectiveMap;
        }

        public SubjectiveMapBean getSubjectiveMap() {
            return subjectiveMap;
        }

        /**
         * Every field reachable from here is a String, a List or another Serializable type in this
         * file, so serializing the map succeeds as long as the List implementation is itself
         * serializable.
         */
        public static class ObjectiveMapBean implements Serializable {
            private List<ObjectiveListBean> objectiveList;
            private ObjectivePicBean objectivePic;

            public List<ObjectiveListBean> getObjectiveList() {
                return objectiveList;
            }

            public ObjectivePicBean getObjectivePic() {
                return objectivePic;
            }

            public static class ObjectiveListBean implements Serializable {
                private String courseID;
                private String courseImage;
                private String eduSubjectName;
                private String selCourseTitle;
                /**
                 * Uses TeacherListBeanX, a separate class from SubjectiveListBean's
                 * TeacherListBean even though both hold only tName, so teacher lists cannot move
                 * between the two course lists without copying.
                 */
                private List<TeacherListBeanX> teacherList;

                public String getCourseID() {
                    return courseID;
                }

                public String getCourseImage() {
                    return courseImage;
                }

                public String getEduSubjectName() {
                    return eduSubjectName;
                }

                public String getSelCourseTitle() {
                    return selCourseTitle;
                }

                public List<TeacherListBeanX> getTeacherList() {
                    return teacherList;
                }

                public static class TeacherListBeanX implements Serializable {
                    /**
                     * This is the only field, so each teacher entry carries just a name.
                     */
                    private String tName;

                    public String getTName() {
                        return tName;
                    }
                }
            }

            /**
             * One picture entry per map, not a list; openType is text and is compared as a String.
             */
            public static class ObjectivePicBean implements Serializable {
                private String imageUrl;
                private String linkUrl;
                private String openType;

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getOpenType() {
                    return openType;
                }
            }
        }

        /**
         * Mirrors ObjectiveMapBean field for field, but as its own type, so a field added to one
         * is not present in the other.
         */
        public static class SubjectiveMapBean implements Serializable {
            private List<SubjectiveListBean> subjectiveList;
            private SubjectivePicBean subjectivePic;

            public List<SubjectiveListBean> getSubjectiveList() {
                return subjectiveList;
            }

            public SubjectivePicBean getSubjectivePic() {
                return subjectivePic;
            }

            public static class SubjectiveListBean implements Serializable {
                private String courseID;
                private String courseImage;
                private String eduSubjectName;
                private String selCourseTitle;
                private List<TeacherListBean> teacherList;

                public String getCourseID() {
                    return courseID;
                }

                public String getCourseImage() {
                    return courseImage;
                }

                public String getEduSubjectName() {
                    return eduSubjectName;
                }

                public String getSelCourseTitle() {
                    return selCourseTitle;
                }

                public List<TeacherListBean> getTeacherList() {
                    return teacherList;
                }

                /**
                 * Same shape as TeacherListBeanX above but a distinct type.
                 */
                public static class TeacherListBean implements Serializable {
                    private String tName;

                    public String getTName() {
                        return tName;
                    }
                }
            }

            public static class SubjectivePicBean implements Serializable {
                private String imageUrl;
                private String linkUrl;
                private String openType;

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getOpenType() {
                    return openType;
                }
            }
        }
    }
}
