/*
 * Callback with three position-based actions: select, remove and move.
 */
package com.talvivel.ruidaschool.questionbank.view;

public interface ItemActionCallback {

    void selectItem(int position);

    void removeItem(int position);

    void moveItem(int position);
}
