/*
 * Builds a three-level product filter tree. A filter group holds category entries, and each entry
 * holds options that carry a FreeCourseFilterBean item list. The filter group's id stays a String,
 * while both nested levels parse theirs into an Integer when they are built. The option level
 * alone carries mutable state, a selected flag that starts false.
 */
package com.talvivel.ruidaschool.app.model.entity.v2;

import java.util.List;

public class ProductFilterBean {
    private String id;
    private String name;
    private List<ItemsDTO> items;

    public ProductFilterBean(String id, String name, List<ItemsDTO> items) {
        // The lists are stored as passed, so the caller and this bean share the same list.
        this.id = id;
        this.name = name;
        this.items = items;
    }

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
        private Integer id;
        private String name;
        private List<ItemDTO> items;

        public ItemsDTO(String id, String name, List<ItemDTO> items) {
            // Integer.valueOf turns "12" into 12, but it throws NumberFormatException for a null
            // or non-numeric id such as "a1", so building the entry fails.
            this.id = Integer.valueOf(id);
            this.name = name;
            this.items = items;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ItemDTO> getItems() {
            return items;
        }

        public static class ItemDTO {
            private Integer id;
            private String name;
            private List<FreeCourseFilterBean.ResultDTO.ItemsDTO> items;
            /**
             * This is the only field with a setter, so it is the one piece of the tree a screen
             * can change after building.
             */
            private boolean selected;

            public ItemDTO(String id, String name, List<FreeCourseFilterBean.ResultDTO.ItemsDTO> items) {
                // The id is parsed the same way as the level above, so a non-numeric id makes this
                // constructor throw.
                this.id = Integer.valueOf(id);
                this.name = name;
                this.items = items;
            }

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<FreeCourseFilterBean.ResultDTO.ItemsDTO> getItems() {
                return items;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
