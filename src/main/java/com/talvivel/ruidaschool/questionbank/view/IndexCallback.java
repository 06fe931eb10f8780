/*
 * Single-method callback that passes an int position to its implementer.
 */
package com.talvivel.ruidaschool.questionbank.view;

public interface IndexCallback {

    void selectIndex(int position);
}
