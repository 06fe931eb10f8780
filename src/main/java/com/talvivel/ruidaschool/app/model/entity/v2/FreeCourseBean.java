/*
 * Holds a paged free-course list response: a total and a list of courses, each with id, name,
 * cover URL, learn count, sale tag and teachers as name-and-avatar pairs. It mirrors BookBean's
 * layout but is not a subclass, so the two types cannot be swapped.
 */
package com.talvivel.ruidaschool.app.model.entity.v2;

import java.util.List;

public class FreeCourseBean {
    private int code;
    private String msg;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private int total;
        private List<CoursesDTO> courses;

        public int getTotal() {
            return total;
        }

        public List<CoursesDTO> getCourses() {
            return courses;
        }

        public static class CoursesDTO {
            private String p_id;
            private String name;
            /**
             * Field names here are camelCase (coverUrl, saleTag, learnCount) while BookBean uses
             * cover_url and sale_tag, so a parser that matches by name fills each class only from
             * keys spelled its own way.
             */
            private String coverUrl;
            private int learnCount;
            private String saleTag;
            private List<TeachersDTO> teachers;

            public String getP_id() {
                return p_id;
            }

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getLearnCount() {
                return learnCount;
            }

            public String getSaleTag() {
                return saleTag;
            }

            public List<TeachersDTO> getTeachers() {
                return teachers;
            }

            public static class TeachersDTO {
                private String name;
                private String avatar;

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
