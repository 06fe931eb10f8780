/*
 * Adds no methods; implementing screens only need LoadView's members.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface QuesExtraView extends LoadView {
}
