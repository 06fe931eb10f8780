/*
 * Adds nothing to LoadView, so implementers carry only its inherited hooks.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface QuestionLoadingView extends LoadView {
}
