/*
 * Single-method callback that passes an int position, shaped like IndexCallback.
 */
package com.talvivel.ruidaschool.questionbank.view;

public interface PositionCallback {


    void selectPosition(int position);
}
