/*
 * Countdown listener with two callbacks: an int progress on each tick, and a finish callback.
 */
package com.talvivel.ruidaschool.study.views;

public interface CountDownListener {

    void onTimeTick(int progress);

    void onTimeFinish();

}
