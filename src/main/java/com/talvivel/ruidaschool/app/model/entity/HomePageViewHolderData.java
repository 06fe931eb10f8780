/*
 * Pairs an int view type with an icon URL; unlike the response beans, both fields have setters, so
 * callers build and update these objects themselves.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class HomePageViewHolderData {
    private int viewType;
    private String iconUrl;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
