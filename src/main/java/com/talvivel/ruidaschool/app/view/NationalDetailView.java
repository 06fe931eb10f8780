/*
 * Extends LoadView with one callback that delivers a NationalDetailBean for display.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.NationalDetailBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * NationalDetailView
 */

public interface NationalDetailView extends LoadView {

    void showDetail(NationalDetailBean nationalDetailBean);
}
