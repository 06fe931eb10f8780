package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.BookProductData;
import com.talvivel.ruidaschool.pcenter.model.entity.CourseProductData;

/**
 * Book and course products arrive through separate calls; the share sheet has its own loading.
 */
public interface CourseBookProductView extends LoadView {

    void showBookProduct(BookProductData object);
    void showCourseProduct(CourseProductData object);


    void showError(String message);

    void showBookProductError(String message);

    void showShareLoading();

    void hideShareLoading();
}
