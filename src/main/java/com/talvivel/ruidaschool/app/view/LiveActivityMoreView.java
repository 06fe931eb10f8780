/*
 * Extends LoadView with a callback for one LiveActivityMoresBean ResultBean and an error message
 * callback.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.LiveActivityMoresBean;

/**
 * LiveActivityMoreView
 */

public interface LiveActivityMoreView extends LoadView {

    void showMore(LiveActivityMoresBean.ResultBean more);

    void showError(String msg);
}
