package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;

/**
 * Declares the same methods as CoursePlayView.
 */
public interface CourseDetailView extends LoadView {

    void showCourseDetail(CourseDetailBean courseDetailBean);

    void showPlayer(PlayerEntity playerEntity);

    void showError(String msg);

    void showWarning(String msg);

    void hideLoading();

    void showLoadingDialog();

    /**
     * The free course was added to the user's courses.
     */
    void onCourseAdded();

    /**
     * Ends the wait that showLoadingDialog started.
     */
    void dismissLoadingDialog();

}
