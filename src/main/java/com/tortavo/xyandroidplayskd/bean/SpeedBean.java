package com.tortavo.xyandroidplayskd.bean;

/**
 * A play speed: its value (1.0 = normal) and its label, e.g. "1.5X".
 */
public class SpeedBean {

    private float value;
    private String showValue;
    private boolean selected;

    public float getValue() {
        return value;
    }

    public String getShowValue() {
        return showValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
