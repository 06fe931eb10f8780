package com.talvivel.ruidaschool.common.mvp;

/**
 * Presenter 的约定：界面创建后 attachView，销毁时 detachView
 */
public interface Presenter {

    void attachView(BaseView view);

    void detachView();
}
