/*
 * Adds no methods, so an implementing screen needs only LoadView.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface QuesHistoryView extends LoadView {
}
