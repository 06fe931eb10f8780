/*
 * Error-book callbacks that take the whole ErrorBookInfo object, not an inner result, or else a
 * message.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.ErrorBookInfo;

/**
 * Desc 错题本
 */

public interface ErrorBookView extends LoadView {

    void showErrorBook(ErrorBookInfo errorBookInfo);

    void showErrorBookError(String message);
}
