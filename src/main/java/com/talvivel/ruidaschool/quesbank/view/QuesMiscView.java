/*
 * Adds no methods; an implementing screen only needs LoadView.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface QuesMiscView extends LoadView {
}
