/*
 * Holds a minute set at construction; the two indexes and selected default to 0 and false.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class AudioClockBean {

    public int minute;
    public int hourIndex;
    public int minuteIndex;
    public boolean selected;

    public AudioClockBean(int minute) {
        this.minute = minute;
    }
}
