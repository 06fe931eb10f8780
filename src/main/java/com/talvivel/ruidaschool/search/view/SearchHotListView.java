/*
 * Callbacks for a screen showing hot lists. Separate methods deliver the hot book, course, QA and
 * teacher lists, each as its own data type, plus error display, loading control and messages.
 */
package com.talvivel.ruidaschool.search.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.search.model.entity.HotBookListData;
import com.talvivel.ruidaschool.search.model.entity.HotCourseListData;
import com.talvivel.ruidaschool.search.model.entity.HotQAListData;
import com.talvivel.ruidaschool.search.model.entity.HotTeacherListData;

public interface SearchHotListView extends BaseView {
    void showHotBook(HotBookListData data);

    void showHotCourse(HotCourseListData data);

    void showHotQA(HotQAListData data);

    void showHotTeacher(HotTeacherListData data);

    void showError(String msg);

    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}
