/*
 * Callbacks a course search screen implements to receive course results, errors, loading start and
 * end, and messages.
 */
package com.talvivel.ruidaschool.search.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.search.model.entity.SearchCourseData;

public interface SearchCourseView extends BaseView {
    void showCourse(SearchCourseData data);

    void showError(String msg);

    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}
