package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * HomeMarkerView
 */

public interface HomeMarkerView extends LoadView {

}
