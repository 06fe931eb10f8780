/*
 * Receives the colour and thickness chosen in the pen popup.
 */
package com.tortavo.classcommonlib.menu.color;

public interface ColorSelectListener {

    void onChoose(int color);

    /** 粗细 0，1，2，3 */
    void onThickness(int thickness);
}
