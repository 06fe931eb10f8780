package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * One choice (a reason or a receipt state) of the after-sales popups.
 */
public class ApplyAfterPopInfo implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
