package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Adds dialog-style loading on top of what LoadView declares.
 */
public interface RefreshView extends LoadView{
    void showLoadingDialog();
    void hideLoadingDialog();
}
