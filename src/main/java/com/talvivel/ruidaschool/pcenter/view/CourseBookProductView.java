package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.BookProductData;
import com.talvivel.ruidaschool.pcenter.model.entity.CourseProductData;

/**
 * Book and course products arrive through separate calls and share one loading pair.
 */
public interface CourseBookProductView extends LoadView {

    void showBookProduct(BookProductData object);
    void showCourseProduct(CourseProductData object);


    void showError(String message);

    void showProductMessage(String message);

    void showProductLoading();

    void hideProductLoading();
}
