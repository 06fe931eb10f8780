/*
 * Holds free-course filter groups: each group has an id, a name and a list of items, and each item
 * may hold its own items of the same type, so the options form a tree of any depth.
 */
package com.talvivel.ruidaschool.app.model.entity.v2;

import java.util.List;

public class FreeCourseFilterBean {
    private int code;
    private String msg;
    private List<ResultDTO> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {
        private String id;
        private String name;
        private List<ItemsDTO> items;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ItemsDTO> getItems() {
            return items;
        }

        public static class ItemsDTO {
            private String id;
            private String name;
            /**
             * The nesting ends where items is null or empty, so code that walks this tree must
             * stop on either.
             */
            private List<ItemsDTO> items;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ItemsDTO> getItems() {
                return items;
            }
        }
    }
}
