/*
 * Extends LoadView with one callback that delivers a LawDetailBean to display.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.LawDetailBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * LawDetailView
 */

public interface LawDetailView extends LoadView {

    void showLawDetail(LawDetailBean lawDetailBean);
}
