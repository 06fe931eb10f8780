/*
 * Subtype of LoadView that declares no methods of its own.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface PCenterBlankView extends LoadView {

}
