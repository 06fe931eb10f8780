/*
 * Adds no methods, so an implementing screen only needs LoadView.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface QuesCollectView extends LoadView {
}
