/*
 * Callbacks for a screen showing search results by category. Books, FAQs, laws, questions and
 * teachers each arrive through their own show method and data type, alongside error display,
 * loading control and short messages.
 */
package com.talvivel.ruidaschool.search.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.search.model.entity.SearchBookData;
import com.talvivel.ruidaschool.search.model.entity.SearchFaqData;
import com.talvivel.ruidaschool.search.model.entity.SearchLawData;
import com.talvivel.ruidaschool.search.model.entity.SearchQuestionData;
import com.talvivel.ruidaschool.search.model.entity.SearchTeacherData;

public interface SearchCategoryView extends BaseView {
    void showBook(SearchBookData data);

    void showFaq(SearchFaqData data);

    void showLaw(SearchLawData data);

    void showQuestion(SearchQuestionData data);

    void showTeacher(SearchTeacherData data);

    void showError(String msg);

    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}
