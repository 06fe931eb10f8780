/*
 * Declares no methods of its own; implementers get only the LoadView hooks.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface QuestionSyncView extends LoadView {
}
