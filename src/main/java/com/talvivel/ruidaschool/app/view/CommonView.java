package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * CommonView
 */

public interface CommonView extends LoadView {

}
