/*
 * Callback that receives a new index value through onIndexChanged.
 */
package com.talvivel.ruidaschool.quesbank.view;

public interface QuesIndexCallback {
    void onIndexChanged(int index);
}
