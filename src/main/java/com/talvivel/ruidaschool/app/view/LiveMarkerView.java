package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * LiveMarkerView
 */

public interface LiveMarkerView extends LoadView {

}
