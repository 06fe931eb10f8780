/*
 * Generic callback with a start notice and a single typed result value.
 */
package com.talvivel.ruidaschool.mine.view;

public interface ResultCallback<T> {
    void onStart();
    void onResult(T t);
}
