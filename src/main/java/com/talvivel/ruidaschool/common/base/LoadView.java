/*
 * Contract for views that can show a message and show or hide a loading indicator.
 */
package com.talvivel.ruidaschool.common.base;

import com.talvivel.ruidaschool.common.mvp.BaseView;

public interface LoadView extends BaseView {

    void showMessage(String msg);

    void showLoading();

    void hideLoading();

}
