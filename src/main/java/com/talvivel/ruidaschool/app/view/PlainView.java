package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * PlainView
 */

public interface PlainView extends LoadView {

}
