package com.tortavo.xyandroidplayskd.bean;

/**
 * A replay line (server) the viewer can switch to.
 */
public class PlayBackLineBean {

    private String key;
    private String title;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
