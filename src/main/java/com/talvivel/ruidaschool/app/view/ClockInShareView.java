/*
 * Extends LoadView with one callback that hands the view a ClockInShaerBean of share information.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * ClockInShareView
 */

public interface ClockInShareView extends LoadView {

    void showShareInfo(ClockInShaerBean clockInShaerBean);
}
