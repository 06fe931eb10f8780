/*
 * Steps a guide backward or forward; GuideAskSecondComponent calls onNext.
 */
package com.talvivel.ruidaschool.app.view;

public interface GuideCallback {
    void onPrevious();
    void onNext();
}
