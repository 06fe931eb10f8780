package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * LawMarkerView
 */

public interface LawMarkerView extends LoadView {

}
