/*
 * Adds no methods and only inherits LoadView's loading contract.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface MineDetailView extends LoadView {

}
