package com.talvivel.ruidaschool.shopping.view;

/**
 * Taps on an order row of the order list; position indexes the list.
 */
public interface QuantityListener {
    /**
     * The order row's left button (cancel, logistics, group, after-sales).
     */
    void onItemClick(int position);

    /**
     * The order row's right button (pay, group, ...).
     */
    void onButtonClick(int position);

    void onItemLongClick(int position);
}
