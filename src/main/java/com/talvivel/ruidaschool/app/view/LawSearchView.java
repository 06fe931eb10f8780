/*
 * Extends LoadView with one callback that delivers a LawSearchBean result to display.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.LawSearchBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * LawSearchView
 */

public interface LawSearchView extends LoadView {

    void showSearch(LawSearchBean lawSearchBean);
}
