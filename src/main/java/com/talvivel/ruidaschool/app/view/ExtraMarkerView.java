package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * ExtraMarkerView
 */

public interface ExtraMarkerView extends LoadView {

}
