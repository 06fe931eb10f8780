/*
 * Holds a single data string from a portrait-change reply, readable and settable.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class ModifyPortrait {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
