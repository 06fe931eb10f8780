/*
 * Pairs a float speed with a select flag; both stay 0 and false until set.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class PlayerSpeed {

    private float speed;
    private boolean select;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
