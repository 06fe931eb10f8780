/*
 * Extends LoadView with the same eight callbacks as CourseDetailView: course detail, player
 * entity, error and warning messages, the loading dialog pair, hideLoading and onCourseAdded.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;

public interface CoursePlayView extends LoadView {

    void showCourseDetail(CourseDetailBean courseDetailBea);

    void showPlayer(PlayerEntity playerEntity);

    void showError(String msg);

    void showWarning(String msg);

    void showLoadingDialog();

    /**
     * Ends the wait that showLoadingDialog started.
     */
    void dismissLoadingDialog();

    void hideLoading();

    void onCourseAdded();

}
