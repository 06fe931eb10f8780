/*
 * Callback pair a view implements to restyle itself for day or night display.
 */
package com.talvivel.ruidaschool.quesbank.night;

public interface NightModeListener {
    void onChangeDayMode();
    void onChangeNightMode();

}
