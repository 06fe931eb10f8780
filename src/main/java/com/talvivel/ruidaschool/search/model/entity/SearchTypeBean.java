/*
 * Pairs a display name with a string id, both fixed at construction because there are no setters.
 */
package com.talvivel.ruidaschool.search.model.entity;

public class SearchTypeBean {
    private String name;
    private String id;

    public SearchTypeBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
