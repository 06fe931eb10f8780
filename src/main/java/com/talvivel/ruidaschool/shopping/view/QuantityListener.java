package com.talvivel.ruidaschool.shopping.view;

/**
 * Quantity stepper callbacks. Each one receives the value from before the change.
 */
public interface QuantityListener {
    void onIncrease(int oldValue);

    void onDecrease(int oldValue);

    void onChange(int oldValue);
}
